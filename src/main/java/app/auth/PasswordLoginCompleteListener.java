/*
 * Turns the result of a password sign-in task into feedback on the login activity: success reports
 * the password provider, and a failure is rethrown so that its exception type picks the message
 * shown.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;

public final class PasswordLoginCompleteListener implements OnCompleteListener<AuthResult> {

    public final LoginActivity activity;

    public PasswordLoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onComplete
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            this.activity.onSignInSuccess("password");
        } else {
            try {
                if (task.getException() != null) {
                    // Rethrowing lets the catch clauses below sort the failure by type: an account
                    // collision shows the existing-account text, an invalid user shows Firebase's
                    // own message, and any other exception falls back to the wrong password or
                    // email text.
                    throw task.getException();
                }
                // only a failure without a known cause gets the default warning
                this.activity.showDefaultWarning();
            } catch (FirebaseAuthUserCollisionException collisionException) {
                collisionException.printStackTrace();
                this.activity.showError(this.activity.getString(R.string.account_already_exist));
            } catch (FirebaseAuthInvalidUserException authException) {
                this.activity.showError(authException.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showError(this.activity.getString(R.string.wrong_pwd_or_email));
            }
        }
    }
}
