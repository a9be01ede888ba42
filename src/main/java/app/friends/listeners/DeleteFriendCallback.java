/*
 * Once a token arrives through onResult, issues a delete for the given friend's user ID and
 * reports through the same friendActionCallback of the activity that accept requests use.
 */
package app.friends.listeners;

import se.callevan.takorkort.backend.delegates.implementations.DeleteFriendDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class DeleteFriendCallback implements AuthCallback {
    public final MyFriendsActivity activity;
    public final Friend friend;

    @Override
    public final void onResult(String token) {
        // Only the friend's user ID is sent along with the token.
        new DeleteFriendDelegate(friend.getUserID(), token, activity.friendActionCallback).doDelegate();
    }

    public DeleteFriendCallback(MyFriendsActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }
}
