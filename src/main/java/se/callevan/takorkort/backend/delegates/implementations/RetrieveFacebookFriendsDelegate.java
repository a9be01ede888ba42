/*
 * Builds the getFacebookFriends request for a list of Facebook IDs and parses its reply into User
 * objects. The constructor keeps the ID list and a callback. setupCall joins the IDs into one
 * string each time it builds the request.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveFacebookFriendsDelegate extends BaseDelegate<List<User>> {

    private final List<String> facebookIDs;

    public RetrieveFacebookFriendsDelegate(String userToken, List<String> facebookIDs, ResultCallback<List<User>> callback) {
        super(userToken, callback);

        this.facebookIDs = facebookIDs;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // TextUtils.join puts commas only between items, so ["12", "34", "56"] becomes "12,34,56"
        // and an empty list becomes an empty string.
        return api.getFacebookFriends("SWE", "hp", TextUtils.join(",", facebookIDs));
    }

    @Override
    public void handleResult(String data, ResultCallback<List<User>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, User[].class));
    }

    @Override
    public List<User> handleResult(String data) {
        return JsonHelper.deserializeList(data, User[].class);
    }
}
