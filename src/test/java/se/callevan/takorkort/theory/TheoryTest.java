/*
 * Exercises the theory chapter list, the pager that reads a theory, its audio player and the
 * marking of a read theory, using Robolectric and the content that BundledContent.fill stores
 * before each test. Each test builds TheoryMainActivity, clicks a TheoryRowView found in its
 * layout, and passes the started intent to TheoryView, so the reader gets the same extras the list
 * sends. Polling loops with sleeps wait for work the app finishes after the call returns: the
 * audio download and the progress post.
 */
package se.callevan.takorkort.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.TheoryRowView;

/** The theory chapters, reading a theory, and its audio. */
@RunWith(RobolectricTestRunner.class)
public class TheoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        // Runs before each test, so every activity below finds the bundled chapters when it loads.
        BundledContent.fill(context);
    }

    @Test
    public void chaptersOpenTheTappedTheoryAndLockedOnesTheUpgrade() {
        TheoryMainActivity chapters = Robolectric.buildActivity(TheoryMainActivity.class).setup().get();
        List<TheoryRowView> theories = BundledContent.views(chapters.findViewById(R.id.theory_main_layout), TheoryRowView.class);
        // The bundled content yields four chapter rows, and this count follows that content.
        assertEquals(4, theories.size());

        TheoryRowView second = theories.get(1);
        second.performClick();
        Intent toTheory = shadowOf(chapters).getNextStartedActivity();
        ArrayList<Theory> pages = toTheory.getExtras().getParcelableArrayList("theoryObjects");
        // The reader gets the whole list under "theoryObjects" and the start index under "no". The
        // test checks that the index picks the tapped row's theory, and a missing "no" makes
        // get(-1) throw.
        assertEquals(second.getTheory().getID(), pages.get(toTheory.getIntExtra("no", -1)).getID());

        for (TheoryRowView row : theories) {
            // getNextStartedActivity returns the earliest start not yet read, so the check below
            // covers the first locked row. If no row is locked, nothing starts and the check fails
            // on null.
            if (row.getTheory().isNotAvailable()) row.performClick();
        }
        assertEquals(UpgradeActivity.class.getName(), shadowOf(chapters).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChapterWithAudioShowsThePlayerWhichPlaysTheServedTrack() throws Exception {
        TheoryMainActivity chapters = Robolectric.buildActivity(TheoryMainActivity.class).setup().get();
        BundledContent.views(chapters.findViewById(R.id.theory_main_layout), TheoryRowView.class).get(0).performClick();
        TheoryView reader = Robolectric.buildActivity(TheoryView.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        // The bundled first chapter must have no audio on its first page and audio on its second,
        // so the player starts hidden.
        assertEquals(View.GONE, reader.audioPlayer.getVisibility());

        ViewPager pager = reader.findViewById(R.id.theory_pager);
        pager.setCurrentItem(1);
        // Drains the main looper so that work posted by the page change runs before the visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reader.audioPlayer.getVisibility());
        String audio = reader.currentTheory.getAudioURL();
        assertEquals(audio, reader.audioPlayer.playlist.get(0).url);
        // the player streams the track meanwhile; the device's media player knows its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1_000, 0));
        // The first click starts playback and the second pauses it, so isPlaying goes from true to
        // false.
        reader.audioPlayer.playButton.performClick();
        assertTrue(reader.audioPlayer.jcPlayer.isPlaying());
        reader.audioPlayer.playButton.performClick();
        assertTrue(!reader.audioPlayer.jcPlayer.isPlaying());
        // and the track is downloaded from the server for the next time
        File kept = context.getFileStreamPath("audio_" + reader.currentTheory.getID() + ".mp3");
        // Polls up to 100 times at 50 ms, about five seconds, for "audio_<id>.mp3" in the app's
        // files directory. File.length() is 0 for a missing file, so a download that never lands
        // fails the check below.
        for (int i = 0; i < 100 && !kept.exists(); i++) Thread.sleep(50);
        assertTrue(kept.length() > 0);

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to page 0 hides the player again.
        assertEquals(View.GONE, reader.audioPlayer.getVisibility());
    }

    @Test
    public void readingATheoryToTheEndMarksItDoneAndPostsTheProgress() throws Exception {
        // The next line reads getCurrentUser right away without waiting on the returned task, and
        // progress is later looked up by that user's uid.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context)
                .createUserWithEmailAndPassword("reader@example.com", "secret1");
        String uid = se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        TheoryMainActivity chapters = Robolectric.buildActivity(TheoryMainActivity.class).setup().get();
        BundledContent.views(chapters.findViewById(R.id.theory_main_layout), TheoryRowView.class).get(0).performClick();
        TheoryView reader = Robolectric.buildActivity(TheoryView.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling the first MathView in the pager down 50 px is what the assertion below expects
        // to mark the theory done.
        BundledContent.views(reader.findViewById(R.id.theory_pager), se.callevan.takorkort.theory.MathView.class).get(0).scrollTo(0, 50);
        assertTrue(reader.currentTheory.getDone());
        // Drains the main looper and then sleeps 50 ms, for up to 100 rounds, until StandInServer
        // holds progress for the uid. Exactly one entry is then required.
        for (int i = 0; i < 100 && stub.backend.StandInServer.progress(uid).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, stub.backend.StandInServer.progress(uid).size());
        // Signs out at the end. This is skipped if an assertion above fails.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).signOut();
    }
}
