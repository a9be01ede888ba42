/*
 * Handles the end of a Firebase ID-token request. On success it passes the token and its expiry as
 * a Date to the listener. On failure it signs out when the user is invalid and otherwise only
 * logs. The listener is not called on failure.
 */
package app.sync.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.GetTokenResult;

import java.util.Calendar;
import java.util.Date;

import se.callevan.takorkort.backend.utils.UserManager;

public final class AuthTimeListener implements OnCompleteListener<GetTokenResult> {

    public final UserManager.CompleteListener listener;
    public final FirebaseAuth auth;

    public AuthTimeListener(final UserManager.CompleteListener listener, final FirebaseAuth auth) {
        this.listener = listener;
        this.auth = auth;
    }

    @Override
    public final void onComplete(Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            GetTokenResult result = task.getResult();
            if (result == null) {
                // No token result available
                listener.onComplete("", null);
            } else {
                Calendar now = Calendar.getInstance();
                // The exp claim is in seconds since the epoch, so it is multiplied by 1000; e.g.
                // exp 1000 gives 1,000,000 ms. A missing claim gives 0, the epoch itself.
                Number expiry = (Number) result.getClaims().get("exp");

                long timestamp = expiry == null ? 0 : expiry.longValue() * 1000;
                now.setTimeInMillis(timestamp);
                Date time = now.getTime();

                listener.onComplete(result.getToken(), time);
            }
        } else {
            // The exception is rethrown only so the catch clauses can pick an action by its type;
            // a null exception does nothing.
            try {
                if (task.getException() != null) {
                    throw task.getException();
                }
            } catch (final FirebaseAuthInvalidUserException ice) {
                auth.signOut();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
