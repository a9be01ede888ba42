/*
 * Sends a button tap to the result activity's onBackPressed, so the button behaves like the system
 * back key.
 */
package app.results.listeners;

import android.view.View;

import se.callevan.takorkort.exam.results.ExamResultActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ExamResultActivity activity;

    public BackClickListener(final ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View it) {
        this.activity.onBackPressed();
    }
}
