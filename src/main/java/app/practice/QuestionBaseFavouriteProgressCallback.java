/*
 * Holds an AppProgress until an auth token is delivered, then builds an AppProgressRequest from
 * the token and the progress and executes it. Every call to onResult makes a fresh request.
 */
package app.practice;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.utils.AuthCallback;

public final class QuestionBaseFavouriteProgressCallback implements AuthCallback {

    public final AppProgress progress;

    public QuestionBaseFavouriteProgressCallback(AppProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onResult(String token) {
        AppProgressRequest request = new AppProgressRequest(token, progress);
        request.execute();
    }
}
