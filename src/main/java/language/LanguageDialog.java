/*
 * Builds and at once shows the language selection dialog. The constructor inflates the dialog
 * layout and wires the Swedish and English buttons to listeners that hold this dialog so they can
 * close it after a choice. It then sets the inflated view as content and shows it, while touches
 * outside the dialog do not close it.
 */
package language;

import android.content.Context;
import android.view.View;

import app.dialog.BaseDialog;

import se.callevan.hp.gratis.R;

/**
 * Language dialog to change language.
 */
public class LanguageDialog extends BaseDialog
{
    public LanguageDialog(final Context context)
    {
        super(context, R.style.CustomAlertDialog);

        this.setCanceledOnTouchOutside(false);

        final View view = View.inflate(this.getContext(), R.layout.dialog_language, null);

        final View seBtn = view.findViewById(R.id.btn_lang_se);
        seBtn.setOnClickListener(new SwedishLanguageListener(this));

        final View enBtn = view.findViewById(R.id.btn_lang_en);
        enBtn.setOnClickListener(new EnglishLanguageListener(this));

        this.setContentView(view);

        // Constructing the dialog is enough to display it; callers do not call show themselves.
        this.show();
    }
}
