/*
 * Builds a high score request and parses the reply into a single HighScore object. Parsing uses a
 * Gson instance that reads Date fields through GsonUTCDateAdapter. setupCall chooses between two
 * endpoints based on the type ID given to the constructor. Both handleResult forms build the same
 * Gson setup before parsing.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.game.list.AppUtils;

import java.util.Date;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class RetrieveHighScoreDelegate extends BaseDelegate<HighScore> {

    private final String typeId;

    public RetrieveHighScoreDelegate(String userToken, String typeId) {
        super(userToken);
        this.typeId = typeId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // A null or empty typeId selects getAppHighScore, and any other value selects getHighScore
        // with that ID.
        if(AppUtils.isNullOrEmpty(typeId)) {
            return api.getAppHighScore("SWE", "hp");
        } else {
            return api.getHighScore("SWE", "hp", typeId);
        }
    }

    @Override
    public void handleResult(String data, ResultCallback<HighScore> callback) {
        GsonBuilder builder = new GsonBuilder();
        // Registering the adapter for Date.class makes Gson use it for Date fields instead of its
        // default date parsing.
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        callback.onResult(builder.create().fromJson(data, HighScore.class));
    }

    @Override
    public HighScore handleResult(String data) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return builder.create().fromJson(data, HighScore.class);
    }
}
