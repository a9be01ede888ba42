/*
 * Switches the login screen to the LOGIN state and redraws it; the state must be set before
 * updateUiForState so the redraw picks it up.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.state = LoginActivity.LoginState.LOGIN;
        activity.updateUiForState();
    }
}
