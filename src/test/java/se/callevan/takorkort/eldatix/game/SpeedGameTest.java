/*
 * Plays the speed game in Robolectric with a paused main looper, moving the clock with idle so
 * timer ticks, set changes and result starts happen at known times. Each set is a
 * RoadSignGameFragment whose arguments hold the tiles. tap finds a right or wrong tile there and
 * clicks the matching grid row, and elapsed reads the time used from the progress bar. A right
 * answer is expected to score the remaining time divided by ten. A wrong tap or the timer running
 * out starts the result screen with the total and the answered signs. The last tests feed that
 * screen built intents and check the stored HighScore and the user's entry on the
 * realtime-database top list.
 */
package se.callevan.takorkort.eldatix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.database.DatabaseManager;
import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.highscore.HighScoreFirebaseEntity;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.eldatix.game.words.WordGameAdapter;

/** The speed game: a round of road signs or words, its result, the record and the score on the top list. */
@RunWith(RobolectricTestRunner.class)
public class SpeedGameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BundledContent.fill(context);
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        // Gives every sound a 120 ms duration with no preparation delay, so the game's correct and
        // incorrect sounds can be created and played within the idle steps.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(120, 0));
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs everything due by then, so the
        // game timer ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RoadSignGameFragment currentSet(EldaTixGameActivity game) {
        // The set on screen is the fragment that currently fills the game layout; a new set
        // replaces it, so the returned reference changes after an answer.
        return (RoadSignGameFragment) game.getSupportFragmentManager().findFragmentById(R.id.layout_eldatix_game);
    }

    /** Taps the right tile, or a wrong one, of the set on screen. */
    private static void tap(EldaTixGameActivity game, boolean right) {
        RoadSignGameFragment set = currentSet(game);
        // tap relies on the arguments' tile order matching the grid's adapter positions, so index
        // i here is row i there.
        List<RoadSignGameObject> tiles = set.getArguments().getParcelableArrayList(RoadSignGameFragment.ARG_OBJECTS);
        RecyclerView grid = set.getView().findViewById(R.id.eldatix_game_recycler_view);
        // Clicks the first tile whose isCorrect equals right; if none matches, nothing is clicked.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isCorrect() == right) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
    }

    private static int elapsed(EldaTixGameActivity game) {
        // The bar's progress is the time used so far, in the same units as
        // EldaTixGameActivity.TIME, which the point checks subtract it from.
        return ((ProgressBar) game.findViewById(R.id.eldatix_game_progress_bar)).getProgress();
    }

    @Test
    public void aRightAnswerScoresByItsTimeAndAWrongOneEndsTheGame() {
        EldaTixGameActivity game = Robolectric.buildActivity(EldaTixGameActivity.class).setup().get();
        // A short idle lets the first set's fragment attach before it is read.
        idle(10);
        RoadSignGameFragment first = currentSet(game);
        assertEquals(4, first.getArguments().getParcelableArrayList(RoadSignGameFragment.ARG_OBJECTS).size());

        idle(2500);
        // The expected points are read from the bar just before the tap, so the sum shown
        // afterwards can be compared exactly; after 2.5 s they must lie between 700 and 760.
        int points = (EldaTixGameActivity.TIME - elapsed(game)) / 10;
        assertTrue(points > 700 && points < 760);
        tap(game, true);
        // The one-second idle covers the step from the answered set to the next one, which the
        // reference check below confirms.
        idle(1000);
        assertEquals(String.valueOf(points), ((TextView) game.findViewById(R.id.textview_eldatix_game_points_sum)).getText().toString());
        assertTrue(currentSet(game) != first);

        // A wrong tap ends the game; after the 1.2 s idle the result screen has been started.
        tap(game, false);
        idle(1200);
        Intent toResult = shadowOf(game).getNextStartedActivity();
        // Only the first answer scored, so the total equals its points.
        assertEquals(points, toResult.getIntExtra("total", -1));
        ArrayList<RoadSignGameObject> answered = toResult.getParcelableArrayListExtra("answered_rs");
        // Both the right and the wrong sign are listed as answered.
        assertEquals(2, answered.size());
        // The default of true makes this check fail if the TIMEOUT extra is missing, not only when
        // it is true.
        assertFalse(toResult.getBooleanExtra(RoadSignGameResultActivity.TIMEOUT, true));

        RoadSignGameResultActivity result = Robolectric.buildActivity(RoadSignGameResultActivity.class, toResult).setup().get();
        // Of the two answered signs only one was right, and the result count shows 1.
        assertEquals(context.getString(R.string.highscore_total_result, 1),
                ((TextView) result.findViewById(R.id.eldatix_game_result_count)).getText().toString());
    }

    @Test
    public void theTimeRunningOutEndsTheGameAndKeepsTheRightAnswers() {
        EldaTixGameActivity game = Robolectric.buildActivity(EldaTixGameActivity.class).setup().get();
        idle(1000);
        tap(game, true);
        idle(600);
        // After one right answer and 600 ms the game is still running, so no activity has been
        // started yet.
        assertTrue(shadowOf(game).getNextStartedActivity() == null);

        // Idling a full TIME from here passes the limit however much time was already used, so the
        // timer ends the game.
        idle(EldaTixGameActivity.TIME);
        Intent toResult = shadowOf(game).getNextStartedActivity();
        assertTrue(game.isFinishing());
        // Only the one right answer is listed; the timeout adds no sign of its own.
        assertEquals(1, toResult.getParcelableArrayListExtra("answered_rs").size());
        RoadSignGameResultActivity result = Robolectric.buildActivity(RoadSignGameResultActivity.class, toResult).setup().get();
        assertEquals(context.getString(R.string.highscore_total_result, 1),
                ((TextView) result.findViewById(R.id.eldatix_game_result_count)).getText().toString());
    }

    @Test
    public void theWordGameAsksForTheWordsRightAnswer() {
        EldaTixGameActivity game = Robolectric.buildActivity(EldaTixGameActivity.class).setup().get();
        idle(10);
        DatabaseManager manager = DatabaseManager.getInstance(context);
        // Draws a random set of the "words" type from the database and swaps it into the visible
        // grid through a WordGameAdapter with the two answer sounds.
        ArrayList<RoadSignGameObject> words = manager.getRandomGameObjects(manager.getReadableDatabase(), "words", "se");
        RecyclerView grid = currentSet(game).getView().findViewById(R.id.eldatix_game_recycler_view);
        grid.setAdapter(new WordGameAdapter(words, game, game, MediaPlayer.create(context, R.raw.correctanswer),
                MediaPlayer.create(context, R.raw.incorrectanswer)));
        // A second idle lets the grid lay out the new rows before a holder is looked up.
        idle(10);

        int right = 0;
        while (!words.get(right).isCorrect()) right++;
        View rightTile = grid.findViewHolderForAdapterPosition(right).itemView;
        // A word tile shows the object's image name as its text.
        assertEquals(words.get(right).getImageName(), ((TextView) rightTile.findViewById(R.id.word_game_text)).getText().toString());
        idle(2000);
        // Points are read just before the click, so the tile's "+N" label and the later sum must
        // both equal them.
        int points = (EldaTixGameActivity.TIME - elapsed(game)) / 10;
        rightTile.performClick();
        assertEquals("+" + points, ((TextView) rightTile.findViewById(R.id.points_added)).getText().toString());
        // After a second the tile's points have been added to the running sum.
        idle(1000);
        assertEquals(String.valueOf(points), ((TextView) game.findViewById(R.id.textview_eldatix_game_points_sum)).getText().toString());
    }

    @Test
    public void eachRoundHasOneRightAnswerAndNoSignsGiveNoRound() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        android.database.sqlite.SQLiteDatabase db = manager.getWritableDatabase();
        // Removes one Swedish sign first, so the draws below run on a smaller pool.
        db.execSQL("DELETE FROM EldaTix WHERE Language=? AND Name=?", new Object[]{"se", "Varning för älg"});
        // Thirty random draws must each hold exactly one right sign.
        for (int i = 0; i < 30; i++) {
            int right = 0;
            for (RoadSignGameObject sign : manager.getRandomGameObjects(db, "eldatix", "se")) if (sign.isCorrect()) right++;
            assertEquals(1, right);
        }
        // With no Swedish signs left, a draw gives an empty list instead of a round.
        db.execSQL("DELETE FROM EldaTix WHERE Language=?", new Object[]{"se"});
        assertTrue(manager.getRandomGameObjects(db, "eldatix", "se").isEmpty());
    }

    /**
     * Builds the intent the result screen gets from a finished game: answered signs with ids from
     * 301 upward and a points total.
     */
    private static Intent result(Context context, int points, int answered) {
        ArrayList<RoadSignGameObject> signs = new ArrayList<>();
        // Every sign uses the same image; only ids and names differ.
        for (int i = 0; i < answered; i++) signs.add(new RoadSignGameObject(301 + i, "sign_curve.png", "sign " + i));
        return new Intent(context, RoadSignGameResultActivity.class)
                .putParcelableArrayListExtra(RoadSignGameResultActivity.ANSWERED_ELDATIX, signs)
                .putExtra(RoadSignGameResultActivity.TOTAL_POINTS, points);
    }

    /**
     * Polls the user's entry under SWE and the chart name with single-value reads, at most 100
     * times, and returns null if it never appears.
     */
    private HighScoreFirebaseEntity onTopList(String uid) throws InterruptedException {
        // A one-element array lets the anonymous listener hand its result back, since a local
        // variable it captures must be effectively final.
        HighScoreFirebaseEntity[] entry = new HighScoreFirebaseEntity[1];
        for (int i = 0; i < 100 && entry[0] == null; i++) {
            FirebaseDatabase.getInstance(UserManager.getFirebaseApp(context)).getReference().child("SWE")
                    .child(context.getString(R.string.highscore_chart)).child(uid)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            entry[0] = snapshot.getValue(HighScoreFirebaseEntity.class);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                        }
                    });
            // Idles so a delivered callback runs, and sleeps so the write and the read have real
            // time to complete.
            idle(10);
            Thread.sleep(50);
        }
        return entry[0];
    }

    @Test
    public void aNewRecordIsKeptCelebratedAndSentToTheTopList() throws Exception {
        // Creating the account signs the user in, so the record is sent under this uid.
        UserManager.getFirebaseAuth(context).createUserWithEmailAndPassword("speed@example.com", "secret1");
        String uid = UserManager.getFirebaseAuth(context).getCurrentUser().getUid();

        // 1800 points on the first round ever is a new record.
        RoadSignGameResultActivity first = Robolectric.buildActivity(RoadSignGameResultActivity.class, result(context, 1800, 3)).setup().get();
        idle(10);
        assertEquals(View.VISIBLE, first.findViewById(R.id.new_record_layout).getVisibility());
        // The record is celebrated with one running confetti system.
        assertEquals(1, ((KonfettiView) first.findViewById(R.id.viewKonfetti)).getActiveSystems().size());
        HighScore saved = new FileHelper(context).getHighScore(Kind.ROAD_SIGN_GAMES.toString());
        assertEquals(1800, saved.getBestPoints());
        assertEquals(2, saved.getBestTotalRows());
        assertEquals(1, saved.getTotalRounds());
        // One game leaves two entries in the round history, and the second game below adds one
        // more.
        assertEquals(2, saved.getLastRounds().size());
        HighScoreFirebaseEntity entry = onTopList(uid);
        assertNotNull(entry);
        assertEquals(1800, entry.getBestPoints());
        assertNotNull(entry.getBestPointsAt());
        // The button to review the signs passes all three answered signs under "roadSign" and the
        // result title as "category".
        first.findViewById(R.id.btn_goto_eldatix).performClick();
        Intent toSigns = shadowOf(first).getNextStartedActivity();
        assertEquals(3, toSigns.getParcelableArrayListExtra("roadSign").size());
        assertEquals(context.getString(R.string.exam_result_title), toSigns.getStringExtra("category"));

        // A second round of 900 points does not beat 1800: the record banner stays hidden, the
        // best stays 1800, and the round count and history each grow by one.
        RoadSignGameResultActivity second = Robolectric.buildActivity(RoadSignGameResultActivity.class, result(context, 900, 2)).setup().get();
        idle(10);
        assertEquals(View.GONE, second.findViewById(R.id.new_record_layout).getVisibility());
        saved = new FileHelper(context).getHighScore(Kind.ROAD_SIGN_GAMES.toString());
        assertEquals(1800, saved.getBestPoints());
        assertEquals(2, saved.getTotalRounds());
        assertEquals(3, saved.getLastRounds().size());
    }
}
