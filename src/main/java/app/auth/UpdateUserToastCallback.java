/*
 * Reports the outcome of a user update as long toasts on the application context: an error shows
 * the server's text, a failure shows the default warning, and success shows nothing.
 */
package app.auth;

import android.widget.Toast;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;

public class UpdateUserToastCallback implements ResultCallback {

    public final LoginActivity activity;

    public UpdateUserToastCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(Object response) {
    }
}
