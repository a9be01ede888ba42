package se.callevan.takorkort.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that app.game.list.OnScrollChangedListener names; no layout uses it and nothing listens to it.
 */
public class ScrollViewExtended extends ScrollView {

    public ScrollViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
