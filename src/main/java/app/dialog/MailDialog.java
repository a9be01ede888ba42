/*
 * Dialog that collects an email address and is shown as soon as it is constructed. Send starts
 * disabled, and a TextWatcher enables it only while AppUtils.isValidEmail accepts the current
 * text. Send goes to SendMailClickListener and cancel to MailDismissListener, each given this
 * dialog. The input and buttons are public fields, so those listeners can reach them.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.utils.RegularEditTextView;

public class MailDialog extends BaseDialog {
    public final RegularEditTextView mailInput;
    public final AppCompatButton cancelButton;
    public final AppCompatButton sendButton;

    public MailDialog(AlertDialogData data) {
        super(data.context, R.style.CustomAlertDialog);
        View contentView = View.inflate(getContext(), R.layout.dialog_mail, null);
        cancelButton = (AppCompatButton) contentView.findViewById(R.id.cancel);
        mailInput = (RegularEditTextView) contentView.findViewById(R.id.mail_input);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(data.title);
        cancelButton.setText(data.cancelText);
        TextView info = (TextView) contentView.findViewById(R.id.info);
        info.setText(data.info);
        sendButton = (AppCompatButton) contentView.findViewById(R.id.send);
        // Starts disabled because no text change has fired yet for the empty input.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new SendMailClickListener(this));
        mailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit, so deleting a character from a valid address can disable
                // the button again.
                sendButton.setEnabled(AppUtils.isValidEmail(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelButton.setOnClickListener(new MailDismissListener(this));
        setContentView(contentView);
        show();
    }
}
