package app.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import se.callevan.hp.gratis.R;

/**
 * Dialog or "hint" for user to swipe, dismissed on any touch
 */
public class SwipeDialog extends BaseDialog {

    /**
     * Constructor
     *
     * @param context app context
     */
    public SwipeDialog(final Context context, int title) {
        super(context, R.style.TransparentDialog);

        final View view = View.inflate(context, R.layout.fragment_swipe_dialog, null);
        final TextView textView = view.findViewById(R.id.swipe_title);
        textView.setText(title);
        setContentView(view);
        show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        dismiss();
        return false;
    }
}
