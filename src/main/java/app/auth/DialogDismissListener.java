/*
 * Closes the given confirm dialog when the view it is attached to, such as a cancel button, is
 * clicked.
 */
package app.auth;

import android.view.View;

import app.dialog.ConfirmDialog;

public final class DialogDismissListener implements View.OnClickListener {
	public final ConfirmDialog dialog;

	public DialogDismissListener(final ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
