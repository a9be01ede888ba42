package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.QuizViewActivity;

/**
 * Click listener that dismisses the answer dialog on the QuizViewActivity
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final QuizViewActivity quizActivity;

    public DismissDialogClickListener(QuizViewActivity quizActivity) {
        this.quizActivity = quizActivity;
    }

    @Override
    public final void onClick(View view) {
        quizActivity.answeredDialog.dismiss();
    }
}
