/*
 * Requests a new game against the given friend once a token is supplied, sending the friend's user
 * ID to RetrieveNewGameDelegate; StartGameResultCallback handles the returned game.
 */
package app.friends.listeners;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class StartFriendGameCallback implements AuthCallback {
    public final MyFriendsActivity activity;
    public final Friend friend;

    @Override
    public final void onResult(String token) {
        new RetrieveNewGameDelegate(friend.getUserID(), token, new StartGameResultCallback(activity)).doDelegate();
    }

    public StartFriendGameCallback(MyFriendsActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }
}
