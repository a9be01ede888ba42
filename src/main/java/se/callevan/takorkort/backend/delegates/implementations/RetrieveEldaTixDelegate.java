/*
 * Builds the getEldaTix request and parses its reply into a list of RoadSign objects. The
 * constructor turns the optional update date into a string that setupCall sends. The callback form
 * of handleResult calls the returning form, so all parsing happens in one place.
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
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveEldaTixDelegate extends BaseDelegate<List<RoadSign>> {

    private final String updatedAt;

    public RetrieveEldaTixDelegate(Date updatedAt, String userToken) {
        super(userToken);
        // Null is kept as null rather than formatted, so callers may leave the date out.
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getEldaTix("SWE", updatedAt, "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<RoadSign>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<RoadSign> handleResult(String data) {
        return JsonHelper.deserializeList(data, RoadSign[].class);
    }
}
