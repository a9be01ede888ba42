/*
 * Second step of the profile save started by ProfileSaveClickListener: once a token is available
 * it sends the edited user to the backend, and ProfileUpdateCallback receives the activity and the
 * clicked view to handle the reply.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthCallback;

public final class UpdateUserAuthCallback implements AuthCallback {

    public final LoginActivity activity;
    public final User user;
    public final View view;

    public UpdateUserAuthCallback(LoginActivity activity, User user, View view) {
        this.activity = activity;
        this.user = user;
        this.view = view;
    }

    @Override
    public final void onResult(String token) {
        new UpdateUserDelegate(this.user, token, new ProfileUpdateCallback(this.activity, this.view)).doDelegate();
    }

}
