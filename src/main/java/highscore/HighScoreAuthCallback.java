package highscore;

import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.eldatix.game.RoadSignGameResultActivity;
import se.callevan.takorkort.eldatix.game.RoadSignGameResultActivityClosure;

/**
 * AuthCallback that updates the high score with the received auth result.
 */
public final class HighScoreAuthCallback implements AuthCallback
{
    public final RoadSignGameResultActivity activity;
    public final HighScore highScore;
    public final String playerName;

    public HighScoreAuthCallback(final RoadSignGameResultActivity act, final HighScore h, final String name)
    {
        this.activity = act;
        this.highScore = h;
        this.playerName = name;
    }

    @Override
    public void onResult(final String auth)
    {
        new UpdateHighScoreDelegate(this.highScore, auth, this.playerName,
                new RoadSignGameResultActivityClosure(this.activity)).doDelegate();
    }
}
