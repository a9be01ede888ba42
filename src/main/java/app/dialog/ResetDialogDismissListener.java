/*
 * Closes the reset dialog on click and does nothing else, so no local data or progress is reset on
 * this path.
 */
package app.dialog;

import android.view.View;

public final class ResetDialogDismissListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final ResetDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public ResetDialogDismissListener(final ResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
