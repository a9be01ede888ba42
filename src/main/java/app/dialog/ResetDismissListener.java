package app.dialog;

import android.view.View;

/**
 * Simple dismiss for the reset dialog
 */
public final class ResetDismissListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final ResetDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public ResetDismissListener(final ResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
