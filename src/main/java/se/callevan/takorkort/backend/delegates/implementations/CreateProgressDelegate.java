/*
 * Posts an AppProgress to createAppProgress with the country and app values, through
 * AppProgressDelegate rather than a ResultCallback.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.progress.AppProgress;

public class CreateProgressDelegate extends AppProgressDelegate {
    private AppProgress mAppProgress;

    public CreateProgressDelegate(final AppProgress pAppProgress, final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        mAppProgress = pAppProgress;
    }

    @Override
    public Call<ResponseBody> setupCall(final Api pApi) {
        // A new default Gson is created on each setupCall call, not the shared JsonHelper.GSON.
        String json = new Gson().toJson(mAppProgress);

        return pApi.createAppProgress("SWE", "hp", json);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
