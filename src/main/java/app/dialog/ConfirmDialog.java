/*
 * Builds a non-cancelable confirmation dialog from the confirm_dialog layout, titled with either a
 * String or a string resource ID. Both constructors hide the confirm button, the secondary button
 * and the info text. This leaves only the title and the cancel button showing. The public fields
 * expose those views for later setup.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import se.callevan.hp.gratis.R;

/**
 * Generic confirmation dialog for displaying infos/questions
 * when having only one, two buttons with confirm & cancel
 */
public class ConfirmDialog extends AppCompatDialog {

    /**
     * The dialogs various views
     */
    public final AppCompatTextView infoView;
    /**
     * Confirm and secondary buttons start hidden (GONE) in both constructors; cancel keeps its
     * layout visibility.
     */
    public final AppCompatButton confirmButton;
    public final AppCompatButton cancelButton;
    public final AppCompatButton secondaryButton;

    /**
     * Constructor
     * very plain
     *
     * @param context
     */
    public ConfirmDialog(Context context, final String title) {
        // The CustomAlertDialog theme is applied before the content view so the layout inflates
        // with it.
        super(context, R.style.CustomAlertDialog);
        setContentView(R.layout.confirm_dialog);
        // Back presses and outside taps cannot close the dialog; only a call to dismiss or cancel
        // can.
        setCancelable(false);

        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        secondaryButton = findViewById(R.id.btn_secondary);
        secondaryButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);

        final AppCompatTextView titleView = findViewById(R.id.confirm_title);
        infoView = findViewById(R.id.confirm_info);
        // Unlike the int constructor, this one does not force the title visible, so it keeps
        // whatever visibility the layout declares.
        titleView.setText(title);
        infoView.setVisibility(View.GONE);
    }

    /**
     * Constructor
     * very plain, only title
     *
     * @param context
     */
    public ConfirmDialog(Context context, final int title) {
        super(context, R.style.CustomAlertDialog);
        setContentView(R.layout.confirm_dialog);
        setCancelable(false);

        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        secondaryButton = findViewById(R.id.btn_secondary);
        secondaryButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);

        final AppCompatTextView titleView = findViewById(R.id.confirm_title);
        infoView = findViewById(R.id.confirm_info);
        // The title is forced visible here, whatever the layout declares for it.
        titleView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        // The int is resolved as a string resource ID, so it must name an existing string or
        // setText throws.
        titleView.setText(title);
    }
}
