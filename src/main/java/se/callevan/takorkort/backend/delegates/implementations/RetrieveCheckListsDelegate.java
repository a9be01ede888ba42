/*
 * Builds the getCheckLists request and parses its reply into a list of CheckList objects. The
 * constructor stores the optional update date as a string, and setupCall sends that string with
 * fixed arguments. The two handleResult forms parse the same way: one passes the list to a
 * callback and the other returns it.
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
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveCheckListsDelegate extends BaseDelegate<List<CheckList>> {

    private final String updatedAt;

    public RetrieveCheckListsDelegate(Date updatedAt, String userToken) {
        super(userToken);

        // A null date stays null and goes into the request unchanged. Any other date is formatted
        // once here, so setupCall reuses the same string on every call.
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getCheckLists("SWE", "hp", updatedAt, "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<CheckList>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, CheckList[].class));
    }

    @Override
    public List<CheckList> handleResult(String data) {
        return JsonHelper.deserializeList(data, CheckList[].class);
    }
}
