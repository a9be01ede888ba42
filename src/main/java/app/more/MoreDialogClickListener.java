/*
 * On click, creates a LanguageDialog and sets a MoreDismissListener on it, so dismissing the
 * dialog restarts the main screen on the More tab.
 */
package app.more;

import android.view.View;

import language.LanguageDialog;
import se.callevan.takorkort.MoreFragment;

public final class MoreDialogClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public MoreDialogClickListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        new LanguageDialog(view.getContext()).setOnDismissListener(new MoreDismissListener(fragment));
    }
}
