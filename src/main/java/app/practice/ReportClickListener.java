package app.practice;

import android.view.View;

import se.callevan.takorkort.backend.models.question.Question;

public final class ReportClickListener implements View.OnClickListener {
    public final QuestionFragment presenter;
    public final Question question;

    public ReportClickListener(
            QuestionFragment presenter,
            Question question) {
        this.presenter = presenter;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        presenter.listener.onQuestionAction(-3000, question);
    }
}
