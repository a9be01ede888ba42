/*
 * Confirmation dialog for wiping progress. One constructor handles practice or exam results,
 * chosen by the kind string. The other handles levels tied to a LevelBaseView. Both reuse the link
 * layout, attach a cancel listener, store the DatabaseManager instance for the apply listeners and
 * then show. fetchAuthToken starts a token request only when the user is logged in and the network
 * is connected, passing the result to DeleteProgressKindCallback for the given kind.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.database.DatabaseManager;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.levels.LevelBaseView;

public class ResetDialog extends BaseDialog {

    /**
     * Instance from DatabaseManager.getInstance, kept public so the reset click listeners can
     * reach it through the dialog.
     */
    public final DatabaseManager database;

    /**
     * Does nothing when offline or logged out; nothing here retries or queues the request.
     */
    public final void fetchAuthToken(String progressKind) {
        if (UserManager.isLoggedIn(getContext()) && NetworkHelper.isNetworkConnected(getContext())) {
            AuthHelper authHelper = new AuthHelper(getContext(), new DeleteProgressKindCallback(progressKind));
            authHelper.getToken();
        }
    }

    public ResetDialog(Context context, String category, String kind) {
        super(context, R.style.CustomAlertDialog);
        View contentView = View.inflate(getContext(), R.layout.dialog_link, null);

        AppCompatButton abort = (AppCompatButton) contentView.findViewById(R.id.btn_cancel);
        abort.setText(R.string.cancel);
        abort.setOnClickListener(new ResetDismissListener(this));
        AppCompatButton apply = (AppCompatButton) contentView.findViewById(R.id.btn_submit);
        AppCompatTextView title = (AppCompatTextView) contentView.findViewById(R.id.title);
        title.setText(R.string.menu_reset_title);
        AppCompatTextView info = (AppCompatTextView) contentView.findViewById(R.id.confirm_info);
        setContentView(contentView);

        database = DatabaseManager.getInstance(context);

        // Only "practice" and "exam" are handled. Any other kind still shows the dialog, with no
        // apply label, no apply listener and an empty message.
        switch (kind){
            case "practice":
                // title_restore is formatted with the category name as its argument.
                apply.setText(getContext().getString(R.string.title_restore, category));
                // If category matches the all-categories label ignoring case, the message is
                // arg_reset_all; for example, the label in upper case still matches. Any other
                // category gets arg_reset_cat.
                info.setText((category.equalsIgnoreCase(getContext().getResources().getString(R.string.text_all_categories)))?R.string.arg_reset_all:R.string.arg_reset_cat);
                apply.setOnClickListener(new QuestionResetClickListener(this));
                break;
            case "exam":
                apply.setText(R.string.menu_reset_title);
                // In exam mode the category string itself is shown as the message.
                info.setText(category);
                apply.setOnClickListener(new ExamResetClickListener(this));
                break;
        }

        show();
    }

    public ResetDialog(Context context, LevelBaseView layoutView) {
        super(context, R.style.CustomAlertDialog);
        View contentView = View.inflate(getContext(), R.layout.dialog_link, null);

        AppCompatButton abort = (AppCompatButton) contentView.findViewById(R.id.btn_cancel);
        abort.setText(R.string.cancel);
        abort.setOnClickListener(new ResetDialogDismissListener(this));
        AppCompatButton apply = (AppCompatButton) contentView.findViewById(R.id.btn_submit);
        AppCompatTextView title = (AppCompatTextView) contentView.findViewById(R.id.title);
        title.setText(R.string.menu_reset_title);
        AppCompatTextView info = (AppCompatTextView) contentView.findViewById(R.id.confirm_info);
        info.setText(R.string.reset_levels_text);
        setContentView(contentView);
        database = DatabaseManager.getInstance(context);

        apply.setText(R.string.menu_reset_title);
        apply.setText(R.string.menu_reset_title);
        // The level reset listener receives the LevelBaseView that was passed in, along with this
        // dialog.
        apply.setOnClickListener(new LevelResetClickListener(this, layoutView));
        show();
    }
}
