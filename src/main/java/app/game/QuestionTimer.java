package app.game;

import android.os.CountDownTimer;

import java.util.ArrayList;

import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.game.GameViewActivity;

/**
 * Timer that keeps track on the time elapsed when answering a question.
 */
public class QuestionTimer extends CountDownTimer {
    public final GameViewActivity activity;

    /**
     * Creates a countdown timer for the current question.
     *
     * @param millisInFuture    Number of milliseconds in the future from the call to start() until the countdown is done and onFinish() is called.
     * @param countDownInterval Interval milliseconds that will elapse before onTick is called.
     */
    public QuestionTimer(GameViewActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * When the timer reaches zero, generate a timed out question.
     */
    @Override
    public void onFinish() {
        Question question = this.activity.questions.get(this.activity.questionOrder.get(this.activity.currentQuestion));
        ArrayList<Integer> ans = new ArrayList<>();
        ans.add(-1);
        question.setAnswered(ans);
        question.setDone(false);
        this.activity.handleAnswer(this.activity.currentQuestion, question);
    }

    /**
     * On each tick update the textview on which the timer is showing.
     * @param millisUntilFinished       Time left in milliseconds
     */
    @Override
    public void onTick(long millisUntilFinished) {
        int seconds = (int) Math.round(millisUntilFinished / 1000.0);
        activity.timerText.setTextColor(AppUtils.getColorCompat(activity.getApplicationContext(),
                (seconds < 10) ? R.color.main_red : R.color.actionbar_text_color));
        activity.timerText.setText(AppUtils.formatSecondsAsTime(seconds));
    }
}
