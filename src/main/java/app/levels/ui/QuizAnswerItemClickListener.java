/*
 * Handles a tap on a row of the answered-questions list. It tints the mark icon by whether the
 * chosen question is marked and shows and enables the button panel. It then displays that question
 * and closes the dialog.
 */
package app.levels.ui;

import android.view.View;
import android.widget.AdapterView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.levels.QuizViewActivity;

/**
 * Click listener for a question item in the answered questions dialog.
 */
public final class QuizAnswerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final QuizViewActivity quizActivity;

    public QuizAnswerItemClickListener(QuizViewActivity quizActivity) {
        this.quizActivity = quizActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        // different color for marked question
        int markColor = quizActivity.questionList.get(position).isMarked() ?
                R.color.main_green_forrest :
                R.color.white;
        quizActivity.markImage.setColorFilter(AppUtils.getColorCompat(quizActivity.getApplicationContext(), markColor));
        quizActivity.buttonPanel.setVisibility(View.VISIBLE);
        quizActivity.buttonPanel.setEnabled(true);
        // position is used both to index questionList and to pick the question shown, so list rows
        // must follow questionList order.
        quizActivity.showQuestion(position);
        quizActivity.answeredDialog.dismiss();
    }
}
