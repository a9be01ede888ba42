/*
 * Dismisses the mail dialog on click; no subscription request or preference change happens on this
 * path.
 */
package app.dialog;

import android.view.View;

public final class MailDismissListener implements View.OnClickListener {

    public final MailDialog dialog;

    public MailDismissListener(MailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
