/*
 * Opens SummaryActivity for the result screen's level, passed as the "level" parcelable. It then
 * finishes the result activity so going back does not return to it.
 */
package app.results.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Objects;

import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.levels.SummaryActivity;

public final class SummaryClickListener implements View.OnClickListener {
    public final ExamResultActivity activity;

    public SummaryClickListener(final ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A null activity fails here with a NullPointerException before any intent is built.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity.getApplicationContext(), SummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", activity.level);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

}
