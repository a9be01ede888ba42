/*
 * Opens StoryActivity with the last level of type 5 in the bundled levels. It checks that the
 * story text is shown as AppUtils.toSpanned renders it, and that continue_bar starts
 * SummaryActivity for the same level and finishes the story screen.
 */
package se.callevan.takorkort.levels.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.list.AppUtils;
import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.levels.SummaryActivity;

/** A story level shows its story and leads on to its summary. */
@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    @Test
    public void theStoryLeadsToTheSummary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BundledContent.fill(context);
        Level story = null;
        // Keeps the last match. If no level has type 5, story stays null and the test fails at its
        // first use.
        for (Level level : new FileHelper(context).loadLevels("se")) if (level.getType() == 5) story = level;
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                new Intent(context, StoryActivity.class).putExtra("level", (Parcelable) story)).setup().get();
        // Both sides are compared as plain strings, so spans from the markup do not affect the
        // check.
        assertEquals(AppUtils.toSpanned(story.getStoryText()).toString(),
                ((TextView) activity.findViewById(R.id.story_text)).getText().toString());

        activity.findViewById(R.id.continue_bar).performClick();
        // The summary must get the same level, matched by id, under the "level" extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(story.getID(), ((Level) next.getParcelableExtra("level")).getID());
        assertTrue(activity.isFinishing());
    }
}
