/*
 * Logs the failure and reports an empty token with a null date to the listener, the same signal
 * AuthTimeListener sends when the token result is null.
 */
package app.sync.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import se.callevan.takorkort.backend.utils.UserManager;

public final class UserFailureListener implements OnFailureListener {
    public final UserManager.CompleteListener listener;

    public UserFailureListener(final UserManager.CompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(final Exception e) {
        e.printStackTrace();
        listener.onComplete("", null);
    }
}
