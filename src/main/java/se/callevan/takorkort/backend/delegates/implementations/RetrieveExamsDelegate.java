/*
 * Builds the getExams request and parses its reply into Exam objects. It takes no date, so every
 * call sends the same fixed arguments. The two handleResult forms differ only in whether they
 * return the list or pass it to a callback.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveExamsDelegate extends BaseDelegate<List<Exam>> {

    public RetrieveExamsDelegate(String userToken) {
        // Only the user token reaches the base class, and no callback is supplied here.
        super(userToken);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getExams("SWE", "hp", "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Exam>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Exam[].class));
    }

    @Override
    public List<Exam> handleResult(String data) {
        return JsonHelper.deserializeList(data, Exam[].class);
    }
}
