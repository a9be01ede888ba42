/*
 * Click handler for a friend's dialog: depending on accept, it fetches a token for either an
 * accept request or a new game with that friend, then closes the dialog.
 */
package app.friends.listeners;

import android.view.View;

import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class FriendRequestResponseListener implements View.OnClickListener {
    /**
     * Set at construction; true selects the accept path.
     */
    public final boolean accept;
    public final MyFriendsActivity activity;
    public final Friend friend;

    @Override
    public final void onClick(View it) {
        // Accept a pending request, otherwise start a new game with the friend
        if (this.accept) {
            new AuthHelper(this.activity.preferences, new AcceptFriendCallback(this.activity, this.friend)).getToken();
        } else {
            new AuthHelper(this.activity.preferences, new StartFriendGameCallback(this.activity, this.friend)).getToken();
        }
        // Runs after getToken returns, in both branches, whichever path was taken.
        this.activity.dialog.dismiss();
    }

    public FriendRequestResponseListener(MyFriendsActivity activity, boolean accept, Friend friend) {
        this.activity = activity;
        this.accept = accept;
        this.friend = friend;
    }
}
