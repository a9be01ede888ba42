/*
 * Creates or updates an Installation and passes the server's copy to a ResultCallback. A positive
 * ID both keeps the user token and selects updateInstallation. Any other ID swaps the token for
 * "", so the base interceptor sends the app key and secret, and createInstallation is called. The
 * installation is serialized with a new default Gson.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class InitiateInstallationDelegate extends BaseDelegate<Installation> {
    private final Installation mInstallation;

    public InitiateInstallationDelegate(final Installation pInstallation,
                                        final String pFirebaseUserToken,
                                        final ResultCallback<Installation> pCallback) {
        // For example, ID 7 with token t sends Bearer t to updateInstallation, while a null ID
        // sends app headers to createInstallation. This test must match the one in setupCall, or
        // auth and endpoint fall out of step.
        super(pInstallation.getID() != null && pInstallation.getID() > 0
                        ? pFirebaseUserToken
                        : "",
                pCallback);
        mInstallation = pInstallation;
    }

    @Override
    public Call<ResponseBody> setupCall(final Api pApi) {
        String json = new Gson().toJson(mInstallation);

        // The null check guards the unboxing in the > 0 comparison.
        if (mInstallation.getID() != null && mInstallation.getID() > 0) {
            return pApi.updateInstallation("SWE", "hp", mInstallation.getID(), json);
        } else {
            return pApi.createInstallation("SWE", "hp", json);
        }
    }

    @Override
    public void handleResult(final String pResult, ResultCallback<Installation> pCallback) {
        // Parses directly rather than through the one-argument overload; both give the same
        // Installation.
        pCallback.onResult(JsonHelper.deserialize(pResult, Installation.class));
    }

    @Override
    public Installation handleResult(final String pResult) {
        return JsonHelper.deserialize(pResult, Installation.class);
    }
}
