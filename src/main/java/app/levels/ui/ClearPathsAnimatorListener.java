/*
 * When the animation it is attached to ends, drops the view's growing link path and highlight
 * shape and requests a redraw.
 */
package app.levels.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import se.callevan.takorkort.levels.LevelBaseView;

/**
 * Animator listener that clears pending and highlight paths when an animation ends.
 */
public class ClearPathsAnimatorListener extends AnimatorListenerAdapter {
    public final LevelBaseView levelView;

    public ClearPathsAnimatorListener(LevelBaseView levelView) {
        this.levelView = levelView;
    }

    @Override
    public void onAnimationEnd(Animator valueAnimator) {
        super.onAnimationEnd(valueAnimator);
        levelView.pendingPath = null;
        levelView.highlightPath = null;
        // Without invalidate the last animated frame would stay on screen until some other redraw.
        levelView.invalidate();
    }
}
