/*
 * Robolectric tests of duel games played between accounts that the Signed base creates and signs
 * in, with the StandInServer holding games, friends and users. Server state is set up directly
 * through delegates run with doSynchronous. The screens then load it, and Signed.until polls the
 * main looper for their asynchronous answers. playRound drives GameActivity into GameViewActivity
 * and feeds the round's result back. onServer reads the game back as a given user to check what
 * the screens sent.
 */
package se.callevan.takorkort.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.game.FacebookFriendsCallback;
import app.game.GameRowViewHolder;
import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.AcceptFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.CreateFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.CreateGameDelegate;
import se.callevan.takorkort.backend.delegates.implementations.GetGameDelegate;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.game.Result;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.utils.layout.GamePlayerResultView;

/** Duel games: challenging a friend, playing and sending rounds, the game list, inviting, deleting a game. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends Signed {

    /**
     * The application context used to create users and build screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BundledContent.fill(context);
        // Registers Picasso's provider, as Robolectric will not, so avatars can be loaded.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Passes the game under the "_game" key, where GameActivity reads it.
     */
    private static GameActivity open(Game game) {
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("_game", (android.os.Parcelable) game))
                .setup().get();
    }

    /** Plays the user's round on the game screen: answers right or wrong in turn, null lets the time run out. */
    private static void playRound(GameActivity screen, Boolean... answers) {
        // The play button starts the round for a result. That intent is captured and built by
        // hand, and the round's own play button begins the questions.
        screen.playButton.performClick();
        ShadowActivity.IntentForResult round = shadowOf(screen).getNextStartedActivityForResult();
        GameViewActivity play = Robolectric.buildActivity(GameViewActivity.class, round.intent).setup().get();
        play.playButton.performClick();
        for (Boolean right : answers) {
            // questionOrder maps the position of the shown question to an index in questions,
            // giving the question on screen now.
            Question question = play.questions.get(play.questionOrder.get(play.currentQuestion));
            LinearLayout buttons = play.findViewById(R.id.game_answers);
            if (right == null) {
                // Lets 61 s pass on the looper without a click, so the question's time runs out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            } else {
                int correct = question.getCorrectAnswerIndex(0);
                // A wrong answer is the button after the correct one, wrapping around; with four
                // buttons and correct index 3, button 0 is clicked.
                buttons.getChildAt(right ? correct : (correct + 1) % buttons.getChildCount()).performClick();
            }
        }
        // After the last answer the round screen must finish. Its result code and intent are then
        // delivered to the game screen, as onActivityResult would be on a device.
        assertTrue(play.isFinishing());
        shadowOf(screen).receiveResult(round.intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
    }

    /** The text of the list's header row at this position. */
    private static String header(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_header_title))
                .getText().toString();
    }

    /**
     * Reads the game as the given user; a game that is gone raises IOException, which deleteAGame
     * relies on.
     */
    private static Game onServer(long id, String uid) throws Exception {
        return new GetGameDelegate(id, Signed.token(uid), null).doSynchronous();
    }

    @Test
    public void challengeAFriendThenPlayARoundAndSendIt() throws Exception {
        // Bob sends Ann a request and Ann accepts it, so the two are friends before the friends
        // screen opens.
        String ann = Signed.user(context, "Ann"), bob = Signed.user(context, "Bob");
        Signed.in(context, ann);
        new CreateFriendDelegate(Signed.token(bob), ann, "REQUEST", null).doSynchronous();
        new AcceptFriendDelegate(bob, Signed.token(ann), null).doSynchronous();

        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        // Waits until the server's friend list has loaded with its single entry.
        Signed.until(() -> friends.friends != null && friends.friends.size() == 1);
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(context.getString(R.string.challenge_friend), friends.dialog.confirmButton.getText().toString());
        friends.dialog.confirmButton.performClick();
        // The game screen starts only after the server answers, so the test waits for the started
        // intent.
        Signed.until(() -> shadowOf(friends).peekNextStartedActivity() != null);
        Intent started = shadowOf(friends).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        GameActivity screen = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        // Before any round, the opponent is Bob, play is offered and delete is hidden.
        assertEquals(bob, screen.game.getOpponentPlayer(ann).getUserID());
        assertEquals(View.VISIBLE, screen.playButton.getVisibility());
        assertEquals(View.GONE, screen.deleteButton.getVisibility());

        // Answers right, wrong, right, right, then lets the time run out. A nonzero ID shows the
        // server has stored the game.
        playRound(screen, true, false, true, true, null);
        Signed.until(() -> screen.game.getID() != 0);
        Game sent = onServer(screen.game.getID(), bob);
        Player annPlayer = sent.getMyPlayer(ann);
        List<Integer> statuses = new ArrayList<>();
        for (Result result : annPlayer.getResults()) statuses.add(result.getStatus());
        // The results follow the answer order: right as 1, wrong as 0, the time run out as 2. The
        // sum of 3 counts the three right answers.
        assertEquals(List.of(1, 0, 1, 1, 2), statuses);
        assertEquals(3, annPlayer.getResultSum());
        assertEquals(5, sent.getResults().size());
        // After Ann's round the turn index is 1 and the game status is 2. The screen then hides
        // play and shows delete.
        assertEquals(1, sent.getPlayerTurnIndex());
        assertEquals(2, sent.getGameStatus());
        assertEquals(View.GONE, screen.playButton.getVisibility());
        assertEquals(View.VISIBLE, screen.deleteButton.getVisibility());
    }

    @Test
    public void theOpponentAnswersTheSameQuestionsAndTheLastRoundDecidesTheGame() throws Exception {
        String ann = Signed.user(context, "Ann"), bob = Signed.user(context, "Bob");
        // An unsaved game against Bob with its ID still 0. Setting one round makes a single round
        // from each player end the game.
        Game fresh = new RetrieveNewGameDelegate(bob, Signed.token(ann), null).doSynchronous();
        fresh.setRounds(1);
        Signed.in(context, ann);
        GameActivity annScreen = open(fresh);
        // Ann gets two right answers.
        playRound(annScreen, false, false, false, true, true);
        Signed.until(() -> annScreen.game.getID() != 0);
        long id = annScreen.game.getID();

        Signed.in(context, bob);
        ActivityController<GameMainActivity> listScreen = Robolectric.buildActivity(GameMainActivity.class).setup();
        GameMainActivity list = listScreen.get();
        Signed.until(() -> list.gamesList.getAdapter() != null);
        // Header row 1 of Bob's list reads "your turn" for the game Ann sent.
        assertEquals(context.getString(R.string.your_turn), header(list.gamesList, 1));
        GameActivity bobScreen = open(onServer(id, bob));
        // Bob gets three right answers, and the test waits for status 4 and the rematch button.
        playRound(bobScreen, true, true, true, false, false);
        Signed.until(() -> bobScreen.game.getGameStatus() == 4 && bobScreen.rematchButton.getVisibility() == View.VISIBLE);

        Game over = onServer(id, ann);
        List<Long> annQuestions = new ArrayList<>(), bobQuestions = new ArrayList<>();
        for (Result result : over.getMyPlayer(ann).getResults()) annQuestions.add(result.getQuestionID());
        for (Result result : over.getMyPlayer(bob).getResults()) bobQuestions.add(result.getQuestionID());
        // The IDs are sorted before comparing, so the test checks that both answered the same
        // questions in any order.
        annQuestions.sort(null);
        bobQuestions.sort(null);
        assertEquals(annQuestions, bobQuestions);
        // Bob, three to Ann's two, gets outcome 2 and the victory text; Ann gets outcome 3.
        assertEquals(2, over.getMyPlayer(bob).getOutcome());
        assertEquals(3, over.getMyPlayer(ann).getOutcome());
        assertEquals(context.getString(R.string.victory), bobScreen.statusText.getText().toString());

        // back on the list, the game stands among the finished ones and opens again
        RecyclerView.Adapter<?> before = list.gamesList.getAdapter();
        // Pausing and resuming reloads the list, and the wait is for a new adapter object,
        // compared by reference with the old one.
        listScreen.pause().resume();
        Signed.until(() -> list.gamesList.getAdapter() != before);
        assertEquals(context.getString(R.string.finished_games), header(list.gamesList, 1));
        // Position 2 is the first row under the finished games header, showing Ann as the
        // opponent.
        GameRowViewHolder row = (GameRowViewHolder) list.gamesList.findViewHolderForAdapterPosition(2);
        assertEquals("Ann", ((TextView) row.scoreRow.findViewById(R.id.row_highscore_title)).getText().toString());
        assertEquals(context.getString(R.string.victory), ((TextView) row.scoreRow.findViewById(R.id.row_highscore_text)).getText().toString());
        // The points text is formatted with Bob's sum first and Ann's second, 3 and 2 here.
        assertEquals(context.getString(R.string.game_result_title, over.getMyPlayer(bob).getResultSum(), over.getMyPlayer(ann).getResultSum()),
                ((TextView) row.scoreRow.findViewById(R.id.row_highscore_points)).getText().toString());
        row.scoreRow.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        GameActivity finished = Robolectric.buildActivity(GameActivity.class, opened).setup().get();
        // A finished game offers a rematch and no play button.
        assertEquals(View.VISIBLE, finished.rematchButton.getVisibility());
        assertEquals(View.GONE, finished.playButton.getVisibility());

        // a rematch: a new game against the same opponent in place of this one
        finished.rematchButton.performClick();
        // The rematch closes this screen and starts a new one.
        Signed.until(finished::isFinishing);
        Game rematch = shadowOf(finished).getNextStartedActivity().getParcelableExtra("_game");
        assertEquals(ann, rematch.getOpponentPlayer(bob).getUserID());
        // The rematch game is against Ann and has ID 0, so it is not yet stored on the server.
        assertEquals(0L, (long) rematch.getID());
    }

    @Test
    public void inviteShowsTheFacebookFriendsWhoPlay() throws Exception {
        String ann = Signed.user(context, "Ann"), bobId = Signed.user(context, "Bob");
        Signed.in(context, ann);
        User bob = new User("Bob", bobId, "", "");
        bob.setFacebookUserID("fb-bob5");
        // Bob's account on the server gets Facebook ID "fb-bob5".
        new UpdateUserDelegate(bob, Signed.token(bobId), null).doSynchronous();

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // what the Graph API answers for /me/friends
        JSONObject friends = new JSONObject("{\"data\":[{\"id\":\"fb-bob5\"},{\"id\":\"fb-nobody\"}]}");
        // The Graph response is built in the test and passed straight to the callback, with no
        // request sent. Of its two IDs only "fb-bob5" belongs to a user, so one friend is listed.
        new FacebookFriendsCallback(invite).onCompleted(new GraphResponse(new GraphRequest(), null, "", friends));
        Signed.until(() -> invite.friendsList.getVisibility() == View.VISIBLE);
        assertEquals(1, invite.friendsList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, invite.friendsHeader.getVisibility());
    }

    @Test
    public void deleteAGame() throws Exception {
        String ann = Signed.user(context, "Ann"), bob = Signed.user(context, "Bob");
        Signed.in(context, ann);
        // The new game is stored on the server first, so the delete has a game with an ID to
        // remove.
        Game created = new CreateGameDelegate(new RetrieveNewGameDelegate(bob, Signed.token(ann), null).doSynchronous(),
                Signed.token(ann), null).doSynchronous();
        GameActivity screen = open(created);
        screen.deleteButton.performClick();
        Signed.until(screen::isFinishing);
        // Reaching the throw means the game was still found; an IOException from onServer is the
        // expected outcome.
        try {
            onServer(created.getID(), ann);
            throw new AssertionError("the game is still on the server");
        } catch (java.io.IOException gone) {
            // 404
        }
    }

    @Test
    public void theDuelScreenShowsEachPlayersNameAndChosenPicture() throws Exception {
        // BundledContent.freshPicasso is called before any picture is loaded on this screen.
        BundledContent.freshPicasso();
        String ann = Signed.user(context, "Ann"), bob = Signed.user(context, "Bob");
        Signed.in(context, ann);
        // Bob's account is given the picture name "avatar_bus.png".
        new UpdateUserDelegate(new User("Bob", bob, "avatar_bus.png", ""), Signed.token(bob), null).doSynchronous();
        GameActivity screen = open(new RetrieveNewGameDelegate(bob, Signed.token(ann), null).doSynchronous());
        // Child 1 of the players view is taken as the opponent's, Bob's here.
        GamePlayerResultView bobView = (GamePlayerResultView) screen.playersView.getChildAt(1);
        assertEquals("Bob", bobView.nameView.getText().toString());
        // The picture URL is the server's base URL plus "images/" and the picture name.
        assertEquals(NetworkHelper.getBaseUrl() + "images/avatar_bus.png",
                screen.game.getOpponentPlayer(ann).getUser().getProfileImageURL());
        // Picasso hands its pictures on in batches, a moment later on the looper's clock
        for (int i = 0; i < 100 && !(bobView.profileImage.getDrawable() instanceof BitmapDrawable); i++) {
            // Polls up to 100 times, each advancing the looper 250 ms and sleeping 25 ms, until a
            // bitmap arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        // the server's picture (64 px), not the blank one that stands for an unknown player
        assertEquals(64, ((BitmapDrawable) bobView.profileImage.getDrawable()).getBitmap().getWidth());
    }
}
