/*
 * Runnable that animates a ScrollView's scrollY over one second to the height of its first child,
 * bringing the end of the content into view; the view must already hold a child.
 */
package app.practice;

import android.animation.ObjectAnimator;
import android.widget.ScrollView;

public final class ScrollToBottomTask implements Runnable {
    public final ScrollView scrollView;

    public ScrollToBottomTask(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int height = scrollView.getChildAt(0).getHeight();
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", height);
        animator.setDuration(1000);
        animator.start();
    }
}
