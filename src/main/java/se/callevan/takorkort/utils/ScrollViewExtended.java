package se.callevan.takorkort.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling an app.game.list.OnScrollChangedListener is told of; nothing registers one.
 */
public class ScrollViewExtended extends ScrollView {

    public ScrollViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
