/*
 * Loads the user's friend list once a token is supplied, passing the token to
 * RetrieveFriendsDelegate with a LoadFriendsResultCallback bound to the same activity.
 */
package app.friends.listeners;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveFriendsDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class LoadFriendsCallback implements AuthCallback {
    public final MyFriendsActivity activity;

    @Override
    public final void onResult(String token) {
        new RetrieveFriendsDelegate(token, new LoadFriendsResultCallback(activity)).doDelegate();
    }

    public LoadFriendsCallback(MyFriendsActivity activity) {
        this.activity = activity;
    }
}
