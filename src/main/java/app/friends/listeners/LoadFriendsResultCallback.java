/*
 * Applies the loaded friend list to the friends screen: on success it fills the adapter and stores
 * the list and its count, and every outcome hides the games progress bar.
 */
package app.friends.listeners;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public class LoadFriendsResultCallback implements ResultCallback {
    public final MyFriendsActivity activity;

    @Override
    public void onResult(Object result) {
        List<Friend> friendList = (List) result;
        this.activity.adapter.addItems(friendList);
        this.activity.friends = friendList;
        // Only the empty case changes the info text; a non-empty list leaves its current
        // visibility as it is.
        if (this.activity.friends.size() == 0) {
            this.activity.gamesInfoText.setVisibility(View.VISIBLE);
        }
        // The count is saved as text, so three friends store "3" under the key noFriends.
        this.activity.preferences.putStringPreference("noFriends", String.valueOf(this.activity.friends.size()));
        this.activity.gamesProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        this.activity.gamesProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
        this.activity.gamesProgressBar.setVisibility(View.GONE);
    }

    public LoadFriendsResultCallback(MyFriendsActivity activity) {
        this.activity = activity;
    }
}
