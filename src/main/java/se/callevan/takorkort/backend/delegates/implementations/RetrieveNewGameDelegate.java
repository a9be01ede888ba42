/*
 * Builds the getNewGame request and parses its reply into one Game object rather than a list. One
 * constructor takes an opponent ID and the other stores an empty string instead. setupCall sends
 * whichever value was stored.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveNewGameDelegate extends BaseDelegate<Game> {

    private final String opponentID;

    public RetrieveNewGameDelegate(String opponentID, String userToken, ResultCallback<Game> callback) {
        super(userToken, callback);
        this.opponentID = opponentID;
    }

    public RetrieveNewGameDelegate(String userToken, ResultCallback<Game> callback) {
        super(userToken, callback);
        // The field is final, so every constructor must set it. This one fills it with an empty
        // string, which is passed to getNewGame unchanged.
        this.opponentID = "";
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getNewGame("SWE", "hp", opponentID);
    }

    @Override
    public void handleResult(String data, ResultCallback<Game> callback) {
        callback.onResult(JsonHelper.deserialize(data, Game.class));
    }

    @Override
    public Game handleResult(String data) {
        return JsonHelper.deserialize(data, Game.class);
    }
}
