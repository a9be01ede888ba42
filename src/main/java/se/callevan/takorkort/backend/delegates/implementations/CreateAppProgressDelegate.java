/*
 * Posts an AppProgress to createAppProgress, passing the same country and app values the
 * interceptor sends as headers. On success the callback receives a new default AppProgress, and
 * the server's reply is not parsed.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.progress.AppProgress;

public class CreateAppProgressDelegate extends BaseDelegate<AppProgress> {
    private final AppProgress mAppProgress;

    public CreateAppProgressDelegate(final AppProgress pAppProgress,
                                     final String pFirebaseUserToken,
                                     final ResultCallback<AppProgress> pCallback) {
        super(pFirebaseUserToken, pCallback);
        mAppProgress = pAppProgress;
    }

    @Override
    public Call<ResponseBody> setupCall(final Api pApi) {
        // A new Gson with default settings is used here, not the shared JsonHelper.GSON.
        String json = new Gson().toJson(mAppProgress);

        return pApi.createAppProgress("SWE", "hp", json);
    }

    @Override
    public AppProgress handleResult(final String pResult) {
        return null;
    }

    @Override
    public void handleResult(final String pResult, final ResultCallback<AppProgress> pCallback) {
        // The response text is ignored; any 2xx response yields a freshly constructed AppProgress.
        pCallback.onResult(new AppProgress());
    }
}
