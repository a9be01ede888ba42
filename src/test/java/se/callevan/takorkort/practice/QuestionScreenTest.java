/*
 * Opens QuestionActivity with the extras an exercise level gets from its intro, built from a
 * bundled level and the question rows read from the database. It checks a level's flow of answers,
 * explanation and re-asked wrong questions through to the summary. It also checks favourites
 * stored and sent for a signed-in user, reports sent as a mail intent, and source images and texts
 * opened full screen. The database rows are read back through status, which packs a question's
 * status and favourite flag into one number.
 */
package se.callevan.takorkort.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import app.database.DatabaseManager;
import app.onboarding.BundledContent;
import app.practice.FullscreenImageFragment;
import app.practice.FullscreenSourceImageFragment;
import app.practice.QuestionFragment;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.levels.SummaryActivity;
import stub.backend.StandInServer;

/** The question screen of an exercise level: answers, the explanation, favourites, reports, sources. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        BundledContent.fill(context);
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /** The extras IntroActivity gives an exercise level. */
    private ActivityController<QuestionActivity> openLevel(long levelId, Long... only) throws Exception {
        Level level = null;
        for (Level each : new FileHelper(context).loadLevels("se")) {
            if (each.getID() == levelId) level = each;
        }
        DatabaseManager manager = DatabaseManager.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isApproved", false);
        bundle.putParcelable("level", level);
        List<Long> ids = only.length > 0 ? java.util.Arrays.asList(only) : level.getQuestionIDs();
        bundle.putParcelableArrayList("objects", new ArrayList<>(manager.getQuestionsByIds(manager.getReadableDatabase(), ids)));
        Intent intent = new Intent(context, QuestionActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup();
    }

    private static QuestionFragment shown(QuestionActivity activity) {
        return (QuestionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.question_activity);
    }

    /**
     * Answers through BundledContent, then idles so the answer's effects on the screen and the
     * database are done.
     */
    private static void choose(QuestionFragment fragment, boolean right) {
        BundledContent.answer(fragment, right);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Packs two columns into one number as QuestionStatus * 10 + Favourite: a wrong question that
     * is not a favourite gives 10, and a favourite with status 0 gives 1.
     */
    private int status(long id) {
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT QuestionStatus, Favourite FROM Questions WHERE ID=?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        int status = cursor.getInt(0) * 10 + cursor.getInt(1);
        cursor.close();
        return status;
    }

    @Test
    public void aLevelIsAskedUntilAllAreRightThenGoesToItsSummary() throws Exception {
        ActivityController<QuestionActivity> controller = openLevel(12);
        QuestionActivity activity = controller.get();
        QuestionFragment first = shown(activity);
        // The explanation stays hidden until the question is answered.
        assertEquals(View.GONE, first.descriptionLayout.getVisibility());

        choose(first, false);
        long wrongId = first.question.getId();
        assertEquals("the explanation shows", View.VISIBLE, first.descriptionLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.buttonPanel.getVisibility());
        assertEquals(10, status(wrongId));

        // the others right; the wrong one comes back until it is right too
        for (int asked = 0; asked < 8 && !activity.isFinishing(); asked++) {
            activity.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.isFinishing()) choose(shown(activity), true);
        }
        assertTrue(activity.isFinishing());
        assertEquals(SummaryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The wrong answer is checked in the chapter's wrong list only after pause, stop and
        // destroy have run.
        controller.pause().stop().destroy();
        assertTrue("the wrong answer is kept for the chapter's exam",
                new SharedPreferencesHelper(context).getWrongAnsweredQuestions(0).contains(wrongId));
    }

    @Test
    public void aFavouriteIsKeptAndSentForASignedInUser() throws Exception {
        UserManager.getFirebaseAuth(context).createUserWithEmailAndPassword("fav@example.com", "secret1");
        String uid = UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        QuestionActivity activity = openLevel(12).get();
        long id = shown(activity).question.getId();

        // Makes the first question a favourite with status 0, so status reads 1, and then polls up
        // to about five seconds until the server holds one progress entry for this user.
        activity.favouriteButton.performClick();
        assertEquals(1, status(id));
        for (int i = 0; i < 100 && StandInServer.progress(uid).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, StandInServer.progress(uid).size());
        UserManager.getFirebaseAuth(context).signOut();
    }

    @Test
    public void aQuestionIsReportedByMail() throws Exception {
        QuestionActivity activity = openLevel(12).get();
        // Choosing help and submitting its dialog must start an ACTION_SENDTO intent whose text
        // names the shown question's id.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(shown(activity).question.getId())));
    }

    @Test
    public void aSourceImageAndATextOpenFullScreenAndClose() throws Exception {
        // In level 12, question 103's source image opens FullscreenSourceImageFragment. In level
        // 18, question 109's header opens FullscreenImageFragment. In both cases fullscreen_exit
        // must clear currentFragment back to null.
        QuestionActivity activity = openLevel(12, 103L).get();
        shown(activity).sourceImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof FullscreenSourceImageFragment);
        activity.currentFragment.getView().findViewById(R.id.fullscreen_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.currentFragment);

        activity = openLevel(18, 109L).get();
        shown(activity).getView().findViewById(R.id.question_wv_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof FullscreenImageFragment);
        activity.currentFragment.getView().findViewById(R.id.fullscreen_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.currentFragment);
    }
}
