package app.practice;

import android.view.View;

import se.callevan.takorkort.backend.models.question.Question;

public final class QuestionClickListener implements View.OnClickListener {
    public final QuestionFragment presenter;
    public final Question question;

    public QuestionClickListener(
            QuestionFragment presenter,
            Question question) {
        this.presenter = presenter;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        presenter.listener.onQuestionAction(-1000, question);
    }
}
