/*
 * Runs each backend delegate against StandInServer and checks the server's in-memory records to
 * see what each request stored. Delegates run either through doSynchronous, which returns the
 * parsed answer or throws IOException on a non-2xx reply, or through doDelegate, which answers
 * later through a ResultCallback. Answer turns that callback into a latch that await blocks on.
 * until polls server state for delegates given no callback. Accounts come from Signed.user, and
 * requests carry Signed.token's ID token so the server files records under that user.
 */
package se.callevan.takorkort.backend.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.callevan.hp.gratis.R;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.*;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;
import se.callevan.takorkort.game.Signed;
import stub.backend.StandInServer;

/** The delegates against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DelegatesTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** What a delegate hands its callback. */
    static final class Answer<T> implements ResultCallback<T> {
        /**
         * Counted down by whichever callback fires, so one answer releases the waiter.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T data;
        String error;
        boolean failed;

        public void onResult(T pData) { data = pData; done.countDown(); }
        public void onError(String pMessage) { error = pMessage; done.countDown(); }
        public void onFailure() { failed = true; done.countDown(); }

        /**
         * Waits up to 10 seconds, then fails if onError or onFailure was called, so it only
         * returns data from a success. Tests that expect an error wait on done directly instead.
         */
        T await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            assertNull(error);
            assertTrue(!failed);
            return data;
        }
    }

    /**
     * Wraps a fresh Answer in the delegate, starts it and returns the Answer at once so the caller
     * can chain await. Call sites give the lambda's parameter type explicitly, and that is what
     * fixes T.
     */
    static <T> Answer<T> call(Function<Answer<T>, BaseDelegate<T>> delegate) {
        Answer<T> answer = new Answer<>();
        delegate.apply(answer).doDelegate();
        return answer;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, for about 5 seconds in all. Delegates started
        // without a callback can only be observed this way.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /** An account of the sign-in stand-in that the server knows: its id; Signed.token gives its ID token. */
    private static String user(String name) throws IOException {
        return Signed.user(RuntimeEnvironment.getApplication(), name);
    }

    private static JsonObject item(long id) {
        // A minimal record with a fixed UpdatedAt, so a fetch can ask for items newer than a
        // moment on either side of it.
        return JsonParser.parseString("{\"ID\":" + id + ",\"Language\":\"se\",\"UpdatedAt\":\"2024-01-01T10:00:00.000Z\"}")
                .getAsJsonObject();
    }

    @Test
    public void fetchesContentOfEachKindNewerThanTheLastUpdate() throws Exception {
        String[] kinds = {"CheckLists", "DrivingSchools", "EldaTix", "Evaluations", "Lessons", "Levels", "Moments",
                "Questions", "Theories", "WordLists", "Exams", "QAs", "Videos"};
        // One item per kind, with ids 9000 to 9012, so every kind holds a record newer than the
        // epoch.
        for (int i = 0; i < kinds.length; i++) StandInServer.content(kinds[i]).add(item(9000 + i));
        // Everything is newer than before, which is time zero. after is later than every item's
        // UpdatedAt, so fetching since it must return nothing.
        Date before = new Date(0), after = new Date(1893456000000L);
        // Each row holds the kind, its fetch since before and its fetch since after. The last
        // three kinds take no date, so their third entry is null.
        Object[][] fetched = {
                {"CheckLists", new RetrieveCheckListsDelegate(before, "").doSynchronous(), new RetrieveCheckListsDelegate(after, "").doSynchronous()},
                {"DrivingSchools", new RetrieveDrivingSchoolsDelegate(before, "").doSynchronous(), new RetrieveDrivingSchoolsDelegate(after, "").doSynchronous()},
                {"EldaTix", new RetrieveEldaTixDelegate(before, "").doSynchronous(), new RetrieveEldaTixDelegate(after, "").doSynchronous()},
                {"Evaluations", new RetrieveEvaluationsDelegate(before, "").doSynchronous(), new RetrieveEvaluationsDelegate(after, "").doSynchronous()},
                {"Lessons", new RetrieveLessonsDelegate(before, "").doSynchronous(), new RetrieveLessonsDelegate(after, "").doSynchronous()},
                {"Levels", new RetrieveLevelsDelegate(before, "").doSynchronous(), new RetrieveLevelsDelegate(after, "").doSynchronous()},
                {"Moments", new RetrieveMomentsDelegate(before, "").doSynchronous(), new RetrieveMomentsDelegate(after, "").doSynchronous()},
                {"Questions", new RetrieveQuestionsDelegate(before, "").doSynchronous(), new RetrieveQuestionsDelegate(after, "").doSynchronous()},
                {"Theories", new RetrieveTheoriesDelegate(before, "").doSynchronous(), new RetrieveTheoriesDelegate(after, "").doSynchronous()},
                {"WordLists", new RetrieveWordListsDelegate(before, "").doSynchronous(), new RetrieveWordListsDelegate(after, "").doSynchronous()},
                {"Exams", new RetrieveExamsDelegate("").doSynchronous(), null},
                {"QAs", new RetrieveQAsDelegate("").doSynchronous(), null},
                {"Videos", new RetrieveVideosDelegate("").doSynchronous(), null},
        };
        for (Object[] kind : fetched) {
            // The first fetch must return every record the server holds for that kind; the kind's
            // name is the failure message.
            assertEquals((String) kind[0], StandInServer.content((String) kind[0]).size(), ((List<?>) kind[1]).size());
            if (kind[2] != null) assertEquals((String) kind[0], 0, ((List<?>) kind[2]).size());
        }
        // Versions are fetched with a null date and must not come back empty.
        assertTrue(((List<?>) new RetrieveVersionsDelegate(null, "").doSynchronous()).size() > 0);

        StandInServer.content("ProfileSources").add(JsonParser.parseString("{\"Name\":\"a.png\",\"URL\":\"u\"}").getAsJsonObject());
        // Profile sources are only fetched through a callback, and the count must equal what the
        // server holds.
        assertEquals(StandInServer.content("ProfileSources").size(),
                call((Answer<List<se.callevan.takorkort.backend.models.source.Source>> a) -> new RetrieveProfileImagesDelegate(a)).await().size());
    }

    @Test
    public void uploadsAndDeletesProgress() throws Exception {
        String me = user("Pia"), token = Signed.token(me);
        AppProgress progress = new AppProgress(Arrays.asList(
                new ProgressReq(new ItemKey("Question", 7L), 0), new ProgressReq(new ItemKey("Theory", 8L), 0)));
        // Both items of one AppProgress are stored, giving two records.
        call((Answer<AppProgress> a) -> new CreateAppProgressDelegate(progress, token, a)).await();
        assertEquals(2, StandInServer.progress(me).size());

        // This delegate has no callback, so the third record is awaited by polling.
        new CreateProgressDelegate(new AppProgress(new ProgressReq(new ItemKey("Level", 9L), 0)), token).doDelegate();
        until(() -> StandInServer.progress(me).size() == 3);

        // Deleting the "Question" kind removes only the Question record, leaving two.
        new DeleteProgressKindDelegate("Question", token).doDelegate();
        until(() -> StandInServer.progress(me).size() == 2);
    }

    @Test
    public void uploadsAnExamResultInUtc() throws Exception {
        String me = user("Eva");
        Exam exam = JsonHelper.deserialize("{\"ID\":31,\"LatestResult\":42,\"UpdatedAt\":\"2024-05-01T08:30:00.000Z\"}", Exam.class);
        TimeZone zone = TimeZone.getDefault();
        // Only the request is made under a zone offset from UTC. The stored UpdatedAt must still
        // equal the input with its Z suffix, so the date is not rewritten in local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        try {
            new CreateExamProgressDelegate(exam, Signed.token(me)).doDelegate();
        } finally {
            TimeZone.setDefault(zone);
        }
        until(() -> StandInServer.exams(me).containsKey("31"));
        JsonObject kept = StandInServer.exams(me).get("31");
        assertEquals(42, kept.get("LatestResult").getAsInt());
        assertEquals("2024-05-01T08:30:00.000Z", kept.get("UpdatedAt").getAsString());
    }

    @Test
    public void updatesAndDeletesAUser() throws Exception {
        String ann = user("A"), token = Signed.token(ann);
        User user = new User("Ann", ann, "avatar.png", "push");
        // The saved user comes back with its name.
        User saved = call((Answer<User> a) -> new UpdateUserDelegate(user, token, a)).await();
        assertEquals("Ann", saved.getName());
        // Deleting the user returns it with its id.
        assertEquals(ann, call((Answer<User> a) -> new DeleteUserDelegate(ann, token, a)).await().getId());

        Answer<User> again = new Answer<>();
        // Deleting the same user twice gets an error answer. The test waits on done directly
        // because await would fail on that expected error.
        new DeleteUserDelegate(ann, token, again).doDelegate();
        assertTrue(again.done.await(10, TimeUnit.SECONDS));
        assertNotNull("a 404 reaches onError", again.error);
    }

    @Test
    public void createsThenUpdatesAnInstallation() throws Exception {
        String token = Signed.token(user("Ina"));
        // A null ID makes this delegate create a record, and the server assigns a positive ID.
        Installation created = call((Answer<Installation> a) ->
                new InitiateInstallationDelegate(new Installation((Long) null, "inst-user", "1.0"), "token-not-used", a)).await();
        assertTrue(created.getID() > 0);
        // Sending the same ID again updates that record: the ID is kept and the stored AppVersion
        // becomes 2.0.
        Installation updated = call((Answer<Installation> a) ->
                new InitiateInstallationDelegate(new Installation(created.getID(), "inst-user", "2.0"), token, a)).await();
        assertEquals(created.getID(), updated.getID());
        assertEquals("2.0", StandInServer.installations().get(created.getID()).get("AppVersion").getAsString());
    }

    @Test
    public void friendsRequestAcceptAndDelete() throws Exception {
        String alice = user("Alice"), bob = user("Bob");
        // The search text matches only the updated nickname, so the update has to be saved first.
        call((Answer<User> a) -> new UpdateUserDelegate(new User("Bobby", bob, "b.png", ""), Signed.token(bob), a)).await();

        List<Friend> found = call((Answer<List<Friend>> a) -> new SearchFriendsDelegate(Signed.token(alice), "bobb", a)).await();
        assertEquals(bob, found.get(0).getUserID());

        // After a REQUEST, the receiver sees an incoming request and the sender sees one awaiting
        // an answer.
        call((Answer<Friend> a) -> new CreateFriendDelegate(Signed.token(alice), bob, "REQUEST", a)).await();
        Friend incoming = call((Answer<List<Friend>> a) -> new RetrieveFriendsDelegate(Signed.token(bob), a)).await().get(0);
        assertTrue(incoming.isFriendRequest(bob));
        assertTrue(call((Answer<List<Friend>> a) -> new RetrieveFriendsDelegate(Signed.token(alice), a)).await().get(0).isAwaitingAnswer(alice));

        // Once the receiver accepts, the sender's entry is no longer a request.
        call((Answer<Friend> a) -> new AcceptFriendDelegate(alice, Signed.token(bob), a)).await();
        assertTrue(!call((Answer<List<Friend>> a) -> new RetrieveFriendsDelegate(Signed.token(alice), a)).await().get(0).isRequested());

        call((Answer<Friend> a) -> new DeleteFriendDelegate(bob, Signed.token(alice), a)).await();
        // Deleting the friend leaves the sender's list empty.
        assertEquals(0, call((Answer<List<Friend>> a) -> new RetrieveFriendsDelegate(Signed.token(alice), a)).await().size());
    }

    @Test
    public void gamesNewCreateGetListUpdateDelete() throws Exception {
        String me = user("Me"), opp = user("Opp"), token = Signed.token(me);
        // The new game comes back with the requested opponent and is not stored yet;
        // CreateGameDelegate stores it and assigns its ID.
        Game fresh = call((Answer<Game> a) -> new RetrieveNewGameDelegate(opp, token, a)).await();
        assertEquals(opp, fresh.getOpponentPlayer(me).getUserID());

        Game created = call((Answer<Game> a) -> new CreateGameDelegate(fresh, token, a)).await();
        Long id = created.getID();
        assertEquals(id, call((Answer<Game> a) -> new GetGameDelegate(id, token, a)).await().getID());
        // The opponent's game list includes the created game.
        assertTrue(call((Answer<List<Game>> a) -> new RetrieveGamesDelegate(Signed.token(opp), a)).await().stream()
                .anyMatch(g -> id.equals(g.getID())));

        created.setGameStatus(2);
        // The update echoes the new status.
        assertEquals(2, call((Answer<Game> a) -> new UpdateGameDelegate(created, token, a)).await().getGameStatus());
        call((Answer<Game> a) -> new DeleteGameDelegate(id, token, a)).await();

        Answer<Game> gone = new Answer<>();
        // After deletion, fetching the game by its ID reaches onError.
        new GetGameDelegate(id, token, gone).doDelegate();
        assertTrue(gone.done.await(10, TimeUnit.SECONDS));
        assertNotNull(gone.error);
    }

    @Test
    public void highScoresAreReadWhereTheyAreWritten() throws Exception {
        String token = Signed.token(user("Sam"));
        // A user with no stored score reads zero best points. The value written under "bestInRows"
        // is then read back from the same key.
        assertEquals(0, new RetrieveHighScoreDelegate(token, "bestInRows").doSynchronous().getBestPoints());
        call((Answer<HighScore> a) -> new UpdateHighScoreDelegate(new HighScore(12, 3, 4), token, "bestInRows", a)).await();
        assertEquals(12, new RetrieveHighScoreDelegate(token, "bestInRows").doSynchronous().getBestPoints());
    }

    @Test
    public void mailChimpSignUp() throws Exception {
        // The sign-up has no callback, so the server's member list is polled. The new member must
        // be stored as "subscribed".
        new CreateMemberDelegate(RuntimeEnvironment.getApplication().getString(R.string.mailchimp_api_key), "list-1", "reader@example.com").doDelegate();
        until(() -> StandInServer.members("list-1").size() == 1);
        assertEquals("subscribed", StandInServer.members("list-1").get(0).get("status").getAsString());
    }

    @Test
    public void errorsReachTheCallbacks() throws Exception {
        Answer<User> unauthorised = new Answer<>();
        // An empty token is refused, and the error text handed to onError contains "error".
        new DeleteUserDelegate("nobody", "", unauthorised).doDelegate();
        assertTrue(unauthorised.done.await(10, TimeUnit.SECONDS));
        assertTrue(unauthorised.error.contains("error"));

        try {
            // On the synchronous path, the same refusal surfaces as an IOException whose message
            // holds the 401 status.
            new RetrieveHighScoreDelegate("", "bestInRows").doSynchronous();
            fail("a non-2xx answer throws");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("401"));
        }

        String server = System.getProperty("api.base.url");
        // Delegates take the server address from api.base.url. Port 1 on the loopback address
        // refuses the connection, which must reach onFailure rather than onError.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        try {
            Answer<List<Friend>> refused = new Answer<>();
            new RetrieveFriendsDelegate("alice", refused).doDelegate();
            assertTrue(refused.done.await(10, TimeUnit.SECONDS));
            assertTrue(refused.failed);
        } finally {
            // Restores or clears the property so later tests reach the running server again.
            if (server == null) System.clearProperty("api.base.url"); else System.setProperty("api.base.url", server);
        }
    }
}
