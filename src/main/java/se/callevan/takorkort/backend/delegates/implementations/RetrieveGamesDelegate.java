/*
 * Builds a getGames request for one page of games and parses its reply into Game objects. The
 * paging state lives in offset and limit. The setters change these fields, and setupCall reads
 * them when it builds the request, so the setters must run before setupCall to affect that call.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveGamesDelegate extends BaseDelegate<List<Game>> {

    private int offset = 0;
    /**
     * The defaults request the first 20 games. For the third page of 20, call setOffset(40) and
     * keep the default limit. Neither setter checks its value.
     */
    private int limit = 20;

    public RetrieveGamesDelegate(String userToken, ResultCallback<List<Game>> callback) {
        super(userToken, callback);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getGames("SWE", "hp", offset, limit);
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Game>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Game[].class));
    }

    @Override
    public List<Game> handleResult(String data) {
        return JsonHelper.deserializeList(data, Game[].class);
    }
}
