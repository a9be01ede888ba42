/*
 * Closes the answered dialog held by ExamAnsweredResultActivity. The dialog field must already be
 * set when the tap arrives.
 */
package app.results.listeners;

import android.view.View;

import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final ExamAnsweredResultActivity activity;

    public DismissClickListener(final ExamAnsweredResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View it) {
        this.activity.answeredDialog.dismiss();
    }
}
