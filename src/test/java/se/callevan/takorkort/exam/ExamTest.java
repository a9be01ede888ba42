/*
 * Robolectric tests that drive the exam screens against bundled content, which is written into the
 * database before each test. Exams are read from the Exams table and handed to ExamViewActivity as
 * a parcelable. The helpers then answer each QuestionFragment and let the answer delay pass on the
 * main looper. Handing in starts ExamResultActivity, which the tests build by hand from the
 * started intent. The current question is tracked through the action bar title "n av 5", and
 * results are checked in the Exams table, the "examChart" and "Exams_not_synced" files and, when
 * signed in, on the StandInServer.
 */
package se.callevan.takorkort.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;

import app.database.DatabaseManager;
import app.exam.ExamListFragment;
import app.exam.ExamResultFragment;
import app.onboarding.BundledContent;
import app.practice.QuestionFragment;
import app.results.model.ResultSet;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.ExamRowView;
import stub.backend.StandInServer;

/** The exams: the list with its chart, taking an exam, the result and the review. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * The application context shared by every helper, so all of them reach the same database
     * through the DatabaseManager singleton.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        // Filling before each test makes exams 1301 and 1302 and the three list rows available to
        // every test.
        BundledContent.fill(context);
        // Registers Picasso's content provider under the package name plus
        // ".com.squareup.picasso", which Robolectric does not do by itself, so screens that load
        // pictures can reach Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Reads one exam row by id; the id must exist in the bundled content, since the result of
     * moveToFirst is not checked. The Exam is built from the row before the cursor is closed.
     */
    private Exam exam(long id) {
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT * FROM Exams WHERE ID=?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        Exam exam = new Exam(cursor);
        cursor.close();
        return exam;
    }

    private static void answer(ExamViewActivity activity, boolean right) {
        // The current question sits in the R.id.exam_activity container; the cast holds only while
        // a question, not the result fragment, is shown.
        QuestionFragment fragment = (QuestionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.exam_activity);
        BundledContent.answer(fragment, right);
        // an exam answer is taken after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * The exam travels under the "exam_parcelable" key. setup runs the activity through create,
     * start and resume, and the controller is returned so a test can recreate the activity.
     */
    private ActivityController<ExamViewActivity> start(long id) {
        Intent intent = new Intent(context, ExamViewActivity.class).putExtra("exam_parcelable", (android.os.Parcelable) exam(id));
        return Robolectric.buildActivity(ExamViewActivity.class, intent).setup();
    }

    /** Hands in and opens the result as the exam does. */
    private ExamResultActivity handIn(ExamViewActivity activity) {
        // The null argument stands where a click handler would get its view. Robolectric does not
        // launch the result screen, so its intent is taken from the shadow and built here.
        activity.gotoResultsActivity(null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ExamResultActivity.class, result).setup().get();
    }

    @Test
    public void theListShowsTheExamsAndTheChartAndOnlyTheFreeExamOpens() {
        // One AnswerRecord (60, 3, 5) is saved to "examChart" before the fragment exists, so the
        // chart is built from it.
        ResultSet results = new ResultSet();
        results.answers.add(new app.results.model.AnswerRecord(60, 3, 5));
        new FileHelper(context).save(results.toString(), "examChart");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ExamListFragment fragment = new ExamListFragment();
        // commitNow adds the fragment at once, so its view and chart can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<ExamRowView> rows = BundledContent.views(fragment.getView(), ExamRowView.class);
        // Bundled content gives three exam rows.
        assertEquals(3, rows.size());
        // The saved record's 60 is expected as the y value of the point at index 1 in the first
        // data set.
        assertEquals(60f, fragment.chart.getData().getDataSetByIndex(0).getValues().get(1).getY(), 0f);

        // getNextStartedActivity removes the intent it returns, so each pass sees only what its
        // own click started.
        for (ExamRowView row : rows) {
            row.performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            // Only the exam with index 0 in category 0 opens; every other row leads to
            // UpgradeActivity.
            boolean free = row.getExam().getIndex() == 0 && row.getExam().getCategoryIndex() == 0;
            assertEquals(free ? ExamViewActivity.class.getName() : UpgradeActivity.class.getName(),
                    started.getComponent().getClassName());
        }
    }

    @Test
    public void anExamIsTakenMarkedScoredSavedAndSent() throws Exception {
        // Creating the account signs it in, so the result below is sent to the server under this
        // uid. The sign-out at the end leaves later tests signed out.
        UserManager.getFirebaseAuth(context).createUserWithEmailAndPassword("exam@example.com", "secret1");
        String uid = UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        ExamViewActivity activity = start(1301).get();
        assertEquals("1 av 5", activity.getSupportActionBar().getTitle().toString());

        // Marking comes before answering; after the answer, one marked index is kept.
        activity.setMarked(null);
        answer(activity, true);
        assertEquals(1, activity.markedIndices.size());
        // back to the first question through the list of questions, then on
        activity.gotoAnsweredList(null);
        // Item 0 of the answered list leads back to the first question; idle runs the posted
        // switch before the title is read.
        activity.answeredList.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 av 5", activity.getSupportActionBar().getTitle().toString());
        // Moves to the first unanswered question, the second one.
        activity.gotoUnansweredQuestion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 av 5", activity.getSupportActionBar().getTitle().toString());
        // The loop starts at 1 because the first question is already answered. After the fifth
        // answer the container holds the result fragment.
        for (int i = 1; i < 5; i++) answer(activity, true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.exam_activity) instanceof ExamResultFragment);

        // With five of five right, the exam is passed, its best result of 5 is written to the
        // Exams table, and one record is added to the chart file.
        ExamResultActivity result = handIn(activity);
        assertTrue(result.passed);
        assertEquals(5, exam(1301).getBestResult());
        assertEquals(1, new FileHelper(context).load("examChart", ResultSet.class).answers.size());
        // Sending finishes asynchronously, so the test polls up to 100 times, idling the looper
        // and sleeping 50 ms, about five seconds in all, until the server holds key "1301".
        for (int i = 0; i < 100 && !StandInServer.exams(uid).containsKey("1301"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(5, StandInServer.exams(uid).get("1301").get("BestResult").getAsInt());
        UserManager.getFirebaseAuth(context).signOut();
    }

    @Test
    public void offlineAFailedExamIsQueuedAndItsAnswersCanBeReviewed() {
        // No one is signed in, so the result cannot be sent and is queued as one entry in
        // "Exams_not_synced".
        ExamViewActivity activity = start(1301).get();
        // Only the first answer is right, one of five, so the exam fails.
        for (int i = 0; i < 5; i++) answer(activity, i == 0);
        ExamResultActivity result = handIn(activity);
        assertFalse(result.passed);
        assertEquals(1, ((List<?>) new FileHelper(context).loadObject("Exams_not_synced")).size());

        result.gotoAnswered(null);
        // The review screen is built from the intent that gotoAnswered started.
        ExamAnsweredResultActivity review = Robolectric.buildActivity(ExamAnsweredResultActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = review.findViewById(R.id.exam_answered_view);
        assertEquals(5, pager.getAdapter().getCount());
        // Pages are counted from zero, so page 3 is titled "4 av 5".
        pager.setCurrentItem(3);
        assertEquals("4 av 5", review.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anExamWithoutCategoriesIsRead() {
        // Exam 1302 is written back with an empty category list and read again; the read must give
        // an empty list rather than fail.
        Exam bare = exam(1302);
        bare.setQuestionAmounts(new ArrayList<>());
        DatabaseManager database = DatabaseManager.getInstance(context);
        database.replaceExams(database.getWritableDatabase(), Collections.singletonList(bare));
        assertTrue(exam(1302).getQuestionAmounts().isEmpty());
    }

    @Test
    public void reviewingTheMarkedQuestionsGoesOnToTheNextMarkedOne() {
        ExamViewActivity activity = start(1301).get();
        for (int i = 0; i < 5; i++) {
            // Questions 0 and 2 are marked before they are answered.
            if (i == 0 || i == 2) activity.setMarked(null);
            answer(activity, true);
        }
        // Reviewing starts at the first marked question, index 0, titled "1 av 5".
        activity.gotoMarkedQuestions(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 av 5", activity.getSupportActionBar().getTitle().toString());
        // kept marked, and on to the next one
        activity.setMarked(null);
        // After this answer the screen skips the unmarked question 1 and goes to the next marked
        // one, index 2, titled "3 av 5".
        answer(activity, true);
        assertEquals("3 av 5", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aCategoryWithoutItsOwnTimeTakesTheExamsTime() {
        Exam timed = exam(1301);
        // Only the category at index 1 gets its own 30 000 ms. After 31 s the first question is
        // still shown, so the first category, which has no time of its own, did not end at 30 s.
        timed.getQuestionAmounts().get(1).setDuration(30_000);
        Intent intent = new Intent(context, ExamViewActivity.class).putExtra("exam_parcelable", (android.os.Parcelable) timed);
        ExamViewActivity activity = Robolectric.buildActivity(ExamViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("1 av 5", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void screensStartedWithoutTheirExtrasCloseCleanly() {
        // Built with no intent extras at all; create through destroy must finish without throwing.
        Robolectric.buildActivity(ExamAnsweredResultActivity.class).setup().destroy();
        Robolectric.buildActivity(se.callevan.takorkort.practice.QuestionActivity.class).setup().destroy();
    }

    @Test
    public void theTimerHandsTheExamInWhenTimeIsUp() {
        ExamViewActivity activity = start(1301).get();
        answer(activity, true);
        // Ten minutes and one second pass after a single answer. The timer hands the exam in, and
        // result_size is 5, the exam's full length rather than the one answered question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("result_size", 0));
    }

    @Test
    public void aRecreatedExamGoesOnWithItsQuestions() {
        ActivityController<ExamViewActivity> controller = start(1301);
        answer(controller.get(), true);
        answer(controller.get(), false);
        // After two answers the third question is on screen, so questions holds 3 entries and must
        // hold them again after recreation. One more answer brings the count to 4.
        controller.recreate();
        ExamViewActivity activity = controller.get();
        assertEquals(3, activity.questions.size());
        answer(activity, true);
        assertEquals(4, activity.questions.size());
    }
}
