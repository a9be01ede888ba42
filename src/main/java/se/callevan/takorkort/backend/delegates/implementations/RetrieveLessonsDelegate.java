/*
 * Builds the getLessons request and parses its reply into Lesson objects. The optional update date
 * is turned into a string once in the constructor and reused by every call that setupCall builds.
 * Both handleResult forms parse through JsonHelper.deserializeList with Lesson[].class.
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
import se.callevan.takorkort.backend.models.lesson.Lesson;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveLessonsDelegate extends BaseDelegate<List<Lesson>> {

    private final String updatedAt;

    public RetrieveLessonsDelegate(Date updatedAt, String userToken) {
        super(userToken);

        // A null date is kept as null and sent that way, so a missing date never reaches the
        // formatter.
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getLessons("SWE", "hp", updatedAt);
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Lesson>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Lesson[].class));
    }

    @Override
    public List<Lesson> handleResult(String data) {
        return JsonHelper.deserializeList(data, Lesson[].class);
    }
}
