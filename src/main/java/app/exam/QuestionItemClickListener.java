package app.exam;

import android.view.View;
import android.widget.AdapterView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.exam.ExamViewActivity;

public final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    public final ExamViewActivity activity;

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2;
        ExamViewActivity examViewActivity = this.activity;
        if (examViewActivity.questions.get(i).isMarked()) {
            i2 = R.color.question_marked_color;
        } else {
            i2 = R.color.white;
        }
        examViewActivity.markIcon.setColorFilter(AppUtils.getColorCompat(examViewActivity.getApplicationContext(), i2));
        examViewActivity.buttonPanel.setVisibility(examViewActivity.getResources().getInteger(R.integer.show_exam_bottom_nav));
        examViewActivity.buttonPanel.setEnabled(true);
        examViewActivity.displayQuestion(i);
        examViewActivity.answeredDialog.dismiss();
    }

    public QuestionItemClickListener(ExamViewActivity examViewActivity) {
        this.activity = examViewActivity;
    }
}
