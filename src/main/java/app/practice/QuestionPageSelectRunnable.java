package app.practice;

public final class QuestionPageSelectRunnable implements Runnable {

    public final QuestionFragment fragment;
    public final int position;

    public QuestionPageSelectRunnable(QuestionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.listener.onQuestionAction(position, fragment.question);
    }
}
