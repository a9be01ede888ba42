/*
 * Thin Dialog subclass that only forwards a context and a theme resource to the platform Dialog
 * constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    /**
     * Constructor
     *
     * @param context
     * @param theme
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

}
