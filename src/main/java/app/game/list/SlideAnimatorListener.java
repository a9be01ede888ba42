/*
 * Sets a view's visibility around a slide animation: a view being shown is made visible when the
 * animation starts, and a view being hidden is set to GONE when it ends.
 */
package app.game.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SlideAnimatorListener extends AnimatorListenerAdapter {
    public final boolean shouldShow;
    public final View target;

    public SlideAnimatorListener(boolean shouldShow, View target) {
        this.shouldShow = shouldShow;
        this.target = target;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.shouldShow) {
        } else {
            this.target.setVisibility(View.GONE);
        }

        this.target.clearAnimation();
    }

    /**
     * Visibility is set at the start rather than the end, so a view sliding in can be seen while
     * it moves.
     */
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (this.shouldShow) {
            this.target.setVisibility(View.VISIBLE);
        }
    }
}
