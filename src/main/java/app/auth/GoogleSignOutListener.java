/*
 * Final step of a Google sign-out. Once the Google client's sign-out task completes, whether it
 * succeeded or not, the activity clears its stored user data.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import se.callevan.takorkort.auth.LoginActivity;

public final class GoogleSignOutListener implements OnCompleteListener<Void> {
    public final LoginActivity activity;

    public GoogleSignOutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        this.activity.clearUserData(true);
    }
}
