/*
 * Does the same as GameMainLoadCallback for an updated game. The result is cast to Game and opened
 * through GameMainActivity.openGame, and a non-Game result throws ClassCastException. Errors show
 * as a toast and failures as the default error.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameMainActivity;

/**
 * Callback that opens the received game from GameMainActivity.
 */
public class GameMainUpdateCallback implements ResultCallback {
    public final GameMainActivity activity;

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
        GameMainActivity.openGame(activity, game);
    }

    public GameMainUpdateCallback(GameMainActivity activity) {
        this.activity = activity;
    }
}
