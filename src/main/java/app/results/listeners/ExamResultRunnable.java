/*
 * Plays the confetti animation on the result activity's konfetti view. The view is read when the
 * runnable runs, not when it is built.
 */
package app.results.listeners;

import app.game.list.AppUtils;

import se.callevan.takorkort.exam.results.ExamResultActivity;

public final class ExamResultRunnable implements Runnable {
    public final ExamResultActivity activity;

    public ExamResultRunnable(final ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppUtils.playConfetti(this.activity.konfettiView);
    }
}
