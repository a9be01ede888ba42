/*
 * Click handler that submits the login screen's entered credentials with the flag set to true, the
 * same call LoginSubmitListener makes with false.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;

public final class CreateAccountSubmitListener implements View.OnClickListener {
    public final LoginActivity activity;

    public CreateAccountSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.submitCredentials(true);
    }
}
