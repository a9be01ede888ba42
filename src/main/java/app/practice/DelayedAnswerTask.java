/*
 * When run, reports the stored position and the fragment's current question to the fragment's
 * listener. The question is read at run time, not at construction.
 */
package app.practice;

public final class DelayedAnswerTask implements Runnable {

    public final QuestionFragment fragment;
    public final int position;

    public DelayedAnswerTask(QuestionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.listener.onQuestionAction(position, fragment.question);
    }
}
