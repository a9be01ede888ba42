/*
 * Once an auth token is available, submits a best-in-rows high score. It builds an
 * UpdateHighScoreDelegate with the score, the token and the "bestInRows" key, gives it a result
 * callback bound to the same activity, and starts it.
 */
package app.practice;

import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.practice.BestInRowsResultActivity;

public final class BestInRowsAuthCallback implements AuthCallback {

    public final BestInRowsResultActivity activity;
    public final HighScore highScore;

    public BestInRowsAuthCallback(BestInRowsResultActivity activity, HighScore highScore) {
        this.activity = activity;
        this.highScore = highScore;
    }

    @Override
    public void onResult(String token) {
        UpdateHighScoreDelegate delegate = new UpdateHighScoreDelegate(highScore, token, "bestInRows", new BestInRowsResultCallback(activity));
        delegate.doDelegate();
    }
}
