/*
 * Builds the getVersions request and parses its reply into Version objects. The update date is
 * formatted once in the constructor, or left null, and then sent by setupCall. The callback form
 * of handleResult calls the returning form, so all parsing happens in one place.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import app.game.list.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveVersionsDelegate extends BaseDelegate<List<Version>> {

    private final String updatedAt;

    public RetrieveVersionsDelegate(Date updatedAt, String userToken) {
        super(userToken);
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // The date comes last, with no trailing fixed string after it.
        return api.getVersions("SWE", "hp", updatedAt);
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Version>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<Version> handleResult(String data) {
        return JsonHelper.deserializeList(data, Version[].class);
    }
}
