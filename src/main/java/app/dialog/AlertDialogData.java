/*
 * Immutable bundle of a Context plus the texts that the dialog classes read for their title,
 * message and button labels. The constructors fill only some fields, and the others stay null.
 * Dialogs such as LinkDialog hide their submit button when submitText is null.
 */
package app.dialog;

import android.content.Context;

import se.callevan.hp.gratis.R;

public class AlertDialogData {

    public final String info;
    public final String[] links;
    public final String title;
    public final String cancelText;
    public final String submitText;
    public final Context context;

    public static AlertDialogData report(Context context) {
        // The report variant passes null for items, so links stays null and the cancel and submit
        // labels come from string resources.
        return new AlertDialogData(context, context.getString(R.string.report_title), context.getString(R.string.report_text), context.getString(R.string.cancel), context.getString(R.string.report_mail),null);
    }

    /**
     * Uses the cancel resource string as the button label and leaves links and submitText null, so
     * link-style dialogs built from this show only one button.
     */
    public AlertDialogData(Context context, String title, String info) {
        this.info = info;
        this.title = title;
        this.context = context;
        this.cancelText = context.getResources().getString(R.string.cancel);
        this.links = null;
        this.submitText = null;
    }

    public AlertDialogData(Context context, String title, String info, String cancelText, String submitText, String[] items) {
        this.info = info;
        this.title = title;
        this.context = context;
        this.cancelText = cancelText;
        this.links = items;
        this.submitText = submitText;
    }

    public static AlertDialogData levelUp(Context context, int level) {
        // The message is the digit_string resource formatted with level, so level 3 fills its
        // placeholder with 3. The only button is labelled with the ok string.
        return new AlertDialogData(context, context.getString(R.string.level_up_title), context.getString(R.string.digit_string, level), context.getString(R.string.ok));
    }

    public AlertDialogData(Context context, String title, String info, String cancelText) {
        this.info = info;
        this.title = title;
        this.context = context;
        this.cancelText = cancelText;
        this.links = null;
        this.submitText = null;
    }
}
