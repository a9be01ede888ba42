/*
 * Tap handler for the question overview list of ExamViewActivity. It updates the mark icon and the
 * bottom panel, jumps to the tapped question and closes the overview dialog.
 */
package app.exam;

import android.view.View;
import android.widget.AdapterView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.exam.ExamViewActivity;

public final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    public final ExamViewActivity activity;

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int markColor;
        // position indexes activity.questions directly, so the list items must be in the same
        // order as the questions.
        if (activity.questions.get(position).isMarked()) {
            markColor = R.color.question_marked_color;
        } else {
            markColor = R.color.white;
        }
        activity.markIcon.setColorFilter(AppUtils.getColorCompat(activity.getApplicationContext(), markColor));
        // The visibility comes from the show_exam_bottom_nav integer resource, which must hold one
        // of View's visibility constants.
        activity.buttonPanel.setVisibility(activity.getResources().getInteger(R.integer.show_exam_bottom_nav));
        activity.buttonPanel.setEnabled(true);
        activity.displayQuestion(position);
        // Dismissed only after the question is displayed.
        activity.answeredDialog.dismiss();
    }

    public QuestionItemClickListener(ExamViewActivity examViewActivity) {
        this.activity = examViewActivity;
    }
}
