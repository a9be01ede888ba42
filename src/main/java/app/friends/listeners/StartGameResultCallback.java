/*
 * Handles the result of creating a game with a friend: success opens the game screen with the game
 * attached, while errors close the activity's dialog and show a toast.
 */
package app.friends.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public class StartGameResultCallback implements ResultCallback {
    public final MyFriendsActivity activity;

    @Override
    public void onResult(Object result) {
        Game game = (Game) result;
        Intent intent = new Intent(this.activity.getApplicationContext(), GameActivity.class);
        Bundle bundle = new Bundle();
        // The game is stored as a Parcelable under the key "_game", so the receiving screen has to
        // use that key to read it back.
        bundle.putParcelable("_game", game);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    @Override
    public void onError(String message) {
        this.activity.dialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure() {
        this.activity.dialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
    }

    public StartGameResultCallback(MyFriendsActivity activity) {
        this.activity = activity;
    }
}
