/*
 * Seeds the top-list node under SWE in the realtime database with rival entries after clearing it,
 * and checks what the speed-game hub shows. The first test sends a 2500-point result through the
 * result screen as a signed-in user and then opens the hub. It checks the user's best points,
 * games count and graph, the ranked list, the user's own rank row, and that the start button opens
 * the game. The second test fills the list past the query limit and stores a local 2500 high
 * score. The user's own row must then give the points still needed instead of a rank.
 */
package se.callevan.takorkort.eldatix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.robinhood.spark.SparkView;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.game.list.AppUtils;
import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.game.Signed;

/** The speed-game hub: own stats and graph, the top list from the realtime database, the user's rank. */
@RunWith(RobolectricTestRunner.class)
public class TopListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The chart node that setUp clears and rival writes into.
     */
    private DatabaseReference topList;

    @Before
    public void setUp() {
        BundledContent.fill(context);
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(120, 0));
        topList = FirebaseDatabase.getInstance(UserManager.getFirebaseApp(context)).getReference()
                .child("SWE").child(context.getString(R.string.highscore_chart));
        // Writing null deletes the node, so each test starts from an empty list.
        topList.setValue(null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes rival n under its own key with a name, best points and a timestamp.
     */
    private void rival(int n, int points) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("UserID", "rival" + n);
        entry.put("Name", "Rival " + n);
        entry.put("BestPoints", points);
        entry.put("BestPointsAt", "2024-01-02T10:00:00.000Z");
        topList.child("rival" + n).setValue(entry);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aScoreSentFromTheGameStandsOnTheTopListWithTheUsersRank() throws Exception {
        // Rivals at 5000, 4000, 1200 and 1000 put a 2500 score in third place.
        rival(1, 5000);
        rival(2, 1200);
        rival(3, 4000);
        rival(4, 1000);
        String uid = Signed.user(context, "Me");
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
        // The uid and name are stored in preferences as well, so the user's own row can be matched
        // to this account.
        preferences.putStringPreference(context.getString(R.string.preference_user_id), uid);
        preferences.putStringPreference(context.getString(R.string.preference_user_name), "Me");

        ArrayList<RoadSignGameObject> answered = new ArrayList<>(Arrays.asList(
                new RoadSignGameObject(301, "sign_curve.png", "a"), new RoadSignGameObject(302, "sign_elk.png", "b")));
        // The result screen saves the 2500-point round locally and sends it to the list; the
        // activity itself is not kept.
        Robolectric.buildActivity(RoadSignGameResultActivity.class, new Intent(context, RoadSignGameResultActivity.class)
                .putParcelableArrayListExtra(RoadSignGameResultActivity.ANSWERED_ELDATIX, answered)
                .putExtra(RoadSignGameResultActivity.TOTAL_POINTS, 2500)).setup();
        ListView list = null;
        // Each round idles 10 ms and sleeps 50 ms, at most 100 times. The hub is built once, at
        // round 20, giving the score about a second to be written, and the loop then waits for its
        // list to reach six rows.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() < 6); i++) {
            idle(10);
            Thread.sleep(50);
            if (i == 20) {
                list = Robolectric.buildActivity(RoadSignGameMainActivity.class).setup().get().findViewById(R.id.games_listview);
            }
        }
        // The list's context is the hub activity that inflated it.
        RoadSignGameMainActivity hub = (RoadSignGameMainActivity) list.getContext();
        assertEquals(AppUtils.formatNumber(2500), ((TextView) hub.findViewById(R.id.eldatix_game_best_points)).getText().toString());
        assertEquals("1", ((TextView) hub.findViewById(R.id.eldatix_game_games_count)).getText().toString());
        assertEquals(2, ((SparkView) hub.findViewById(R.id.graph_view)).getAdapter().getCount());

        // Six rows for five entries: row 0 is not a ranked row, so ranks start at position 1 and
        // "Me" in third place is at position 3.
        assertEquals(6, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("1. Rival 1", text(first, R.id.row_highscore_title));
        assertEquals(AppUtils.formatNumber(5000), text(first, R.id.row_highscore_points));
        assertEquals("3. Me", text(list.getAdapter().getView(3, null, list), R.id.row_highscore_title));
        // The rank row outside the list repeats the user's place.
        View me = hub.findViewById(R.id.highscore_logged_in_position);
        assertEquals(View.VISIBLE, me.getVisibility());
        assertEquals("3. Me", text(me, R.id.row_highscore_title));

        hub.findViewById(R.id.btn_start_roadsign_game).performClick();
        assertEquals(EldaTixGameActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullListTellsThePointsStillNeeded() {
        // limit + 1 rivals score from 3001 upward, all above the local 2500.
        for (int n = 1; n <= context.getResources().getInteger(R.integer.query_limit) + 1; n++) {
            rival(n, 3000 + n);
        }
        ArrayList<GameRound> rounds = new ArrayList<>();
        rounds.add(new GameRound(2500, 3, new java.util.Date()));
        // The own best comes from the locally saved HighScore, since no result is sent in this
        // test.
        new FileHelper(context).save(new HighScore(2500, 3, 1, rounds).toString(), Kind.ROAD_SIGN_GAMES.toString());
        new SharedPreferencesHelper(context).putStringPreference(context.getString(R.string.preference_user_name), "Me");

        RoadSignGameMainActivity hub = Robolectric.buildActivity(RoadSignGameMainActivity.class).setup().get();
        idle(10);
        View me = hub.findViewById(R.id.highscore_logged_in_position);
        // With the limit leaving out rival 1's 3001, the lowest listed score is 3002, so the
        // points needed are 3002 − 2500 + 1 = 503.
        assertTrue(text(me, R.id.row_highscore_subtitle).startsWith(AppUtils.formatNumber(3002 - 2500 + 1)));
        // Without a rank the title is hidden and only the subtitle is shown.
        assertEquals(View.GONE, me.findViewById(R.id.row_highscore_title).getVisibility());
    }
}
