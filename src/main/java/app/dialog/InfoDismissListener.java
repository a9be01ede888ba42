package app.dialog;

import android.view.View;

/**
 * Tiny listener for dismissing an info view
 */
public final class InfoDismissListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final InfoDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public InfoDismissListener(final InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
