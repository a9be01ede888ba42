package app.dialog;

import android.view.View;

/**
 * Generic dismiss listener
 */
public final class ConfirmationDismissListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final ErrorDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public ConfirmationDismissListener(final ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
