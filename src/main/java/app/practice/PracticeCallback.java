/*
 * Lets a host react when a question is answered, given an int and the question.
 */
package app.practice;

import se.callevan.takorkort.backend.models.question.Question;

public interface PracticeCallback {
    void onQuestionAction(int type, Question question);
}
