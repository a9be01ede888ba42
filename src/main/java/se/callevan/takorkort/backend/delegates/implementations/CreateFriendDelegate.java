/*
 * Creates a friend link between two user ids through the authenticated createFriend call and
 * returns the server's Friend to the callback.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class CreateFriendDelegate extends BaseDelegate<Friend> {
    private final Friend friend;

    public CreateFriendDelegate(final String pFirebaseUserToken,
                                final String pUserId,
                                final String pFriendId,
                                final ResultCallback<Friend> pCallback) {
        super(pFirebaseUserToken, pCallback);
        // The request model is built once here from both ids, so every setupCall sends the same
        // body.
        friend = new Friend(pUserId, pFriendId);
    }

    @Override
    public Call<ResponseBody> setupCall(final Api pApi) {
        // Friend.toString() supplies the body text sent to the endpoint.
        return pApi.createFriend(friend.toString());
    }

    @Override
    public void handleResult(final String pResult, final ResultCallback<Friend> pCallback) {
        // Delegates to the one-argument parser so the sync and async results match.
        pCallback.onResult(handleResult(pResult));
    }

    @Override
    public Friend handleResult(final String pResult) {
        return JsonHelper.deserialize(pResult, Friend.class);
    }
}
