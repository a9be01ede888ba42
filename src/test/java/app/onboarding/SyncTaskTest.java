/*
 * Robolectric tests of SyncTask and the local store. Each test drops the DatabaseManager singleton
 * and starts StandInServer. sync runs a SyncTask on the calling thread through a Runnable::run
 * executor, using the versions from VersionHelper. It then idles the main looper so the completion
 * callback appends its Boolean to finished. The tests check filled tables, files saved through
 * FileHelper, levels per language, unsent answers surviving a new DatabaseManager, and the offline
 * queue sent after a connectivity broadcast.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseManager;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.JsonHelper;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.backend.utils.VersionHelper;
import se.callevan.takorkort.game.Signed;
import stub.backend.StandInServer;

/** The local store: the first fill from the bundled data, the server sync, levels, kept progress. */
@RunWith(RobolectricTestRunner.class)
public class SyncTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds one entry per completion callback, so both the count and the outcome of each sync can
     * be checked.
     */
    private final List<Boolean> finished = new ArrayList<>();

    @Before
    public void setUp() {
        // Nulling the singleton makes getInstance build a new DatabaseManager, so no open instance
        // carries over from an earlier test.
        DatabaseManager.instance = null;
        StandInServer.start();
    }

    private void sync(String token) {
        new SyncTask(null, finished::add, context, token, 0)
                .executeOnExecutor(Runnable::run, new VersionHelper(context).getVersions("se", false, 0));
        // The main-thread work the task posts, including the completion callback, runs here before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The query must return at least one row. Only the first column of the first row is read,
     * which fits a COUNT(*) query.
     */
    private int count(String sql, String... args) {
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    @Test
    public void firstFillFromTheBundledDataThenANewerItemFromTheServer() throws Exception {
        // a log-out resets the tables; on empty tables that leaves them empty for the fill
        DatabaseManager database = DatabaseManager.getInstance(context);
        // The same six tables are reset on each run, before the first sync.
        for (String table : new String[]{"CheckLists", "Questions", "Moments", "Lessons", "Exams", "Theories"}) {
            database.resetTableDefaults(database.getWritableDatabase(), table);
        }
        sync("");
        // A single true means the callback ran once and every step succeeded.
        assertEquals(Arrays.asList(true), finished);
        for (String table : new String[]{"Questions", "Exams", "Theories", "CheckLists", "EldaTix", "WordLists",
                "DrivingSchools", "Lessons", "Moments", "Evaluations"}) {
            assertTrue(table, count("SELECT COUNT(*) FROM " + table) > 0);
            // Every table must have rows, and no row may lack its Language column.
            assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table + " WHERE Language IS NULL"));
        }
        FileHelper files = new FileHelper(context);
        assertFalse(((List<?>) files.loadObject("QAs")).isEmpty());
        assertFalse(((List<?>) files.loadObject("Videos")).isEmpty());
        // The fill records a last-update date for the CheckLists table.
        Date lastCheckList = new SharedPreferencesHelper(context).getLastUpdate("CheckLists");
        assertNotNull(lastCheckList);

        // The UpdatedAt year 2030 is later than the bundled items, so this item counts as newer
        // than anything already stored.
        JsonObject newer = JsonParser.parseString("{\"ID\":777001,\"Title\":\"Ny punkt\",\"Body\":\"b\",\"Section\":\"s\","
                + "\"Language\":\"se\",\"Index\":99,\"SectionIndex\":0,\"UpdatedAt\":\"2030-01-01T00:00:00.000Z\"}").getAsJsonObject();
        StandInServer.content("CheckLists").add(newer);
        // finally removes the item from the server's content even if the sync throws, so later
        // tests see the bundled set again.
        try {
            sync(Signed.token(Signed.user(context, "Sync")));
        } finally {
            StandInServer.content("CheckLists").remove(newer);
        }
        // Exactly one row with this ID and title shows that the item was stored and not
        // duplicated.
        assertEquals(1, count("SELECT COUNT(*) FROM CheckLists WHERE ID=? AND Title=?", "777001", "Ny punkt"));
    }

    @Test
    public void aStepThatFailsIsReportedOnceAsNotDone() {
        // a stale token: the server refuses the high scores
        sync("stale-token");
        // The refused step gives a single false: the callback runs once, not once per step and not
        // on a later success.
        assertEquals(Arrays.asList(false), finished);
    }

    @Test
    public void levelsAreKeptForEachLanguageInChapterOrder() throws Exception {
        sync("");
        FileHelper files = new FileHelper(context);
        for (String language : new String[]{"se", "en"}) {
            List<Level> levels = files.loadLevels(language);
            assertFalse(levels.isEmpty());
            // Adjacent pairs must be in chapter order, and in level order within a chapter. Each
            // level must also carry the language it was stored under.
            for (int i = 0; i < levels.size(); i++) {
                assertEquals(language, levels.get(i).getLanguage());
                if (i > 0) {
                    Level a = levels.get(i - 1), b = levels.get(i);
                    assertTrue(a.getChapterIndex() < b.getChapterIndex()
                            || a.getChapterIndex() == b.getChapterIndex() && a.getLevelIndex() <= b.getLevelIndex());
                }
            }
        }
        // Nothing is stored for a language without levels, so loading it throws
        // FileNotFoundException.
        try {
            files.loadLevels("de");
            throw new AssertionError("no levels are stored for de");
        } catch (java.io.FileNotFoundException expected) {
        }
    }

    @Test
    public void unsentAnswersAreKeptAcrossRestarts() {
        sync("");
        DatabaseManager database = DatabaseManager.getInstance(context);
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Questions LIMIT 1", null);
        cursor.moveToFirst();
        Question question = new Question(cursor);
        cursor.close();
        // The answer is one index past the first correct index. It is marked unsynced so it counts
        // as progress not yet sent.
        question.setAnswered(Arrays.asList(question.getCorrectAnswerIndex(0) + 1));
        question.setSynced(false);
        database.saveQuestion(db, question);
        // Closing the database and dropping the singleton acts as a restart, so the next query
        // reads what was written to disk.
        database.close();
        DatabaseManager.instance = null;

        List<ProgressReq> unsynced = DatabaseManager.getInstance(context)
                .getUnsyncedQuestionProgress(DatabaseManager.getInstance(context).getReadableDatabase());
        assertEquals(1, unsynced.size());
        // Exactly one unsynced entry comes back, with status 1, after the answer was saved.
        assertEquals(1, unsynced.get(0).getStatus());
    }

    @Test
    public void theOfflineQueueIsSentWhenTheDeviceComesOnline() throws Exception {
        // Creates a user, and the assertions below look up that user's uid. The uid keys what the
        // server stores for this user.
        UserManager.getFirebaseAuth(context).createUserWithEmailAndPassword("queue@example.com", "secret1");
        String uid = UserManager.getFirebaseAuth(context).getCurrentUser().getUid();
        FileHelper files = new FileHelper(context);
        // Exam 41 is put into the not-synced file, and level 12 is put into preferences. These are
        // the two queued items the broadcast should send.
        Exam exam = JsonHelper.deserialize("{\"ID\":41,\"LatestResult\":50,\"UpdatedAt\":\"2024-05-02T08:00:00.000Z\"}", Exam.class);
        files.save(new ArrayList<>(Arrays.asList(exam)), "Exams_not_synced");
        new SharedPreferencesHelper(context).putNonSyncedLevel(12L);

        // Only a registered receiver gets the CONNECTIVITY_ACTION broadcast sent on the next line.
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls up to 100 times, idling the looper and sleeping 50 ms each time. It stops once
        // exam 41 and one progress entry are on the server.
        for (int i = 0; i < 100 && !(StandInServer.exams(uid).containsKey("41") && StandInServer.progress(uid).size() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The exam's UpdatedAt reaches the server exactly as it was queued.
        assertEquals("2024-05-02T08:00:00.000Z", StandInServer.exams(uid).get("41").get("UpdatedAt").getAsString());
        assertEquals(1, StandInServer.progress(uid).size());
        // Once sent, the queue file is saved as an empty list.
        assertTrue(((List<?>) files.loadObject("Exams_not_synced")).isEmpty());
        // the fresh token is kept until it expires, an hour on
        assertFalse(new SharedPreferencesHelper(context).isTokenExpired());
        // Signing out keeps this user from carrying into later tests.
        UserManager.getFirebaseAuth(context).signOut();
    }
}
