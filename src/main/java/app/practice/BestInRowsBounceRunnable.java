/*
 * Celebration on the best-in-rows result screen. It plays confetti on the activity's confetti view
 * and, if the new-record layout exists, drops that layout from 100 pixels above into place with a
 * two-second bounce.
 */
package app.practice;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import app.game.list.AppUtils;
import se.callevan.takorkort.practice.BestInRowsResultActivity;

public final class BestInRowsBounceRunnable implements Runnable {

    public final BestInRowsResultActivity activity;

    public BestInRowsBounceRunnable(BestInRowsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.playConfetti(activity.konfettiView);
        View view = activity.newRecordLayout;
        // When the layout is null, the confetti still plays and only the bounce is skipped.
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -100f, 0f);
            animator.setDuration(2000L);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
        }
    }
}
