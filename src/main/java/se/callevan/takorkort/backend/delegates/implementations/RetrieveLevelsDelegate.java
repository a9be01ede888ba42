/*
 * Builds the getLevels request and parses its reply into Level objects. The constructor fixes the
 * update date as a string. setupCall sends it after two fixed strings and before the trailing
 * "all". Both handleResult forms parse the same way.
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
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveLevelsDelegate extends BaseDelegate<List<Level>> {

    private final String updatedAt;

    public RetrieveLevelsDelegate(Date updatedAt, String userToken) {
        super(userToken);

        // Formatting happens once here rather than on each call. A null date skips the formatter
        // and stays null.
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getLevels("SWE", "hp", updatedAt, "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Level>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Level[].class));
    }

    @Override
    public List<Level> handleResult(String data) {
        return JsonHelper.deserializeList(data, Level[].class);
    }
}
