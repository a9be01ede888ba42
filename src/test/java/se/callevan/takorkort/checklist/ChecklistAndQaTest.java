/*
 * Runs the checklist and FAQ screens in Robolectric on content that BundledContent.fill loads
 * before each test. The checklist tests count the rows on screen against the CheckLists rows for
 * language "se". They then tap the first row's title and read its Done and Synced columns back
 * from the same database. Signed out, the tick stays local with Synced at 0; signed in, it must
 * reach StandInServer's progress for the user before a second tap clears it. The FAQ test counts
 * the question titles and checks that the contact button starts a mail intent.
 */
package se.callevan.takorkort.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseManager;
import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.qa.QAActivity;
import se.callevan.takorkort.utils.layout.ChecklistRowView;

/** The checklist and the FAQ, on the bundled content. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistAndQaTest {

    /**
     * The application context used both to fill the store and to open the database the assertions
     * read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        // Runs before each test, so every test starts from the bundled content.
        BundledContent.fill(context);
    }

    @Test
    public void checklistShowsTheLanguagesItemsAndKeepsATick() {
        CheckListActivity activity = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        List<ChecklistRowView> rows = BundledContent.views(activity.container, ChecklistRowView.class);
        // The expected row count is read from the database rather than fixed, so the test follows
        // whatever the bundled content holds for "se".
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM CheckLists WHERE Language=?", new String[]{"se"});
        cursor.moveToFirst();
        assertEquals(cursor.getInt(0), rows.size());
        cursor.close();

        ChecklistRowView first = rows.get(0);
        // The click goes to the title layout, the part of the row that toggles the tick.
        first.findViewById(R.id.checklist_title_layout).performClick();
        Cursor done = DatabaseManager.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT Done, Synced FROM CheckLists WHERE ID=?", new String[]{String.valueOf(first.getChecklist().getID())});
        done.moveToFirst();
        assertEquals(1, done.getInt(0));
        assertEquals("kept to be sent when signed in", 0, done.getInt(1));
        done.close();
    }

    @Test
    public void aSignedInTickIsSentAndUntickedAgain() throws Exception {
        // Creating the account also signs the user in, so the tick below is made by a signed-in
        // user whose uid keys the server progress.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context)
                .createUserWithEmailAndPassword("tick@example.com", "secret1");
        String uid = se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        CheckListActivity activity = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        ChecklistRowView first = BundledContent.views(activity.container, ChecklistRowView.class).get(0);
        first.findViewById(R.id.checklist_title_layout).performClick();
        // The upload completes asynchronously, so the loop drains the main looper and sleeps 50 ms
        // per round for at most 100 rounds (about 5 s); the assertion after it fails if nothing
        // arrived.
        for (int i = 0; i < 100 && stub.backend.StandInServer.progress(uid).isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, stub.backend.StandInServer.progress(uid).size());
        // A second click on the same row clears the tick, which the Done column then shows as 0.
        first.findViewById(R.id.checklist_title_layout).performClick();
        Cursor done = DatabaseManager.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT Done FROM CheckLists WHERE ID=?", new String[]{String.valueOf(first.getChecklist().getID())});
        done.moveToFirst();
        assertEquals(0, done.getInt(0));
        done.close();
        // Signing out keeps this account from carrying into later tests that run signed out.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).signOut();
    }

    @Test
    public void faqShowsTheLanguagesQuestionsAndMailsTheSupport() {
        QAActivity activity = Robolectric.buildActivity(QAActivity.class).setup().get();
        List<TextView> titles = new ArrayList<>();
        // BundledContent.views collects every TextView under the card group; only those with the
        // qa_title id are question titles, so the other text views are dropped.
        for (TextView text : BundledContent.views(activity.findViewById(R.id.qa_card_group), TextView.class)) {
            if (text.getId() == R.id.qa_title) titles.add(text);
        }
        assertEquals(3, titles.size());

        // getNextStartedActivity returns the intent the click started without launching anything,
        // so the mail's action and body can be inspected.
        activity.findViewById(R.id.qa_contact).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("hp_lite"));
    }
}
