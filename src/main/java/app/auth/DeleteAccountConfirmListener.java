/*
 * Runs once the user confirms account deletion: it dismisses the dialog, shows progress, then
 * fetches an auth token whose result is handed to a DeleteAccountCallback for the activity.
 */
package app.auth;

import android.view.View;

import app.dialog.ConfirmDialog;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.utils.AuthHelper;

public final class DeleteAccountConfirmListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final LoginActivity activity;

    public DeleteAccountConfirmListener(LoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        activity.showProgress();
        new AuthHelper(activity, new DeleteAccountCallback(activity)).getToken();
    }
}
