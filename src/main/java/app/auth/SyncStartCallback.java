/*
 * Runs once the installation is registered. It stores the returned installation ID, gathers
 * unsynced progress from three database queries and two preference lists, and uploads any exams
 * saved locally as unsynced. It then either goes straight to version sync or first uploads the
 * merged progress as one AppProgress request, whose reply SyncCallback handles.
 */
package app.auth;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.CreateAppProgressDelegate;
import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.FileHelper;

public class SyncStartCallback implements ResultCallback {

    public final LoginActivity activity;
    public final String token;

    public SyncStartCallback(LoginActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    /**
     * The server's error text is dropped here and only the generic warning is shown, unlike in
     * SyncCallback.
     */
    @Override
    public void onError(String error) {
        this.activity.showDefaultWarning();
    }

    @Override
    public void onFailure() {
        this.activity.showDefaultWarning();
    }

    @Override
    public void onResult(Object response) {
        // The response is cast to Installation, so the delegate must deliver that type.
        Installation installation = (Installation) response;
        this.activity.preferencesHelper.putInstallationID(installation.getID());

        //collect the appProgress
        List<ProgressReq> progresses = new ArrayList<>();
        progresses.addAll(this.activity.databaseHelper
                .getUnsyncedCheckListProgress(this.activity.databaseHelper.getReadableDatabase()));
        progresses.addAll(this.activity.databaseHelper
                .getUnsyncedTheoryProgress(this.activity.databaseHelper.getReadableDatabase()));
        progresses.addAll(this.activity.databaseHelper
                .getUnsyncedQuestionProgress(this.activity.databaseHelper.getReadableDatabase()));
        progresses.addAll(this.activity.preferencesHelper.getNonSyncedLevels());
        progresses.addAll(this.activity.preferencesHelper.getNonSyncedWrongAnsweredQuestions());

        //send remaining exams if any
        FileHelper fileHelper = new FileHelper(this.activity.getApplicationContext());
        // A null or empty list from this file means there are no exams to send.
        List<Exam> exams = (List<Exam>) fileHelper.loadObject(
                "Exams_not_synced");
        if (exams != null && !exams.isEmpty()) {
            for (Exam exam : exams) {
                // Each exam goes out in its own request with no callback, and the file is emptied
                // right after the requests are started, without waiting for their replies.
                new CreateExamProgressDelegate(exam, this.token, true).doDelegate();
            }
            fileHelper.save(new ArrayList<Exam>(), "Exams_not_synced");
        }
        //sync app progress
        if (progresses.isEmpty()) {
            // With nothing gathered, the progress request is skipped and SyncCallback is never
            // created.
            LoginActivity.syncVersions(this.activity, this.token);
        } else
            new CreateAppProgressDelegate(
                    new AppProgress(progresses),
                    this.token,
                    new SyncCallback(this)
            ).doDelegate();
    }
}
