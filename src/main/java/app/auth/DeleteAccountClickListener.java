/*
 * Asks for confirmation before deleting the account. Each click builds a new confirm dialog with
 * the delete-account string. Its confirm button is shown with the same label and wired to
 * DeleteAccountConfirmListener, and the cancel button only dismisses the dialog.
 */
package app.auth;

import android.view.View;

import app.dialog.ConfirmDialog;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public DeleteAccountClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(v.getContext(), R.string.delete_account);
        DeleteAccountConfirmListener confirmListener = new DeleteAccountConfirmListener(this.activity, dialog);
        // Nothing is deleted unless this confirm button is pressed.
        dialog.confirmButton.setVisibility(View.VISIBLE);
        dialog.confirmButton.setText(R.string.delete_account);
        dialog.confirmButton.setOnClickListener(confirmListener);
        DialogDismissListener dismissListener = new DialogDismissListener(dialog);
        dialog.cancelButton.setOnClickListener(dismissListener);
        dialog.show();
    }
}
