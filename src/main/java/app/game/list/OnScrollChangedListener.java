/*
 * Callback through which a scroll view reports its new and previous scroll offsets.
 */
package app.game.list;

import se.callevan.takorkort.utils.ScrollViewExtended;

public interface OnScrollChangedListener {
    void onScrollChanged(ScrollViewExtended view, int x, int y, int oldX, int oldY);
}
