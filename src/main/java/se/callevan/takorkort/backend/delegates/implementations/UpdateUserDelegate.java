/*
 * Sends a changed User to the backend and parses the server's reply into a User. setupCall
 * serialises the user with a fresh Gson instance and passes it with the user's id. Both
 * handleResult paths go through JsonHelper.deserialize.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class UpdateUserDelegate extends BaseDelegate<User> {

    private final User mUser;

    public UpdateUserDelegate(User user, String userToken, ResultCallback<User> callback) {
        super(userToken, callback);
        mUser = user;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // A new Gson is built here instead of using JsonHelper.GSON, so this body is written with
        // default Gson settings.
        return api.updateUser(mUser.getId(), new Gson().toJson(mUser));
    }

    @Override
    public void handleResult(String newJson, ResultCallback<User> resultCallback) {
        resultCallback.onResult(handleResult(newJson));
    }

    @Override
    public User handleResult(String json) {
        return JsonHelper.deserialize(json, User.class);
    }

}
