/*
 * Looks up users by name and hands them back as friends. setupCall sends only the search name,
 * with no country or app values. handleResult maps each User in the returned JSON array to a
 * Friend.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

/**
 * Search for friends using a search name
 * Then passes the found users as a list of {@link Friend} to the callback
 */

public class SearchFriendsDelegate extends BaseDelegate<List<Friend>> {

    private final String name;

    /**
     * Unlike the retrieve delegates, the callback is handed to the base class here.
     */
    public SearchFriendsDelegate(String userToken, String name, ResultCallback<List<Friend>> callback) {
        super(userToken, callback);
        this.name = name;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.searchFriends(name);
    }

    @Override
    public void handleResult(String newJson, ResultCallback<List<Friend>> resultCallback) {
        resultCallback.onResult(handleResult(newJson));
    }

    @Override
    public List<Friend> handleResult(String json) {
        List<User> users = JsonHelper.deserializeList(json, User[].class);
        List<Friend> result = new ArrayList<>();
        // Only the id, profile image URL and name carry over to each Friend; other User fields are
        // dropped, and the list keeps the order of the JSON array.
        for (User user : users)
            result.add(new Friend(user.getId(), user.getProfileImageURL(), user.getName()));
        return result;
    }

}
