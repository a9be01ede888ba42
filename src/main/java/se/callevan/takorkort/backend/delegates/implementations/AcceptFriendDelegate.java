/*
 * Accepts a friend request for a user id through the token-authenticated acceptFriend call and
 * parses the reply into a Friend for the callback.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class AcceptFriendDelegate extends BaseDelegate<Friend> {
    private final String userId;

    public AcceptFriendDelegate(final String pUserId,
                                final String pFirebaseUserToken,
                                final ResultCallback<Friend> pCallback) {
        super(pFirebaseUserToken, pCallback);
        userId = pUserId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api pApi) {
        // The endpoint takes a body, so an empty JSON object is sent; the user id goes as its own
        // argument.
        return pApi.acceptFriend(userId, "{}");
    }

    @Override
    public void handleResult(final String pResult, ResultCallback<Friend> pCallback) {
        // The callback path reuses the one-argument parser, so both paths yield the same Friend.
        pCallback.onResult(handleResult(pResult));
    }

    @Override
    public Friend handleResult(final String pResult) {
        return JsonHelper.deserialize(pResult, Friend.class);
    }
}
