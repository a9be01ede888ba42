/*
 * Transparent spinner dialog that the back key cannot close. Unlike the other dialogs here, it
 * does not call show() in its constructor, so the caller must show and dismiss it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class LoadingDialog extends BaseDialog {
    public final ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
        View contentView = View.inflate(context, R.layout.dialog_loading_layout, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.login_progressbar);
        int accentColor = AppUtils.getColorCompat(context, R.color.main_separator);
        Drawable bg = progressBar.getIndeterminateDrawable();
        // SRC_IN tints only the opaque pixels of the indeterminate drawable with the
        // main_separator colour.
        bg.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        setContentView(contentView);
    }

    /**
     * The empty override swallows the back key.
     */
    @Override
    public void onBackPressed() {
    }
}
