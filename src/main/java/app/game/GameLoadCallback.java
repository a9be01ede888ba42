/*
 * Handles a game request for GameActivity. A result, cast to Game, replaces the activity's game
 * and redraws the screen. Error messages show as a toast and failures as the default error.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;

/**
 * Callback that stores the received game in GameActivity and refreshes it.
 */
public class GameLoadCallback implements ResultCallback {
    public final GameActivity activity;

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
        // The game is stored before updateUi so the redraw reads the new game rather than the old
        // one.
        activity.game = game;
        activity.updateUi();
    }

    public GameLoadCallback(GameActivity activity) {
        this.activity = activity;
    }
}
