/*
 * Grid layout manager that reports both scroll directions as disabled, so a RecyclerView using it
 * lays items out as a fixed grid and ignores scroll gestures.
 */
package se.callevan.takorkort.eldatix.game;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Custom GridLayoutManager with no scrolling capabilities
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
