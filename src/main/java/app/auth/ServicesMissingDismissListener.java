/*
 * Closes the login screen through its finishing transition whenever the dialog it listens to is
 * dismissed, just as ConnectionErrorDismissListener does.
 */
package app.auth;

import android.content.DialogInterface;

import se.callevan.takorkort.auth.LoginActivity;

public final class ServicesMissingDismissListener implements DialogInterface.OnDismissListener {

    public final LoginActivity activity;

    public ServicesMissingDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onDismiss
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finishWithTransition();
    }
}
