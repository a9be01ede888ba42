/*
 * Handles the outcome of a request made from GameActivity. An error message shows as a toast and a
 * failure shows the default error. Any result leaves the screen the way a back press would, and
 * the result value itself is ignored.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.game.GameActivity;

/**
 * Callback that leaves GameActivity once a result arrives.
 */
public class GameExitCallback implements ResultCallback {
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
        activity.onBackPressed();
    }

    public GameExitCallback(GameActivity activity) {
        this.activity = activity;
    }
}
