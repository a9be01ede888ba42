package app.exam;

import java.util.ArrayList;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthCallback;

public final class ProgressSyncCallback implements AuthCallback {
    public final ProgressReq request;

    public final void onResult(String str) {
        ArrayList<ProgressReq> arrayList = new ArrayList<>();
        arrayList.add(this.request);
        new AppProgressRequest(str, new AppProgress(arrayList)).execute(new Void[0]);
    }

    public ProgressSyncCallback(ProgressReq progressReq) {
        this.request = progressReq;
    }
}
