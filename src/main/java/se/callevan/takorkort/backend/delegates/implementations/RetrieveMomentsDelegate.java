/*
 * Builds the getMoments request and parses its reply into Moment objects. The update date from the
 * constructor, either formatted or null, is the last argument that setupCall passes. The callback
 * form and the returning form of handleResult each parse the body with JsonHelper.deserializeList.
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
import se.callevan.takorkort.backend.models.moment.Moment;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveMomentsDelegate extends BaseDelegate<List<Moment>> {

    private final String updatedAt;

    public RetrieveMomentsDelegate(Date updatedAt, String userToken) {
        super(userToken);

        // Only a non-null date is formatted, so passing null is allowed and reaches the request as
        // null.
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getMoments("SWE", "hp", updatedAt);
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Moment>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Moment[].class));
    }

    @Override
    public List<Moment> handleResult(String data) {
        return JsonHelper.deserializeList(data, Moment[].class);
    }
}
