package app.core.common.parallax;

import android.view.View;

/**
 * A view that moves (and may shrink) slower than the content it scrolls with.
 */
public class ParallaxItem {

    private final View view;
    private float offset;
    private float scale = 1;

    public ParallaxItem(View view) {
        this.view = view;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Moves the view by its offset and scales it. */
    public void apply() {
        view.setTranslationY(offset);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
