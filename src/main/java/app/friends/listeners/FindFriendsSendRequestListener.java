/*
 * Click handler that sends a friend request for the activity's selected friend after fetching a
 * token; nothing happens when no friend is selected.
 */
package app.friends.listeners;

import android.view.View;

import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

public final class FindFriendsSendRequestListener implements View.OnClickListener {
    public final FindFriendsActivity activity;

    @Override
    public final void onClick(View it) {
        if (this.activity.selectedFriend != null) {
            // The callback reads selectedFriend again when the token arrives, not at click time.
            new AuthHelper(this.activity.preferences, new SendFriendRequestCallback(this.activity)).getToken();
        }
    }

    public FindFriendsSendRequestListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
}
