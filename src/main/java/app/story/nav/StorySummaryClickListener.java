/*
 * Opens the summary screen for a level from a story screen. The click puts the level into a bundle
 * under "level" and builds a SummaryActivity intent from the application context. It starts that
 * intent from the story activity without finishing it.
 */
package app.story.nav;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.levels.story.StoryActivity;

public final class StorySummaryClickListener implements View.OnClickListener {

    public final StoryActivity activity;
    public final Level level;

    public StorySummaryClickListener(StoryActivity activity, Level level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onClick(View v) {

        Intent summaryIntent = new Intent(activity.getApplicationContext(), SummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", level);
        summaryIntent.putExtras(bundle);
        activity.startActivity(summaryIntent);
    }
}
