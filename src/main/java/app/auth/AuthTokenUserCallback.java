/*
 * Bridges a token lookup to a user update: once a token arrives, it sends the stored user to the
 * backend through UpdateUserDelegate, and an error or failure becomes a toast on the stored
 * activity.
 */
package app.auth;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthCallback;

public final class AuthTokenUserCallback implements AuthCallback {

    public final LoginActivity activity;
    public final User user;

    public AuthTokenUserCallback(LoginActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onResult(String token) {
        new UpdateUserDelegate(this.user, token, new UpdateUserToastCallback(this.activity)).doDelegate();
    }
}
