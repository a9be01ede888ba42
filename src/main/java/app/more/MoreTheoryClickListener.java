/*
 * Opens TheoryMainActivity on click, through the activity of the held MoreFragment.
 */
package app.more;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.theory.TheoryMainActivity;

public final class MoreTheoryClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public MoreTheoryClickListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        // A detached fragment returns no activity here, so the click then does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivity(new Intent(view.getContext(), TheoryMainActivity.class));
        }
    }
}
