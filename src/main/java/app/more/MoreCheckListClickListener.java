/*
 * Opens CheckListActivity on click, through the activity of the held MoreFragment.
 */
package app.more;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.checklist.CheckListActivity;

public final class MoreCheckListClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public MoreCheckListClickListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        // A fragment that is not attached returns null here, and the click is then ignored.
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivity(new Intent(view.getContext(), CheckListActivity.class));
        }
    }
}
