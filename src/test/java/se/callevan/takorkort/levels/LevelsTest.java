/*
 * Drives the levels tab and the level screens under Robolectric, using the bundled content that
 * fillTheStore loads before each test. The helpers build the main activity, tap chart nodes with
 * synthetic touch events, and start IntroActivity for a level found by id in the "se" levels. Each
 * test seeds shared preferences first, because the screens read them during setup. It then checks
 * the next started activity through the activity's shadow, and checks how approved-node progress
 * and the wrong-answer set change after taps, exam results and the reset dialog.
 */
package se.callevan.takorkort.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import app.levels.ui.LevelsFragment;
import app.onboarding.BundledContent;
import app.practice.QuestionFragment;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.EldatixViewPagerActivity;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.levels.story.StoryActivity;
import se.callevan.takorkort.levels.video.VideoActivity;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkort.theory.TheoryView;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.wordlist.WordListView;

/** The levels tab: the chart, a level's intro, each kind of level, the level exam, the reset. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /**
     * Robolectric's application context, which every helper and test uses to reach preferences,
     * files and the bundled levels.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. It registers PicassoProvider under the package name plus
     * ".com.squareup.picasso" so that screens which load pictures through Picasso find its
     * provider.
     */
    @Before
    public void fillTheStore() {
        BundledContent.fill(context);
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Runs the full activity lifecycle, then idles the main looper so posted work such as fragment
     * transactions is done before a test reads levelsFragment.
     */
    private MainActivity levelsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Adds the chart's originX and originY to the node's stored position, so a node at (100, 200)
     * with origin (10, -50) is touched at (110, 150). It sends DOWN and then UP at the same point
     * and time, which the chart handles as a tap.
     */
    private static void tap(LevelBaseView chart, int node) {
        Point point = chart.nodePositions.get(node);
        long now = SystemClock.uptimeMillis();
        float x = point.x + chart.originX, y = point.y + chart.originY;
        chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Searches the levels loaded for "se" one by one. An unknown id throws an AssertionError
     * carrying that id, so the test fails here instead of passing null along.
     */
    private Level level(long id) throws Exception {
        for (Level level : new FileHelper(context).loadLevels("se")) {
            if (level.getID() == id) return level;
        }
        throw new AssertionError(id);
    }

    /**
     * The cast picks the Parcelable overload of putExtra, and the level is passed under "level",
     * the extra that the other tests also read back.
     */
    private IntroActivity intro(long id) throws Exception {
        Intent intent = new Intent(context, IntroActivity.class).putExtra("level", (android.os.Parcelable) level(id));
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    @Test
    public void theChartShowsTheLevelsFromTheCurrentOneAndALockedLevelOpensTheUpgrade() {
        // Approved node (1, 3) is chapter 2, level 4, which the chart places at index 8 of its 10
        // nodes. Node 0 opens the intro of level 11, and node 9 is locked, so it opens the upgrade
        // screen.
        new SharedPreferencesHelper(context).setApprovedNode(1, 3);
        MainActivity activity = levelsTab();
        LevelBaseView chart = activity.levelsFragment.levelBaseView;
        assertEquals(10, chart.levels.size());
        assertEquals("chapter 2, level 4 is the 9th node", 8, chart.getApprovedNodeIndex());

        tap(chart, 0);
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(11L, (long) ((Level) intro.getParcelableExtra("level")).getID());

        tap(chart, 9);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachKindOfLevelOpensItsScreenFromTheIntro() throws Exception {
        // One wrong answer (101) for exam index 0 gives the quiz level something to ask. levels[i]
        // and screens[i] are paired by position, so both arrays must keep the same order and
        // length.
        new SharedPreferencesHelper(context).setWrongAnsweredQuestions(new HashSet<>(Arrays.asList(101L)), 0);
        long[] levels = {11, 12, 13, 14, 15, 16, 17};
        Class<?>[] screens = {TheoryView.class, QuestionActivity.class, EldatixViewPagerActivity.class, VideoActivity.class,
                QuizViewActivity.class, StoryActivity.class, WordListView.class};
        for (int i = 0; i < levels.length; i++) {
            IntroActivity intro = intro(levels[i]);
            intro.beginButton.performClick();
            assertEquals(screens[i].getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Answers the question fragment shown in exam_activity, then advances the clock 400 ms so the
     * delayed step to the next question runs.
     */
    private static void answer(QuizViewActivity quiz, boolean right) {
        QuestionFragment fragment = (QuestionFragment) quiz.getSupportFragmentManager().findFragmentById(R.id.exam_activity);
        BundledContent.answer(fragment, right);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void theLevelExamQuizzesTheWrongOnesAndRetriesUntilPassed() throws Exception {
        // Two wrong questions make a two-question exam. One wrong answer and one right answer fail
        // it, and the retry button keeps only the question still answered wrong, so the retry has
        // one question. Answering that right passes, and the result button then leads to the
        // summary.
        new SharedPreferencesHelper(context).setWrongAnsweredQuestions(new HashSet<>(Arrays.asList(101L, 102L)), 0);
        IntroActivity intro = intro(15);
        intro.beginButton.performClick();
        QuizViewActivity quiz = Robolectric.buildActivity(QuizViewActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        assertEquals(2, quiz.questionCount);
        answer(quiz, false);
        answer(quiz, true);
        // Called directly with a null view, as the results step does not use its argument here.
        quiz.gotoResultsActivity(null);
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
        assertTrue(!result.passed);

        result.findViewById(R.id.result_button).performClick();
        assertEquals(1, new SharedPreferencesHelper(context).getWrongAnsweredQuestions(0).size());
        QuizViewActivity retry = Robolectric.buildActivity(QuizViewActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals(1, retry.questionCount);
        answer(retry, true);
        retry.gotoResultsActivity(null);
        ExamResultActivity passed = Robolectric.buildActivity(ExamResultActivity.class, shadowOf(retry).getNextStartedActivity()).setup().get();
        assertTrue(passed.passed);
        passed.findViewById(R.id.result_button).performClick();
        assertEquals(SummaryActivity.class.getName(), shadowOf(passed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResetDialogResetsTheLevels() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(context);
        // Approved node (0, 3) sits at chart index 3. Submitting the reset dialog and idling must
        // set both the stored node and the chart's index to -1.
        prefs.setApprovedNode(0, 3);
        MainActivity activity = levelsTab();
        LevelsFragment levels = activity.levelsFragment;
        assertEquals(3, levels.levelBaseView.getApprovedNodeIndex());
        levels.getView().findViewById(R.id.levels_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, new SharedPreferencesHelper(context).getApprovedNode()[1]);
        assertEquals(-1, levels.levelBaseView.getApprovedNodeIndex());
    }

    @Test
    public void theSummaryUnlocksTheNextLevelAndPostsTheProgress() throws Exception {
        // A signed-in user is needed for the summary to post progress, and its uid is the key that
        // StandInServer.progress is read by.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context)
                .createUserWithEmailAndPassword("level@example.com", "secret1");
        String uid = se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        Intent intent = new Intent(context, SummaryActivity.class).putExtra("level", (android.os.Parcelable) level(12));
        Robolectric.buildActivity(SummaryActivity.class, intent).setup();
        // The summary of level 12 raises the approved node's second entry to 1.
        assertEquals(1, new SharedPreferencesHelper(context).getApprovedNode()[1]);
        // The post finishes off the test thread, so this polls up to 100 times, idling the looper
        // and sleeping 50 ms each time, for about five seconds at most.
        for (int i = 0; i < 100 && stub.backend.StandInServer.progress(uid).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, stub.backend.StandInServer.progress(uid).size());
        // Signs out so that the created user stays signed in for this test only.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).signOut();
    }
}
