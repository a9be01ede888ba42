/*
 * Once a token arrives, it sends any pending progress requests as one AppProgress batch. It then
 * posts every exam stored under "Exams_not_synced" through CreateExamProgressDelegate. Finally it
 * overwrites that file with an empty list, even when the file was already empty or missing.
 */
package app.sync.callbacks;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.backend.utils.FileHelper;

public final class SyncExamsCallback implements AuthCallback {

    public final List<ProgressReq> pendingProgress;
    public final FileHelper fileHelper;

    public SyncExamsCallback(final List<ProgressReq> pendingProgress, final FileHelper fileHelper) {
        this.pendingProgress = pendingProgress;
        this.fileHelper = fileHelper;
    }

    @Override
    public final void onResult(final String token) {
        // An empty pending list skips the progress request entirely.
        if (!pendingProgress.isEmpty()) {
            final AppProgress progress = new AppProgress(pendingProgress);
            new AppProgressRequest(token, progress).execute();
        }

        // After syncing the records -> get all previous exams that only where saved locally
        final List<Exam> exams = (List<Exam>) fileHelper.loadObject("Exams_not_synced");
        // A null result means no file was saved or it could not be read; then nothing is sent.
        if (exams != null && !exams.isEmpty()) {
            for (final Exam exam : exams) {
                // Send local exam data to the server
                new CreateExamProgressDelegate(exam, token, true).doDelegate();
            }
        }
        // Reset exams status
        fileHelper.save(new ArrayList<>(), "Exams_not_synced");
    }
}
