/*
 * Switches the login screen to email account creation; the state is set before updateUiForState so
 * the redraw uses the new state.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;

public final class CreateAccountClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public CreateAccountClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.state = LoginActivity.LoginState.CREATE_ACCOUNT_W_EMAIL;
        activity.updateUiForState();
    }
}
