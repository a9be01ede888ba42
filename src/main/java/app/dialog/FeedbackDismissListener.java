/*
 * Closes the given ConfirmLinkDialog on click and does nothing else; no email intent is started on
 * this path.
 */
package app.dialog;

import android.view.View;

public final class FeedbackDismissListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final ConfirmLinkDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public FeedbackDismissListener(final ConfirmLinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
