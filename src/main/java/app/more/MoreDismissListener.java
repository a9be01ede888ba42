/*
 * When the dialog is dismissed, starts MainActivity again with the More tab's id under "itemId"
 * and finishes the current activity. Nothing happens once the fragment has no activity.
 */
package app.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.MoreFragment;

public final class MoreDismissListener implements DialogInterface.OnDismissListener {
    public final MoreFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (fragment.getActivity() != null) {
            // Restart the main screen with the "more" tab selected
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("itemId", R.id.bottomnav_more);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
            // Finishing after the start takes the old screen off the back stack, leaving only the
            // new one.
            fragment.getActivity().finish();
        }
    }

    public MoreDismissListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }
}
