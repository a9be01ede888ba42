/*
 * Once a token is supplied through onResult, sends an accept request for the given friend's user
 * ID and routes the outcome to the activity's shared friendActionCallback.
 */
package app.friends.listeners;

import se.callevan.takorkort.backend.delegates.implementations.AcceptFriendDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class AcceptFriendCallback implements AuthCallback {
    public final MyFriendsActivity activity;
    public final Friend friend;

    @Override
    public final void onResult(String token) {
        // A new delegate is built on each call, so each token starts a separate request.
        new AcceptFriendDelegate(friend.getUserID(), token, activity.friendActionCallback).doDelegate();
    }

    public AcceptFriendCallback(MyFriendsActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }
}
