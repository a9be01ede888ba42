/*
 * Prompt dialog with a cancel button and an optional submit button. Both constructors delegate to
 * setUp, which inflates, fills and shows the dialog. firstTime is handed to ReviewClickListener.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import se.callevan.hp.gratis.R;

public class LinkDialog extends BaseDialog {

    public LinkDialog(AlertDialogData data) {
        super(data.context, R.style.CustomAlertDialog);

        setUp(data, false);
    }

    /**
     * firstTime is only forwarded to the submit listener; the other constructor passes false.
     */
    public LinkDialog(AlertDialogData data, boolean firstTime) {
        super(data.context, R.style.CustomAlertDialog);
        setUp(data, firstTime);

    }

    /**
     * Calls show() itself, so a second call would show the dialog again with freshly inflated
     * content.
     */
    public void setUp(AlertDialogData data, boolean firstTime) {
        View contentView = View.inflate(getContext(), R.layout.dialog_link, null);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(data.title);
        TextView info = (TextView) contentView.findViewById(R.id.confirm_info);
        info.setText(data.info);
        Button write = (AppCompatButton) contentView.findViewById(R.id.btn_submit);
        Button later = (AppCompatButton) contentView.findViewById(R.id.btn_cancel);

        write.setText(data.submitText);
        later.setText(data.cancelText);

        later.setOnClickListener(new ReviewPromptDismissListener(this));
        // A null or empty submitText hides the submit button with GONE, leaving only the cancel
        // button. Its listener is still attached but cannot be tapped while hidden.
        if (data.submitText == null || data.submitText.equals("")) {
            write.setVisibility(View.GONE);
        }
        write.setOnClickListener(new ReviewClickListener(this, firstTime, data));
        setContentView(contentView);
        show();
    }
}
