/*
 * Creates or updates an Installation through AppProgressDelegate. The endpoint is chosen from the
 * installation's ID, and the body is the object serialized by a new default Gson.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.installation.Installation;

public class CreateInstallationDelegate extends AppProgressDelegate {
    private Installation mInstallation;

    public CreateInstallationDelegate(final Installation pInstallation, final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        mInstallation = pInstallation;
    }

    @Override
    public Call<ResponseBody> setupCall(Api pApi) {
        final String json = new Gson().toJson(mInstallation);

        // The null check must come first because the ID is unboxed for the comparison. For
        // example, an ID of 42 calls updateInstallation with 42, while null or 0 calls
        // createInstallation.
        if (mInstallation.getID() != null && mInstallation.getID() > 0) {
            return pApi.updateInstallation("SWE", "hp", mInstallation.getID(), json);
        } else {
            return pApi.createInstallation("SWE", "hp", json);
        }
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
