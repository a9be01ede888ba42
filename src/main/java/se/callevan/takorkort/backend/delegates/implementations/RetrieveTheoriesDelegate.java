/*
 * Builds the getTheories request and parses its reply into Theory objects. The four constructors
 * cover each mix of with or without a callback and with or without an update date. Each one sets
 * the final updatedAt field, which setupCall sends along with a fixed true flag. The callback form
 * of handleResult reuses the returning form.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.game.list.AppUtils;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveTheoriesDelegate extends BaseDelegate<List<Theory>> {

    private final String updatedAt;

    public RetrieveTheoriesDelegate(Date updatedAt, String userToken, ResultCallback<List<Theory>> callback) {
        super(userToken, callback);

        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    public RetrieveTheoriesDelegate(String userToken, ResultCallback<List<Theory>> callback) {
        super(userToken, callback);

        // Without a date argument the field is null, which is the same value the date constructors
        // store when given a null date.
        this.updatedAt = null;
    }

    public RetrieveTheoriesDelegate() {
        // This no-argument form uses an empty token and no callback.
        super("");

        this.updatedAt = null;
    }

    public RetrieveTheoriesDelegate(Date updatedAt, String userToken) {
        super(userToken);
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getTheories("SWE", "hp", updatedAt,true, "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Theory>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<Theory> handleResult(String data) {
        return JsonHelper.deserializeList(data, Theory[].class);
    }
}
