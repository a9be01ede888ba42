/*
 * Builds the getQuestions request and parses its reply into Question objects. Each constructor
 * sets the update date field that setupCall sends. The no-argument constructor uses an empty token
 * and a null date, and the other formats the date it is given. Both handleResult forms parse
 * identically.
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
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveQuestionsDelegate extends BaseDelegate<List<Question>> {
    private final String updatedAt;

    public RetrieveQuestionsDelegate() {
        // An empty string, not null, is handed to the base class as the token when no token is
        // given.
        super("");
        updatedAt = null;
    }

    public RetrieveQuestionsDelegate(Date updatedAt, String userToken) {
        super(userToken);
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getQuestions("SWE", "hp", updatedAt, "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Question>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Question[].class));
    }

    @Override
    public List<Question> handleResult(String data) {
        return JsonHelper.deserializeList(data, Question[].class);
    }
}
