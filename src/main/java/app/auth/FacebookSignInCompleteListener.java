/*
 * Reports the outcome of a Firebase sign-in task to the login activity and tags success with
 * "facebook". On failure it prints the exception's stack trace and shows its message, or shows the
 * default warning when the task carries no exception.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import se.callevan.takorkort.auth.LoginActivity;

public final class FacebookSignInCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;

    public FacebookSignInCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            this.activity.onSignInSuccess("facebook");
        } else if (task.getException() != null) {
            task.getException().printStackTrace();
            this.activity.showError(task.getException().getMessage());
        } else {
            this.activity.showDefaultWarning();
        }
    }
}
