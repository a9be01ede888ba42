/*
 * Animates the fragment's scroll view from its current scrollY to the level view's
 * getCurrentPosition value, using ObjectAnimator's default duration.
 */
package app.levels.ui;

import android.animation.ObjectAnimator;

/** Runnable used to scroll to the current level */
public final class ScrollToCurrentLevelRunnable implements Runnable {
    public final LevelsFragment fragment;

    public ScrollToCurrentLevelRunnable(LevelsFragment fragment) { this.fragment = fragment; }

    @Override
    public final void run() {
        ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(
                fragment.scrollView,
                "scrollY",
                fragment.levelBaseView.getCurrentPosition());
        scrollAnimator.start();
    }
}
