/*
 * Builds the getEvaluations request and parses its reply into Evaluation objects. The optional
 * update date is formatted once in the constructor and then sent by setupCall. Both handleResult
 * forms parse the same way: one hands the list to a callback and the other returns it.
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
import se.callevan.takorkort.backend.models.evaluation.Evaluation;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveEvaluationsDelegate extends BaseDelegate<List<Evaluation>> {

    private final String updatedAt;

    public RetrieveEvaluationsDelegate(Date updatedAt, String userToken) {
        super(userToken);

        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // The date is the last argument here, with no trailing fixed string after it, unlike
        // getCheckLists.
        return api.getEvaluations("SWE", "hp", updatedAt);
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Evaluation>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Evaluation[].class));
    }


    @Override
    public List<Evaluation> handleResult(String data) {
        return JsonHelper.deserializeList(data, Evaluation[].class);
    }
}
