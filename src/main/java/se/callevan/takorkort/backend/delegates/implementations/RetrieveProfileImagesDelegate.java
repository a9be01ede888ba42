/*
 * Builds the getProfileSources request and parses its reply into Source objects. The request takes
 * no arguments. The constructor passes only a callback to the base class, with no user token. The
 * callback form of handleResult reuses the returning form.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveProfileImagesDelegate extends BaseDelegate<List<Source>> {

    public RetrieveProfileImagesDelegate( ResultCallback<List<Source>> callback) {
        super(callback);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getProfileSources();
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Source>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<Source> handleResult(String data) {
        return JsonHelper.deserializeList(data, Source[].class);
    }
}
