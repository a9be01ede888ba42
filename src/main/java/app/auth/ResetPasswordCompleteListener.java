/*
 * Handles the password-reset email task. On success it displays the sent notice and closes the
 * screen; otherwise it shows the default warning.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;

public final class ResetPasswordCompleteListener implements OnCompleteListener<Void> {

    public final LoginActivity activity;

    public ResetPasswordCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onComplete
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // showError only displays the text here; the message itself reports success.
            this.activity.showError(this.activity.getString(R.string.forgot_pwd_email_sent));
            this.activity.finishWithTransition();
        } else
            this.activity.showDefaultWarning();
    }
}
