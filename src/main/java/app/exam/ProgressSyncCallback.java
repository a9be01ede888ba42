/*
 * Auth callback that syncs one ProgressReq. When a token arrives, it wraps the stored request in a
 * one-element list inside AppProgress and starts a new AppProgressRequest with execute(). Each
 * onResult call builds a fresh request.
 */
package app.exam;

import java.util.ArrayList;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthCallback;

public final class ProgressSyncCallback implements AuthCallback {
    public final ProgressReq request;

    public final void onResult(String token) {
        ArrayList<ProgressReq> requests = new ArrayList<>();
        requests.add(this.request);
        new AppProgressRequest(token, new AppProgress(requests)).execute();
    }

    public ProgressSyncCallback(ProgressReq progressReq) {
        this.request = progressReq;
    }
}
