/*
 * Once an auth token arrives through onResult, sends the stored level's app progress to the
 * backend by creating and executing an AppProgressRequest with that token.
 */
package app.levels.ui;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AuthCallback;

/**
 * AuthCallback used to synchronize the Level's AppProgress with the backend
 */
public final class ProgressSyncCallback implements AuthCallback {
    public final Level level;

    public ProgressSyncCallback(Level level) {
        this.level = level;
    }

    @Override
    public final void onResult(String token) {
        new AppProgressRequest(token, level.getAppProgress()).execute();
    }
}
