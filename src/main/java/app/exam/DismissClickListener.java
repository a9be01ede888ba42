/*
 * Dismisses whatever answeredDialog the activity holds at the moment of the click.
 */
package app.exam;

import android.view.View;

import se.callevan.takorkort.exam.ExamViewActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final ExamViewActivity activity;

    public final void onClick(View view) {
        this.activity.answeredDialog.dismiss();
    }

    public DismissClickListener(ExamViewActivity examViewActivity) {
        this.activity = examViewActivity;
    }
}
