/*
 * Receives the outcome of a high score request for BestInRowsResultActivity; onResult treats the
 * result as a HighScore, and the error and failure hooks take no action.
 */
package app.practice;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.practice.BestInRowsResultActivity;

public class BestInRowsResultCallback implements ResultCallback {
    public BestInRowsResultCallback(BestInRowsResultActivity activity) {

    }

    @Override
    public void onResult(Object object) {
        HighScore highScore = (HighScore) object;
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void onFailure() {
    }
}
