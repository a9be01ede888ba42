package app.sync.callbacks;

import c.f.a.c.m.OnCompleteListener;
import c.f.a.c.m.Task;
import c.f.b.p.GetTokenResult;

import com.google.firebase.auth.FirebaseAuth;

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
                Integer timeInteger = (Integer) result.b.get("auth_time");

                long timestamp = timeInteger == null ? 0 : timeInteger.longValue();
                now.setTimeInMillis(timestamp);
                Date time = now.getTime();

                listener.onComplete(result.a, time);
            }
        } else {
            try {
                if (task.getException() != null) {
                    throw task.getException();
                }
            } catch (final c.f.b.p.i_2 ice) {
                auth.d();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
