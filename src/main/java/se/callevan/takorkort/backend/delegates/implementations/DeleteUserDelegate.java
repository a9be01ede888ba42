/*
 * Deletes the user with the given id through the authenticated deleteUser call and parses the
 * server's reply into a User for the callback or caller.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class DeleteUserDelegate extends BaseDelegate<User> {
    private final String mId;

    public DeleteUserDelegate(final String pId, final String pFirebaseUserToken, final ResultCallback<User> pCallback) {
        super(pFirebaseUserToken, pCallback);
        mId = pId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api pApi) {
        // Only the id is sent; no country or app arguments are passed.
        return pApi.deleteUser(mId);
    }

    @Override
    public void handleResult(String pResult, ResultCallback<User> pCallback) {
        // Routes through the one-argument parser so both paths return the same User.
        pCallback.onResult(handleResult(pResult));
    }

    @Override
    public User handleResult(final String pResult) {
        return JsonHelper.deserialize(pResult, User.class);
    }
}
