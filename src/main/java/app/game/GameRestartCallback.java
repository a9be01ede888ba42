/*
 * Restarts the game screen with a newly received game. On a result it packs the Game as a
 * parcelable under the "_game" key, finishes the current GameActivity and starts a new one. Both
 * errors and failures show only the default error message, so the error text is never displayed.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;

/**
 * Callback that finishes GameActivity and starts it again with the received game.
 */
public class GameRestartCallback implements ResultCallback {
    public final GameActivity activity;
    public final Context context;

    @Override
    public void onError(String message) {
        this.activity.renderDefaultErrorMsg();
    }

    @Override
    public void onFailure() {
        this.activity.renderDefaultErrorMsg();
    }

    @Override
    public void onResult(Object result) {
        Game game = (Game) result;
        Intent intent = new Intent(this.context, GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("_game", game);
        intent.putExtras(bundle);
        // finish() does not stop this method, so the new GameActivity is still started from the
        // closing activity with request code 1.
        this.activity.finish();
        this.activity.startActivityForResult(intent, 1);
    }

    public GameRestartCallback(GameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
