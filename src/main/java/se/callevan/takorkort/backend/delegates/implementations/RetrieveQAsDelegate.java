/*
 * Builds the getQAs request, which uses only fixed arguments, and parses its reply into QA
 * objects. The constructor needs just a user token. The callback form of handleResult calls the
 * returning form, so both forms parse the same way.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveQAsDelegate extends BaseDelegate<List<QA>> {

    public RetrieveQAsDelegate(String userToken) {
        super(userToken);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getQAs("SWE", "hp", "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<QA>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<QA> handleResult(String data) {
        return JsonHelper.deserializeList(data, QA[].class);
    }
}
