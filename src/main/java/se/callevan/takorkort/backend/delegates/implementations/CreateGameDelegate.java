/*
 * Creates a game by posting the given Game as JSON to createGame with the country and app values.
 * The reply is parsed back into a Game for the callback or the caller.
 */
package se.callevan.takorkort.backend.delegates.implementations;


import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class CreateGameDelegate extends BaseDelegate<Game> {
    private final Game game;

    public CreateGameDelegate(final Game pGame, String pFirebaseUserToken, final ResultCallback<Game> pCallback) {
        super(pFirebaseUserToken, pCallback);
        game = pGame;
    }

    @Override
    public Call<ResponseBody> setupCall(Api pApi) {
        // Serialized with the shared JsonHelper.GSON, whereas the progress delegates create a new
        // Gson each time.
        final String gameJson = JsonHelper.GSON.toJson(game);

        return pApi.createGame("SWE", "hp", gameJson);
    }

    @Override
    public void handleResult(String pResult, ResultCallback<Game> pCallback) {
        // Reuses the one-argument parser so both paths return the same Game.
        pCallback.onResult(handleResult(pResult));
    }

    @Override
    public Game handleResult(final String pResult) {
        return JsonHelper.deserialize(pResult, Game.class);
    }
}
