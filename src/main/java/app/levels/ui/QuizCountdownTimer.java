/*
 * Shows the remaining quiz time on the activity's timer view at each tick; onFinish does nothing
 * here.
 */
package app.levels.ui;

import android.os.CountDownTimer;

import app.game.list.AppUtils;

import se.callevan.takorkort.levels.QuizViewActivity;

/**
 * CountDownTimer subclass that updates the quiz's timerView with the remaining time.
 */
public class QuizCountdownTimer extends CountDownTimer {

    public final QuizViewActivity quizActivity;

    public QuizCountdownTimer(QuizViewActivity quizActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.quizActivity = quizActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds to the nearest second rather than truncating, so 59,600 ms left shows as 60
        // seconds, not 59.
        int seconds = (int) Math.round((double) millisUntilFinished / 1000);
        quizActivity.timerView.setText(AppUtils.formatSecondsAsTime(seconds));
    }

    @Override
    public void onFinish() {
    }
}
