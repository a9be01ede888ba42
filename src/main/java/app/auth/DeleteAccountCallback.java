/*
 * Receives an auth token and uses it, together with the user id kept in preferences, to ask the
 * backend to delete the user, handing the outcome to a LogoutResultCallback for the same activity.
 */
package app.auth;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.DeleteUserDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;

public final class DeleteAccountCallback implements AuthCallback {

    public final LoginActivity activity;

    public DeleteAccountCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onResult
    public final void onResult(String token) {
        String userId = this.activity.preferencesHelper.getStringPreference(
                this.activity.getString(R.string.preference_user_id));

        // Nothing is sent until doDelegate is called, and the flow then continues in
        // LogoutResultCallback.
        new DeleteUserDelegate(
                userId,
                token,
                new LogoutResultCallback(this.activity)
        ).doDelegate();
    }
}
