/*
 * Dismisses the feedback dialog and starts an email intent to the contact_mail address. The body
 * is the feedback_format string filled with the feedback text, the "hp_lite" tag, the app info and
 * the number 16.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public final class FeedbackClickListener implements View.OnClickListener {

    /**
     * The dialog to dismiss
     */
    public final ConfirmLinkDialog dialog;

    /**
     * Holds the context used to start the mail intent
     */
    public final AlertDialogData host;

    /**
     * Feedback
     */
    public final String feedbackText;

    /**
     * Constructor
     *
     * @param dialog
     */
    public FeedbackClickListener(ConfirmLinkDialog dialog, AlertDialogData host, String text) {
        this.dialog = dialog;
        this.host = host;
        this.feedbackText = text;
    }

    @Override
    public final void onClick(final View view) {
        // The host's context is read before dismissing, so starting the activity does not depend
        // on the dialog still being shown.
        final Context context = host.context;
        dialog.dismiss();
        context.startActivity(common.util.EmailIntents.createEmailIntent(context.getString(R.string.feedback_format, feedbackText, "hp_lite",
                AppUtils.getAppInfo(context), Integer.valueOf(16)), "", context.getString(R.string.contact_mail)));
    }
}
