/*
 * Runs once the backend accepts the logout update. It signs out of Firebase, then out of the
 * provider recorded in preferences. For Google, clearing waits until its client's sign-out
 * finishes; for Facebook and password accounts, user data is cleared at once. An error shows its
 * message, and a failure shows the default warning.
 */
package app.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;

public class ProviderSignOutCallback implements ResultCallback {

    public final LoginActivity activity;

    public ProviderSignOutCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        this.activity.showError(error);
    }

    @Override
    public void onFailure() {
        this.activity.showDefaultWarning();
    }

    @Override
    public void onResult(Object response) {
        //user provider
        String userProvider = this.activity.preferencesHelper.getStringPreference(
                this.activity.getString(R.string.preference_user_provider)
        );

        // Firebase is signed out before the switch. A null stored provider then makes the string
        // switch throw, while an unknown value falls to default and clears nothing.
        this.activity.firebaseAuth.signOut();

        //sign out from the provider used
        switch (userProvider) {
            case "google": {
                // sign-in options built from the defaults with id token and email scope
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(this.activity.getString(R.string.firebaseClientId))
                        .requestEmail()
                        .build();
                // Clearing waits for GoogleSignOutListener, which is registered against the
                // activity so it is removed if the activity stops first.
                GoogleSignIn.getClient(this.activity, gso).signOut()
                        .addOnCompleteListener(this.activity, new GoogleSignOutListener(this.activity));
                break;
            }
            // Neither of these providers needs a separate sign-out call here, so user data is
            // cleared straight away.
            case "facebook":
            case "password":
                this.activity.clearUserData(true);
                break;
            default:
                break;
        }
    }
}
