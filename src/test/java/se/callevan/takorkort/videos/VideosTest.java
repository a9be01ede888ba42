/*
 * Checks the video list screen against the bundled videos. It covers the first row's thumbnail id
 * and a tap that shows a dialog when the YouTube app is absent but starts a player intent once it
 * is installed. It also covers the billboard at adapter position 0, which opens the channel URL,
 * and the release of thumbnail loaders when the screen is destroyed.
 */
package se.callevan.takorkort.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.onboarding.BundledContent;
import app.video.list.VideoListAdapter;
import app.video.list.VideoViewHolder;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.utils.layout.BillboardView;

/** The video list: thumbnails, playing a video in the YouTube app, the channel billboard. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        BundledContent.fill(context);
    }

    private static VideoViewHolder firstVideo(RecyclerView list) {
        // Returns the first laid-out child whose holder is a VideoViewHolder, skipping other rows
        // such as the billboard, and fails the test if none is found.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof VideoViewHolder) return (VideoViewHolder) holder;
        }
        throw new AssertionError("no video row");
    }

    @Test
    public void aVideoPlaysInTheYouTubeAppOrTellsThatItIsMissing() {
        ActivityController<VideosMainActivity> controller = Robolectric.buildActivity(VideosMainActivity.class).setup();
        VideosMainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates child rows only during layout, so the list is measured and laid out
        // at 480×2000 px first.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Reading the "Videos" object through FileHelper gives the expected ids for the rows.
        List<Video> videos = new FileHelper(context).loadObject("Videos");

        VideoViewHolder row = firstVideo(list);
        YouTubeThumbnailView thumbnail = row.thumbnailView;
        assertEquals(videos.get(0).getYoutubeID(), thumbnail.videoId);

        row.linearLayout.performClick();
        // With no YouTube package installed, a tap shows a dialog instead of starting an activity.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registering com.google.android.youtube with the shadow package manager makes the next
        // tap start the player, with the video's id in "video_id".
        shadowOf(context.getPackageManager()).installPackage(youtube);
        row.linearLayout.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(videos.get(0).getYoutubeID(), play.getStringExtra("video_id"));

        ((BillboardView) list.findViewHolderForAdapterPosition(0).itemView).clickTarget.performClick();
        assertEquals(context.getString(R.string.yt_url), shadowOf(activity).getNextStartedActivity().getData().toString());

        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        // Destroying the screen must release the loaders held in viewToLoader. They stay in the
        // map, and the first one throws IllegalStateException when it is used again.
        controller.pause().stop().destroy();
        assertFalse(adapter.viewToLoader.isEmpty());
        try {
            adapter.viewToLoader.values().iterator().next().setVideo("x");
            throw new AssertionError("loaders are released when the screen goes");
        } catch (IllegalStateException expected) {
        }
    }
}
