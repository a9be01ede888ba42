/*
 * Receives an auth token and uses it to submit a high score. onResult builds an
 * UpdateHighScoreDelegate from the stored score, the token and the player name. It also gives the
 * delegate a HighScoreUpdateCallback bound to the result activity, so the outcome of the update
 * goes back to that activity.
 */
package highscore;

import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.eldatix.game.RoadSignGameResultActivity;
import se.callevan.takorkort.eldatix.game.HighScoreUpdateCallback;

/**
 * AuthCallback that updates the high score with the received auth result.
 */
public final class HighScoreAuthCallback implements AuthCallback
{
    public final RoadSignGameResultActivity activity;
    public final HighScore highScore;
    public final String playerName;

    public HighScoreAuthCallback(final RoadSignGameResultActivity activity, final HighScore highScore, final String playerName)
    {
        this.activity = activity;
        this.highScore = highScore;
        this.playerName = playerName;
    }

    @Override
    public void onResult(final String token)
    {
        // A new delegate is built and run on each call, so each token received starts its own
        // update request.
        new UpdateHighScoreDelegate(this.highScore, token, this.playerName,
                new HighScoreUpdateCallback(this.activity)).doDelegate();
    }
}
