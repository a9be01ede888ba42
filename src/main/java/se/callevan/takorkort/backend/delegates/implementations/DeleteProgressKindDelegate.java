/*
 * Deletes all progress of one kind through deleteKindProgress, using the country and app values
 * and the token-based auth of AppProgressDelegate.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;

public class DeleteProgressKindDelegate extends AppProgressDelegate {
    private String kind;

    public DeleteProgressKindDelegate(final String pKind, final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        kind = pKind;
    }

    @Override
    public Call<ResponseBody> setupCall(Api pApi) {
        // The kind string is passed unchanged.
        return pApi.deleteKindProgress("SWE", "hp", kind);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
