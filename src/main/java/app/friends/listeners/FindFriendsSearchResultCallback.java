/*
 * Applies search results to the find-friends screen: the progress bar is hidden for every outcome,
 * while only success replaces the activity's friends list and feeds the adapter.
 */
package app.friends.listeners;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

public class FindFriendsSearchResultCallback implements ResultCallback {
    public final FindFriendsActivity activity;
    /**
     * The search text that produced these results; it decides whether the empty-result note
     * appears.
     */
    public final String query;

    @Override
    public void onResult(Object result) {
        List<Friend> friendList = (List) result;
        this.activity.fetchProgressBar.setVisibility(View.GONE);
        this.activity.friends = friendList;
        // The note shows only for an empty result from a non-empty query: zero results for "ann"
        // shows it, while zero results for an empty query keeps it hidden, as does any non-empty
        // result.
        this.activity.noFriendsInfoText.setVisibility((friendList.size() != 0 || this.query.length() <= 0) ? View.GONE : View.VISIBLE);
        this.activity.adapter.addItems(friendList);
    }

    @Override
    public void onError(String message) {
        this.activity.fetchProgressBar.setVisibility(View.GONE);
        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure() {
        this.activity.fetchProgressBar.setVisibility(View.GONE);
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
    }

    public FindFriendsSearchResultCallback(FindFriendsActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }
}
