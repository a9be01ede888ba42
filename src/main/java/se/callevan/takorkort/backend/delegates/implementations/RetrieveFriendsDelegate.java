/*
 * Builds the getFriends request, which takes no arguments, and parses its reply into Friend
 * objects. The callback form of handleResult calls the returning form, so both forms parse the
 * body identically.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveFriendsDelegate extends BaseDelegate<List<Friend>> {

    public RetrieveFriendsDelegate(String userToken, ResultCallback<List<Friend>> callback) {
        // The token and the callback both go to the base class, and this class keeps no state of
        // its own.
        super(userToken, callback);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getFriends();
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Friend>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<Friend> handleResult(String data) {
        return JsonHelper.deserializeList(data, Friend[].class);
    }
}
