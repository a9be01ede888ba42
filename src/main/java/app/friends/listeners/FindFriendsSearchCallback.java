package app.friends.listeners;

import java.util.Objects;

import se.callevan.takorkort.backend.delegates.implementations.SearchFriendsDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

public final class FindFriendsSearchCallback implements AuthCallback {
    public final FindFriendsActivity activity;

    public final String query;

    @Override
    public final void onResult(String token) {
        FindFriendsActivity findFriendsActivity = this.activity;
        String query = this.query;
        Objects.requireNonNull(findFriendsActivity);
        new SearchFriendsDelegate(token, query, new FindFriendsSearchResultCallback(findFriendsActivity, query)).doDelegate();
    }

    public FindFriendsSearchCallback(FindFriendsActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }
}
