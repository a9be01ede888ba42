/*
 * Deletes the game with the given id through deleteGame and parses the server's reply into a Game
 * for the callback or a synchronous caller.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class DeleteGameDelegate extends BaseDelegate<Game> {
    private final Long id;

    public DeleteGameDelegate(final Long pId, String pFirebaseUserToken, final ResultCallback<Game> pCallback) {
        super(pFirebaseUserToken, pCallback);
        id = pId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api pApi) {
        // Sends the same country and app values as the interceptor headers, plus the game id.
        return pApi.deleteGame("SWE", "hp", id);
    }

    @Override
    public void handleResult(String pResult, ResultCallback<Game> pCallback) {
        // Shares the one-argument parser so both paths agree.
        pCallback.onResult(handleResult(pResult));
    }

    @Override
    public Game handleResult(final String pResult) {
        return JsonHelper.deserialize(pResult, Game.class);
    }
}
