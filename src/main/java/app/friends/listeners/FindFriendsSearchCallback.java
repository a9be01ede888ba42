/*
 * Runs a friend search once a token is supplied: the token and query go to SearchFriendsDelegate,
 * and the results return to a FindFriendsSearchResultCallback built with the same query.
 */
package app.friends.listeners;

import se.callevan.takorkort.backend.delegates.implementations.SearchFriendsDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

public final class FindFriendsSearchCallback implements AuthCallback {
    public final FindFriendsActivity activity;

    /**
     * Kept so it can be passed on to the result handler.
     */
    public final String query;

    @Override
    public final void onResult(String token) {
        new SearchFriendsDelegate(token, query, new FindFriendsSearchResultCallback(activity, query)).doDelegate();
    }

    public FindFriendsSearchCallback(FindFriendsActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }
}
