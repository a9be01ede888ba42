/*
 * Covers the practice tab and the practice sessions on top of the bundled question database and
 * files. It opens MainActivity on the practice item and uses the tab's category cards, record row
 * and actions. It also starts PracticeActivity in each mode, with categories passed as extras, and
 * answers questions through BundledContent. Preferences and database rows are seeded before the
 * screens are built, because the screens read them during setup. Server effects are checked by
 * polling StandInServer while idling the looper, and picture loading is checked by polling the
 * stored file and the image view.
 */
package se.callevan.takorkort.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import app.database.DatabaseManager;
import app.onboarding.BundledContent;
import app.practice.PracticeFragment;
import app.practice.QuestionFragment;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.theory.MathView;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.QuestionCategoryView;
import stub.backend.StandInServer;

/** The practice tab, the practice sessions and the best-in-rows result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        BundledContent.fill(context);
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Starts MainActivity on the practice item and returns the fragment in main_container. The
     * activity is handed back through host[0] so the test can read the intents it starts.
     */
    private PracticeFragment practiceTab(MainActivity[] host) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("itemId", R.id.bottomnav_practice);
        host[0] = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PracticeFragment) host[0].getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void theTabShowsTheCategoriesAndTheRecordAndItsActionsOpenTheUpgrade() {
        // Stores a HighScore with 7 best points as the "bestInRows" record before the tab is
        // built, so the record row reads 7.
        new FileHelper(context).save(new HighScore(7, 7, 1).toString(), "bestInRows");
        MainActivity[] host = new MainActivity[1];
        PracticeFragment practice = practiceTab(host);
        List<QuestionCategoryView> categories = BundledContent.views(practice.categoryCardGroup, QuestionCategoryView.class);
        assertEquals(8, categories.size());
        assertEquals(context.getString(R.string.best_in_rows, 7), practice.bestInRowsRow.titleView.getText().toString());

        // Selecting a category shows the gotoQuestion button. Each of the five actions then opens
        // the upgrade screen, and getNextStartedActivity takes one intent per click, so every
        // assertion checks its own click.
        categories.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, practice.gotoQuestionButton.getVisibility());
        for (int id : new int[]{R.id.practice_random, R.id.practice_wrong_answered_questions, R.id.practice_favourite,
                R.id.practice_best_in_rows, R.id.gotoQuestion}) {
            practice.getView().findViewById(id).performClick();
            assertEquals(UpgradeActivity.class.getName(), shadowOf(host[0]).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aFullCategoryIsResetFromItsDialog() {
        // Marks every "Miljö" question with status 1, so that category counts as full. Clicking it
        // opens the reset dialog, and submitting must set the status back to 0, which is checked
        // on the first matching row.
        ContentValues wrong = new ContentValues();
        wrong.put("QuestionStatus", 1);
        DatabaseManager.getInstance(context).getWritableDatabase().update("Questions", wrong, "Category=?", new String[]{"Miljö"});
        MainActivity[] host = new MainActivity[1];
        PracticeFragment practice = practiceTab(host);
        for (QuestionCategoryView category : BundledContent.views(practice.categoryCardGroup, QuestionCategoryView.class)) {
            if (category.getCategoryName().equals("Miljö")) category.performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT QuestionStatus FROM Questions WHERE Category=?", new String[]{"Miljö"});
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }

    /**
     * Passes the mode's view id under "question_view". The "cat" list is added only when
     * categories are given.
     */
    private PracticeActivity session(int mode, String... categories) {
        Intent intent = new Intent(context, PracticeActivity.class).putExtra("question_view", mode);
        if (categories.length > 0) intent.putStringArrayListExtra("cat", new ArrayList<>(Arrays.asList(categories)));
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers right and moves on until the question with this id shows; its fragment. */
    private static QuestionFragment reach(PracticeActivity run, long id) {
        QuestionFragment fragment = (QuestionFragment) run.getSupportFragmentManager().findFragmentById(R.id.question_activity);
        // The loop is bounded by the session's question count, so an id that never shows ends the
        // loop and fails the assertion below.
        for (int i = 0; i < run.questions.size() && fragment.question.getId() != id; i++) {
            BundledContent.answer(fragment, true);
            shadowOf(Looper.getMainLooper()).idle();
            run.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fragment = (QuestionFragment) run.getSupportFragmentManager().findFragmentById(R.id.question_activity);
        }
        assertEquals(id, (long) fragment.question.getId());
        return fragment;
    }

    @Test
    public void eachPracticeSessionAsksItsQuestions() {
        // Makes questions 101 and 102 both wrong and favourite. The expected counts are then 12
        // for best in rows, 2 favourites, 3 random questions from the two named categories, and 2
        // wrong ones, which the subtitle also reports.
        ContentValues values = new ContentValues();
        values.put("QuestionStatus", 1);
        values.put("Favourite", 1);
        DatabaseManager.getInstance(context).getWritableDatabase().update("Questions", values, "ID IN (101, 102)", null);
        assertEquals(12, session(R.id.practice_best_in_rows).questions.size());
        assertEquals(2, session(R.id.practice_favourite).questions.size());
        assertEquals(3, session(R.id.practice_random, "Vägmärken", "Miljö").questions.size());
        PracticeActivity wrong = session(R.id.practice_wrong_answered_questions);
        assertEquals(2, wrong.questions.size());
        assertEquals("the questions left show", "2 frågor kvar", wrong.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void aFormulaQuestionLoadsMathJaxFromTheAssets() throws Exception {
        // Question 110 holds a formula. The page given to the MathView must include it and must
        // load MathJax.js from the assets before the MathJax.Hub.Queue call. Opening the asset
        // throws if the file is not shipped.
        QuestionFragment fragment = reach(session(R.id.practice_random, "Trafiksäkerhet"), 110);
        MathView view = fragment.getView().findViewById(R.id.question_standalone);
        String page = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("$2 \\cdot 50 = 100$"));
        int script = page.indexOf("src=\"MathJax/MathJax.js\"");
        assertTrue("the page names MathJax before it calls it", script > 0 && script < page.indexOf("MathJax.Hub.Queue"));
        context.getAssets().open("MathJax/MathJax.js").close();
    }

    @Test
    public void bestInRowsEndsAtTheFirstWrongAnswerAndItsRecordIsKeptAndSent() throws Exception {
        PracticeActivity run = session(R.id.practice_best_in_rows);
        // Right, right, wrong: the session stops at the first wrong answer, and the result intent
        // carries 2 as the total of right answers.
        for (boolean right : new boolean[]{true, true, false}) {
            QuestionFragment fragment = (QuestionFragment) run.getSupportFragmentManager().findFragmentById(R.id.question_activity);
            BundledContent.answer(fragment, right);
            shadowOf(Looper.getMainLooper()).idle();
            run.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent result = shadowOf(run).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("total", -1));

        // The user signs in before the result screen is built, so that the screen both stores the
        // new record of 2 and sends it to the server.
        UserManager.getFirebaseAuth(context).createUserWithEmailAndPassword("rows@example.com", "secret1");
        String uid = UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        BestInRowsResultActivity activity = Robolectric.buildActivity(BestInRowsResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, activity.newRecordLayout.getVisibility());
        HighScore kept = new FileHelper(context).load("bestInRows", HighScore.class);
        assertEquals(2, kept.getBestPoints());
        // Two rounds are kept: the zero round and this one.
        assertEquals("the zero round and this one", 2, kept.getLastRounds().size());
        for (int i = 0; i < 100 && !StandInServer.highScores(uid).containsKey("bestInRows"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, StandInServer.highScores(uid).get("bestInRows").get("BestPoints").getAsInt());
        UserManager.getFirebaseAuth(context).signOut();

        // Playing again must restart in best-in-rows mode, read back from the started intent's
        // "question_view".
        activity.playAgain(activity.newRecordLayout);
        assertEquals(R.id.practice_best_in_rows, shadowOf(activity).getNextStartedActivity().getIntExtra("question_view", 0));
    }

    @Test
    public void aPictureThatTheAppDoesNotShipIsLoadedFromTheStorageAndKept() throws Exception {
        // Question 108's picture is loaded through a freshly set up Picasso.
        BundledContent.freshPicasso();
        QuestionFragment fragment = reach(session(R.id.practice_random, "Vägmärken"), 108);
        // not in the app's pictures, so Picasso falls back to the storage: one request shows it, one keeps it, each a
        // moment later on the clock
        for (int i = 0; i < 100 && (new FileHelper(context).loadDrawable("sign_stop.png") == null
                || !(fragment.sourceImage.getDrawable() instanceof BitmapDrawable)); i++) {
            // Each pass moves the clock 250 ms and sleeps 25 ms, up to 100 times, until the
            // picture is both saved as sign_stop.png and shown as a bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        // The shown picture and the stored one must both be 80 pixels wide.
        assertEquals(80, ((BitmapDrawable) fragment.sourceImage.getDrawable()).getBitmap().getWidth());
        assertEquals(80, ((BitmapDrawable) new FileHelper(context).loadDrawable("sign_stop.png")).getBitmap().getWidth());
    }
}
