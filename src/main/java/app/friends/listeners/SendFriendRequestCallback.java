/*
 * Sends a friend request once a token is supplied: the selected friend's user ID and the fixed
 * type "REQUEST" go to CreateFriendDelegate, and FindFriendsResultCallback handles the results.
 */
package app.friends.listeners;

import se.callevan.takorkort.backend.delegates.implementations.CreateFriendDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

public final class SendFriendRequestCallback implements AuthCallback {
    public final FindFriendsActivity activity;

    @Override
    public final void onResult(String token) {
        // Relies on selectedFriend being non-null, which the send listener checks before
        // requesting a token.
        new CreateFriendDelegate(token, activity.selectedFriend.getUserID(), "REQUEST", new FindFriendsResultCallback(activity)).doDelegate();
    }

    public SendFriendRequestCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }
}
