/*
 * When an item in the answered-questions list is tapped, the pager jumps to that question and the
 * activity's answered dialog closes.
 */
package app.results.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;

public final class AnsweredResultItemClickListener implements AdapterView.OnItemClickListener {
    public final ExamAnsweredResultActivity activity;
    public final ViewPager pager;

    public AnsweredResultItemClickListener(final ExamAnsweredResultActivity activity, final ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Objects.requireNonNull(activity);
        // The list position is used directly as the pager page, so list items and pager pages must
        // be in the same order.
        pager.setCurrentItem(position);
        activity.answeredDialog.dismiss();
    }
}
