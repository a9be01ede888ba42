/*
 * On each animation frame, extends a link path from a fixed start point to the animated "x" and
 * "y" values, rebuilds the highlight around a centre point, then redraws the level view. The
 * animator must supply int values named "x", "y" and "radius", or the casts fail. The curved flag
 * picks a rounded rectangle centred on x = 0 instead of a circle.
 */
package app.levels.ui;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.Point;

import se.callevan.takorkort.levels.LevelBaseView;

/**
 * AnimatorUpdateListener for the Path drawn between two Levels
 */
public final class LevelPathAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LevelBaseView levelView;
    public final Point startPoint;
    public final boolean curved;
    public final Point center;

    public LevelPathAnimatorListener(LevelBaseView levelBaseView, Point startPoint, boolean curved, Point center) {
        this.levelView = levelBaseView;
        this.startPoint = startPoint;
        this.curved = curved;
        this.center = center;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int x = (Integer) valueAnimator.getAnimatedValue("x");
        int y = (Integer) valueAnimator.getAnimatedValue("y");
        // The path is created lazily from startPoint on the first frame; later frames only append
        // segments, so the line grows through every animated position.
        if (levelView.pendingPath == null) {
            (levelView.pendingPath = new Path()).moveTo(startPoint.x, startPoint.y);
        }
        levelView.pendingPath.lineTo(x, y);
        int radius = (Integer) valueAnimator.getAnimatedValue("radius");
        if (curved) {
            // exam node: rounded rectangle that grows with the animated radius
            int halfWidth = levelView.dpToPx(radius + 111);
            int topOffset = levelView.dpToPx(radius + 6);
            int bottomOffset = levelView.dpToPx(radius + 6);
            float cornerRadius = levelView.dpToPx(radius + 13);
            levelView.highlightPath = LevelBaseView.roundedRectPath(-halfWidth, topOffset + center.y,
                    halfWidth, center.y - bottomOffset, cornerRadius, cornerRadius);
        } else {
            if (levelView.highlightPath == null) {
                levelView.highlightPath = new Path();
            }
            // Circles are added to the existing path rather than replacing it, so each frame adds
            // one more ring until the path is cleared.
            levelView.highlightPath.addCircle(center.x, center.y, levelView.dpToPx(radius), Path.Direction.CW);
        }
        levelView.invalidate();
    }
}
