/*
 * Opens QAActivity on click, through the activity of the held MoreFragment.
 */
package app.more;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.qa.QAActivity;

public final class MoreQaClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        // A detached fragment has no activity, so the click then does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivity(new Intent(view.getContext(), QAActivity.class));
        }
    }

    public MoreQaClickListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }
}
