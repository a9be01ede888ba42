/*
 * Slides a view vertically in or out by animating its translationY, and leaves visibility changes
 * to SlideAnimatorListener.
 */
package app.game.list;

import android.view.View;

public final class ViewSlideRunnable implements Runnable {
    public final View view;
    public final boolean show;

    public ViewSlideRunnable(View view, boolean show) {
        this.view = view;
        this.show = show;
    }

    public final void run() {
        View slideView = this.view;
        boolean slideIn = this.show;
        // Showing starts 60 pixels past the view's own height and ends at 0, and hiding does the
        // reverse; a 200-pixel-tall view slides in from 260 to 0 over 250 ms, or out to 260 over
        // 450 ms.
        int offset = slideIn ? this.view.getHeight() + 60 : 0;
        float startY = (float) offset;
        slideView.setTranslationY(startY);
        View animatedView = this.view;
        offset = slideIn ? 0 : this.view.getHeight() + 60;
        final long duration = slideIn ? 250L : 450L;
        animatedView.animate().translationY((float) offset).setDuration(duration).setListener(new SlideAnimatorListener(slideIn, animatedView));
    }
}
