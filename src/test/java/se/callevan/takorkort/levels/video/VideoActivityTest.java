/*
 * Opens VideoActivity with the last bundled level of type 8, once with a package under YouTube's
 * name installed in the shadow package manager and once without it. With the package installed,
 * the player view must hold the level's YouTube id and be playing, and continue_bar must open the
 * summary and finish the activity. Without it, the video text shows the missing-YouTube message.
 */
package se.callevan.takorkort.levels.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcelable;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.levels.SummaryActivity;

/** A video level: its video plays where YouTube is installed, and it leads on to its summary. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private VideoActivity open() throws Exception {
        BundledContent.fill(context);
        Level video = null;
        for (Level level : new FileHelper(context).loadLevels("se")) if (level.getType() == 8) video = level;
        Intent intent = new Intent(context, VideoActivity.class).putExtra("level", (Parcelable) video);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    @Test
    public void theLevelsVideoPlaysAndLeadsToTheSummary() throws Exception {
        // Installs a bare PackageInfo with YouTube's package name, so the activity finds YouTube
        // installed and sets up the player instead of the missing-app text.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(context.getPackageManager()).installPackage(youtube);
        VideoActivity activity = open();
        YouTubePlayerView player = activity.findViewById(R.id.youtube_player);
        Level level = activity.getIntent().getParcelableExtra("level");
        // videoId and playing are fields on the player view that record what the activity asked it
        // to do.
        assertEquals(level.getYoutubeID(), player.videoId);
        assertTrue(player.playing);

        activity.findViewById(R.id.continue_bar).performClick();
        assertEquals(SummaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutYouTubeItSaysSo() throws Exception {
        VideoActivity activity = open();
        assertEquals(activity.getString(R.string.youtube_missing_info_extra),
                ((TextView) activity.findViewById(R.id.video_text)).getText().toString());
    }
}
