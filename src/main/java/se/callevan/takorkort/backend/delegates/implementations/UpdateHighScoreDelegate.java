/*
 * Sends a high score to the backend and parses the server's reply into a HighScore. The
 * constructor used decides the endpoint. Without a type id, typeId is the empty string and
 * setupCall posts to the app-wide high score. With a type id, it posts to that type's high score.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import app.game.list.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.JsonHelper;

/**
 * Set a high score, either high score for a specific type or high score for the app (total user high score)
 */

public class UpdateHighScoreDelegate extends BaseDelegate<HighScore> {

    private HighScore mHighScore;
    /**
     * The three-argument constructor sets this to the empty string so that setupCall picks the
     * app-wide endpoint.
     */
    private String typeId;

    public UpdateHighScoreDelegate(HighScore highScore, String userToken, ResultCallback<HighScore> callback) {
        super(userToken, callback);
        mHighScore = highScore;
        typeId = "";
    }

    public UpdateHighScoreDelegate(HighScore highScore, String userToken, String typeId, ResultCallback<HighScore> callback) {
        super(userToken, callback);
        mHighScore = highScore;
        this.typeId = typeId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        String countryCode = "SWE";
        // The body is mHighScore.toString() rather than a Gson serialisation, so the server
        // receives whatever HighScore.toString produces, on either branch.
        if(AppUtils.isNullOrEmpty(typeId)) {
           return api.updateAppHighScore(countryCode, "hp", mHighScore.toString());
        }else{
            return api.updateHighScore(countryCode, "hp", typeId, mHighScore.toString());
        }

    }

    @Override
    public void handleResult(String newJson, ResultCallback<HighScore> resultCallback) {
        resultCallback.onResult(JsonHelper.deserialize(newJson, HighScore.class));
    }

    @Override
    public HighScore handleResult(String json) {
        return JsonHelper.deserialize(json, HighScore.class);
    }

}
