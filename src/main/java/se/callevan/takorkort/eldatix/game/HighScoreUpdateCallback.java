/*
 * Receives a HighScore result, an error message or a failure for the RoadSignGameResultActivity it
 * holds; none of the three methods acts on what it receives.
 */
package se.callevan.takorkort.eldatix.game;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;

public class HighScoreUpdateCallback implements ResultCallback<HighScore> {

    public final RoadSignGameResultActivity activity;

    public HighScoreUpdateCallback(RoadSignGameResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(HighScore result) {

    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onFailure() {
    }
}
