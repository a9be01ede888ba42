/*
 * Click handler that closes the friend request dialog of the find-friends screen and leaves the
 * screen open; the clicked view is not used.
 */
package app.friends.listeners;

import android.view.View;

import se.callevan.takorkort.game.friends.FindFriendsActivity;

public final class FindFriendsDismissListener implements View.OnClickListener {
    public final FindFriendsActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.friendRequestDialog.dismiss();
    }

    public FindFriendsDismissListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
}
