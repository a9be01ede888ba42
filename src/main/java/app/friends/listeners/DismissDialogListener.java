/*
 * Click handler that closes the dialog currently held in the activity's dialog field; the clicked
 * view itself is ignored.
 */
package app.friends.listeners;

import android.view.View;

import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class DismissDialogListener implements View.OnClickListener {
    public final MyFriendsActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.dialog.dismiss();
    }

    public DismissDialogListener(MyFriendsActivity activity) {
        this.activity = activity;
    }
}
