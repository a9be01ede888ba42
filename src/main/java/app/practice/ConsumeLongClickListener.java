/*
 * Shared long-click listener that returns true, consuming each long click so the view's default
 * long-press behaviour does not run.
 */
package app.practice;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {

    public static final ConsumeLongClickListener instance = new ConsumeLongClickListener();

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
