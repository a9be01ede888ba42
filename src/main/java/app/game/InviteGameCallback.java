/*
 * Opens the game screen for a game received in InviteActivity. The result is cast to Game and
 * passed as a parcelable under the "_game" key to a new GameActivity. Error messages show as a
 * toast and failures as the default error.
 */
package app.game;

import android.content.Intent;
import android.os.Bundle;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.game.InviteActivity;

/**
 * Callback that opens GameActivity with the received game.
 */
public class InviteGameCallback implements ResultCallback {
    public final InviteActivity activity;

    @Override
    public void onError(String message) {
        this.activity.renderToastMsg(message);
    }

    @Override
    public void onFailure() {
        this.activity.renderDefaultErrorMsg();
    }

    @Override
    public void onResult(Object result) {
        Game game = (Game) result;
        Intent intent = new Intent(this.activity.getApplicationContext(), GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("_game", game);
        intent.putExtras(bundle);
        // InviteActivity is not finished here, so it stays behind the game screen.
        this.activity.startActivity(intent);
    }

    public InviteGameCallback(InviteActivity activity) {
        this.activity = activity;
    }
}
