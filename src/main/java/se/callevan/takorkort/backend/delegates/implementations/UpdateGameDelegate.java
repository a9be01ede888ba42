/*
 * Sends a changed Game to the backend and returns the game the server answers with. setupCall
 * serialises the whole game with the shared Gson instance and sends it with the game's ID and
 * fixed country and app values. handleResult parses the reply into a Game.
 */
package se.callevan.takorkort.backend.delegates.implementations;


import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class UpdateGameDelegate extends BaseDelegate<Game> {

    private final Game game;

    public UpdateGameDelegate(Game game, String userToken, ResultCallback<Game> callback) {
        super(userToken, callback);
        this.game = game;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        String countryCode = "SWE";
        String appID = "hp";
        // The game's ID travels both inside this JSON and as a separate argument.
        String content = JsonHelper.GSON.toJson(game);
        return api.updateGame(countryCode, appID, game.getID(), content);
    }

    @Override
    public void handleResult(String newJson, ResultCallback<Game> resultCallback) {
        resultCallback.onResult(handleResult(newJson));
    }

    @Override
    public Game handleResult(String json) {
        return JsonHelper.deserialize(json, Game.class);
    }

}
