/*
 * Builds and immediately shows a two-button confirmation dialog from an AlertDialogData, reusing
 * the link layout. Cancel goes to a FeedbackDismissListener. Submit goes to a
 * FeedbackClickListener that receives this dialog, the data and the extra feedbackText.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import se.callevan.hp.gratis.R;

public class ConfirmLinkDialog extends BaseDialog {


    public ConfirmLinkDialog(AlertDialogData data, String feedbackText) {
        super(data.context, R.style.CustomAlertDialog);
        View contentView = View.inflate(getContext(), R.layout.dialog_link, null);

        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(data.title);
        TextView info = (TextView) contentView.findViewById(R.id.confirm_info);
        info.setText(data.info);
        Button send = (AppCompatButton) contentView.findViewById(R.id.btn_submit);
        Button cancel = (AppCompatButton) contentView.findViewById(R.id.btn_cancel);

        send.setText(data.submitText);
        cancel.setText(data.cancelText);

        cancel.setOnClickListener(new FeedbackDismissListener(this));
        // feedbackText never appears in the layout; it only travels to the submit listener.
        send.setOnClickListener(new FeedbackClickListener(this, data, feedbackText));

        setContentView(contentView);
        show();
    }
}
