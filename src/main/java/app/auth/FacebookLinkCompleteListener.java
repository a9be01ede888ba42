/*
 * Handles the finished task of a sign-in with a Facebook credential. On success the activity
 * continues as signed in with provider "facebook"; on failure the Facebook session is dropped and
 * progress hidden.
 */
package app.auth;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import se.callevan.takorkort.auth.LoginActivity;

public final class FacebookLinkCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;

    public FacebookLinkCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            activity.onSignInSuccess("facebook");
        } else {
            // Logging out of the SDK and clearing the current access token together leave no
            // Facebook session behind for the next attempt.
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);
            activity.hideProgress();
        }
    }
}
