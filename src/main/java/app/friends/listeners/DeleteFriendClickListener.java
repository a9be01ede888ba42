/*
 * Click handler that starts a friend deletion: it fetches a token using the activity's preferences
 * and passes a DeleteFriendCallback, which performs the delete once the token is supplied.
 */
package app.friends.listeners;

import android.view.View;

import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class DeleteFriendClickListener implements View.OnClickListener {
    public final MyFriendsActivity activity;
    public final Friend friend;

    @Override
    public final void onClick(View it) {
        new AuthHelper(this.activity.preferences, new DeleteFriendCallback(this.activity, this.friend)).getToken();
    }

    public DeleteFriendClickListener(MyFriendsActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }
}
