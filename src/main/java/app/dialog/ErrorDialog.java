/*
 * Builds and shows a single-button error dialog from the constructor, taking title, message and
 * button label from AlertDialogData.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import se.callevan.hp.gratis.R;

public class ErrorDialog extends BaseDialog {


    public ErrorDialog(AlertDialogData data) {
        super(data.context, R.style.CustomAlertDialog);
        View contentView = View.inflate(getContext(), R.layout.dialog_error, null);

        AppCompatTextView title = (AppCompatTextView) contentView.findViewById(R.id.title);
        AppCompatButton cancelButton = (AppCompatButton) contentView.findViewById(R.id.cancel_button);
        title.setText(data.title);
        cancelButton.setText(data.cancelText);

        AppCompatTextView info = contentView.findViewById(R.id.info);
        info.setText(data.info);

        // The dismiss listener goes on the view with id cancel, which is a different id from
        // cancel_button, whose label was set above.
        contentView.findViewById(R.id.cancel).setOnClickListener(new ConfirmationDismissListener(this));
        setContentView(contentView);
        show();
    }
}
