/*
 * Click handler that dismisses the activity's avatar dialog; that dialog field must be set before
 * this listener receives a click.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;

public final class DialogCloseClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public DialogCloseClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onClick
    public final void onClick(View view) {
        this.activity.avatarDialog.dismiss();
    }
}
