/*
 * On click, reports the question captured at construction to the fragment's listener with the
 * fixed code -3000, in the place where DelayedAnswerTask passes a position.
 */
package app.practice;

import android.view.View;

import se.callevan.takorkort.backend.models.question.Question;

public final class ExternalTextClickListener implements View.OnClickListener {
    public final QuestionFragment fragment;
    public final Question question;

    public ExternalTextClickListener(
            QuestionFragment fragment,
            Question question) {
        this.fragment = fragment;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onQuestionAction(-3000, question);
    }
}
