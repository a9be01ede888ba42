/*
 * Once an auth token is available, builds a CreateExamProgressDelegate for the result activity's
 * exam with that token and runs it.
 */
package app.results.listeners;

import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.exam.results.ExamResultActivity;

public final class ExamProgressAuthCallback implements AuthCallback{

    public final ExamResultActivity activity;

    public ExamProgressAuthCallback(final ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final String token) {
        // The exam is read when the callback fires, not when the callback was created.
        new CreateExamProgressDelegate(activity.exam, token).doDelegate();
    }
}
