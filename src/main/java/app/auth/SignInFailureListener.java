/*
 * Shows the message of the exception a failed task reports, through the login activity's error
 * display.
 */
package app.auth;

import com.google.android.gms.tasks.OnFailureListener;

import se.callevan.takorkort.auth.LoginActivity;

public final class SignInFailureListener implements OnFailureListener {
    public final LoginActivity activity;

    public SignInFailureListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        this.activity.showError(e.getMessage());
    }
}
