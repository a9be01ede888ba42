package se.callevan.takorkort.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.game.list.OnScrollChangedListener;

/**
 * A ScrollView that tells a listener where it has scrolled to.
 */
public class ScrollViewExtended extends ScrollView {

    private OnScrollChangedListener scrollChangedListener;

    public ScrollViewExtended(Context context) {
        super(context);
    }

    public ScrollViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
