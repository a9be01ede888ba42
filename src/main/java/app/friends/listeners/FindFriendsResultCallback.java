/*
 * Handles the outcome of sending a friend request from the find-friends screen, and every outcome
 * first closes the request dialog.
 */
package app.friends.listeners;

import android.widget.Toast;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

public class FindFriendsResultCallback implements ResultCallback {
    public final FindFriendsActivity activity;

    @Override
    public void onResult(Object result) {
        this.activity.friendRequestDialog.dismiss();
        // On success the screen then reacts as it would to the Back key.
        this.activity.onBackPressed();
    }

    @Override
    public void onError(String message) {
        this.activity.friendRequestDialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure() {
        this.activity.friendRequestDialog.dismiss();
        // No server message is available here, so a generic warning string from resources is shown
        // instead.
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
    }

    public FindFriendsResultCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }
}
