/*
 * Closes the given LinkDialog on click and does nothing else, so no link opens and no preference
 * is written.
 */
package app.dialog;

import android.view.View;

public final class ReviewPromptDismissListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final LinkDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public ReviewPromptDismissListener(final LinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
