/*
 * Shows one level's story, which comes from the "level" parcelable extra, and hands the continue
 * bar to a StorySummaryClickListener built from this activity and that level. The startActivity
 * override finishes this screen after every launch, so whatever the listener opens slides in from
 * the right. Back and the action bar's home button both close the screen with a slide out to the
 * right.
 */
package se.callevan.takorkort.levels.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import app.game.list.AppUtils;
import app.story.nav.StorySummaryClickListener;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * A story level: the level's story, and the bar that leads on to its summary. Any activity started from
 * here replaces this screen, as in the other levels.
 */
public class StoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or level leaves the bare layout: there is no title, no text and
        // no click handler on the bar.
        Level level = extras == null ? null : extras.getParcelable("level");
        if (level == null) {
            return;
        }
        updateActionBarTitle(level.getHeaderTitle());
        TextView story = findViewById(R.id.story_text);
        // A null story text is turned into an empty string before toSpanned, so a level without a
        // story shows an empty text view.
        story.setText(AppUtils.toSpanned(level.getStoryText() == null ? "" : level.getStoryText()));
        findViewById(R.id.continue_bar).setOnClickListener(new StorySummaryClickListener(this, level));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // finish comes after super.startActivity, so the new screen is already launched when this
        // one closes. The transition must be set after both calls so it applies to this switch.
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes through onBackPressed so both exits use the same animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called. finish followed by the override gives the slide-out that the
        // default back handling would not give.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }
}
