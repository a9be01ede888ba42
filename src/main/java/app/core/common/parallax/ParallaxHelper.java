/*
 * Applies a parallax shift to the list's first row on each scroll event while row 0 is at the top,
 * then forwards both scroll callbacks to an optional scrollListener. The ratio is read once from
 * styled attributes at construction.
 */
package app.core.common.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import app.more.AttrIds;

import se.callevan.hp.gratis.R;

/**
 * Gives a list's first row a parallax effect while the list scrolls, and hands the scroll on.
 */
public class ParallaxHelper implements AbsListView.OnScrollListener {

    public AbsListView.OnScrollListener scrollListener;
    private final ListView listView;
    private final float parallaxRatio;

    public ParallaxHelper(Context context, AttributeSet attrs, ListView listView) {
        this.listView = listView;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.parallaxScrollView);
        // The ratio defaults to 1.9 when the attribute is absent. recycle frees the TypedArray, so
        // it has to come after the read.
        parallaxRatio = typedArray.getFloat(R.styleable.ParallaxScroll_parallax_factor, 1.9f);
        typedArray.recycle();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once row 0 leaves the top, its last offset is left as it was.
        if (firstVisibleItem == 0 && listView.getChildCount() > 0) {
            ParallaxItem first = new ParallaxItem(listView.getChildAt(0));
            // The shift is the row's scrolled-off distance divided by the ratio. For example, top
            // -190 with ratio 1.9 gives translationY 100, so the row moves 90 pixels while the
            // list moves 190.
            first.setOffset(-listView.getChildAt(0).getTop() / parallaxRatio);
            // Each event builds a new ParallaxItem with scale 1, so apply also resets any earlier
            // scale.
            first.apply();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
