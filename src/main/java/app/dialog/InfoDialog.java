/*
 * Builds and shows a read-only message dialog from the constructor. Title and text come from
 * AlertDialogData, and one button labelled with cancelText dismisses it through
 * InfoDismissListener.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import se.callevan.hp.gratis.R;

public class InfoDialog extends BaseDialog {

    public InfoDialog(AlertDialogData data) {
        super(data.context, R.style.CustomAlertDialog);
        View contentView = View.inflate(getContext(), R.layout.dialog_info, null);

        AppCompatTextView title = (AppCompatTextView) contentView.findViewById(R.id.title);

        title.setText(data.title);

        TextView info = (AppCompatTextView) contentView.findViewById(R.id.info);
        info.setText(data.info);
        Button cancel = (AppCompatButton) contentView.findViewById(R.id.btn_cancel);
        // With the three-argument AlertDialogData constructor, this label is the cancel resource
        // string.
        cancel.setText(data.cancelText);

        cancel.setOnClickListener(new InfoDismissListener(this));

        setContentView(contentView);
        show();
    }
}
