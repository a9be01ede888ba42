package app.checklist.ui;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.utils.AuthCallback;

/**
 * Sends the checklist progress once a token is available
 */
public final class SyncProgressCallback implements AuthCallback {

    /**
     * The progress
     */
    public final AppProgress progress;

    /**
     * Constructor
     *
     * @param progress
     */
    public SyncProgressCallback(final AppProgress progress) {
        this.progress = progress;
    }

    @Override
    public final void onResult(final String token) {
        new AppProgressRequest(token, this.progress).execute();
    }
}
