/*
 * Fetches the video list from the backend: setupCall builds a Retrofit call with fixed country,
 * app and language values, and the JSON array in the response becomes a List of Video, either
 * returned directly or passed to a callback.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveVideosDelegate extends BaseDelegate<List<Video>> {

    /**
     * Only the token reaches the base class; no callback is given, so results come through the
     * callback passed to handleResult.
     */
    public RetrieveVideosDelegate(String userToken) {
        super(userToken);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        String countryCode = "SWE";
        String appID = "hp";
        String lang = "all";
        return api.getVideos(countryCode, appID, lang);
    }

    @Override
    public void handleResult(String newJson, ResultCallback<List<Video>> resultCallback) {
        // Reuses the one-argument overload so both paths parse the same way.
        resultCallback.onResult(handleResult(newJson));
    }

    @Override
    public List<Video> handleResult(String json) {
        return JsonHelper.deserializeList(json, Video[].class);
    }

}
