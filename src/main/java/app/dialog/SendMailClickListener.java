/*
 * Checks the email typed into the mail dialog. A valid address is submitted through
 * CreateMemberDelegate, using the list ID and API key from string resources. The dialog is then
 * marked as no longer to be shown, locked in a sending state and dismissed two seconds later. An
 * invalid address clears the field and shows a toast.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.CreateMemberDelegate;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public final class SendMailClickListener implements View.OnClickListener {

    public final MailDialog dialog;

    public SendMailClickListener(MailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A null text does nothing at all.
        if (dialog.mailInput.getText() != null) {
            String email = dialog.mailInput.getText().toString();
            if (AppUtils.isValidEmail(email)) {
                final String listId = dialog.getContext().getString(R.string.mailchimp_api_list_id);
                final String mailApiKey = dialog.getContext().getString(R.string.mailchimp_api_key);
                new CreateMemberDelegate(mailApiKey, listId, email).doDelegate();
                SharedPreferencesHelper helper = new SharedPreferencesHelper(dialog.getContext());
                // The hide flag is set right after the request starts.
                helper.hideMailDialog();
                // Hiding cancel and disabling the field stop the user from editing or leaving
                // during the delay.
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.mailInput.setEnabled(false);
                dialog.sendButton.setText(dialog.getContext().getString(R.string.dialog_mail_sending));
                // The Handler binds to the calling thread's looper, the UI thread for a click, and
                // dismisses after 2000 ms.
                new Handler().postDelayed(dialog::dismiss, 2000);
            } else {
                String message = dialog.getContext().getString(R.string.warn_mail_invalid);
                dialog.mailInput.setText("");
                // The field is re-enabled so the user can type again after the toast.
                dialog.mailInput.setEnabled(true);
                Toast.makeText(dialog.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
