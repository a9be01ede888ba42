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

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BundledContent.fill(context);
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    private static GameActivity open(Game game) {
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("_game", (android.os.Parcelable) game))
                .setup().get();
    }

    /** Plays the user's round on the game screen: answers right or wrong in turn, null lets the time run out. */
    private static void playRound(GameActivity screen, Boolean... answers) {
        screen.playButton.performClick();
        ShadowActivity.IntentForResult round = shadowOf(screen).getNextStartedActivityForResult();
        GameViewActivity play = Robolectric.buildActivity(GameViewActivity.class, round.intent).setup().get();
        play.playButton.performClick();
        for (Boolean right : answers) {
            Question question = play.questions.get(play.questionOrder.get(play.currentQuestion));
            LinearLayout buttons = play.findViewById(R.id.game_answers);
            if (right == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            } else {
                int correct = question.getCorrectAnswerIndex(0);
                buttons.getChildAt(right ? correct : (correct + 1) % buttons.getChildCount()).performClick();
            }
        }
        assertTrue(play.isFinishing());
        shadowOf(screen).receiveResult(round.intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
    }

    /** The text of the list's header row at this position. */
    private static String header(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_header_title))
                .getText().toString();
    }

    private static Game onServer(long id, String uid) throws Exception {
        return new GetGameDelegate(id, uid, null).doSynchronous();
    }

    @Test
    public void challengeAFriendThenPlayARoundAndSendIt() throws Exception {
        Signed.in(context, "ann3");
        Signed.user("ann3", "Ann");
        Signed.user("bob3", "Bob");
        new CreateFriendDelegate("bob3", "ann3", "REQUEST", null).doSynchronous();
        new AcceptFriendDelegate("bob3", "ann3", null).doSynchronous();

        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        Signed.until(() -> friends.friends != null && friends.friends.size() == 1);
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(context.getString(R.string.challenge_friend), friends.dialog.confirmButton.getText().toString());
        friends.dialog.confirmButton.performClick();
        Signed.until(() -> shadowOf(friends).peekNextStartedActivity() != null);
        Intent started = shadowOf(friends).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        GameActivity screen = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        assertEquals("bob3", screen.game.getOpponentPlayer("ann3").getUserID());
        assertEquals(View.VISIBLE, screen.playButton.getVisibility());
        assertEquals(View.GONE, screen.deleteButton.getVisibility());

        playRound(screen, true, false, true, true, null);
        Signed.until(() -> screen.game.getID() != 0);
        Game sent = onServer(screen.game.getID(), "bob3");
        Player ann = sent.getMyPlayer("ann3");
        List<Integer> statuses = new ArrayList<>();
        for (Result result : ann.getResults()) statuses.add(result.getStatus());
        assertEquals(List.of(1, 0, 1, 1, 2), statuses);
        assertEquals(3, ann.getResultSum());
        assertEquals(5, sent.getResults().size());
        assertEquals(1, sent.getPlayerTurnIndex());
        assertEquals(2, sent.getGameStatus());
        assertEquals(View.GONE, screen.playButton.getVisibility());
        assertEquals(View.VISIBLE, screen.deleteButton.getVisibility());
    }

    @Test
    public void theOpponentAnswersTheSameQuestionsAndTheLastRoundDecidesTheGame() throws Exception {
        Signed.user("ann4", "Ann");
        Signed.user("bob4", "Bob");
        Game fresh = new RetrieveNewGameDelegate("bob4", "ann4", null).doSynchronous();
        fresh.setRounds(1);
        Signed.in(context, "ann4");
        GameActivity annScreen = open(fresh);
        playRound(annScreen, false, false, false, true, true);
        Signed.until(() -> annScreen.game.getID() != 0);
        long id = annScreen.game.getID();

        Signed.in(context, "bob4");
        ActivityController<GameMainActivity> listScreen = Robolectric.buildActivity(GameMainActivity.class).setup();
        GameMainActivity list = listScreen.get();
        Signed.until(() -> list.gamesList.getAdapter() != null);
        assertEquals(context.getString(R.string.your_turn), header(list.gamesList, 1));
        GameActivity bobScreen = open(onServer(id, "bob4"));
        playRound(bobScreen, true, true, true, false, false);
        Signed.until(() -> bobScreen.game.getGameStatus() == 4 && bobScreen.rematchButton.getVisibility() == View.VISIBLE);

        Game over = onServer(id, "ann4");
        List<Long> annQuestions = new ArrayList<>(), bobQuestions = new ArrayList<>();
        for (Result result : over.getMyPlayer("ann4").getResults()) annQuestions.add(result.getQuestionID());
        for (Result result : over.getMyPlayer("bob4").getResults()) bobQuestions.add(result.getQuestionID());
        annQuestions.sort(null);
        bobQuestions.sort(null);
        assertEquals(annQuestions, bobQuestions);
        assertEquals(2, over.getMyPlayer("bob4").getOutcome());
        assertEquals(3, over.getMyPlayer("ann4").getOutcome());
        assertEquals(context.getString(R.string.victory), bobScreen.statusText.getText().toString());

        // back on the list, the game stands among the finished ones and opens again
        RecyclerView.Adapter<?> before = list.gamesList.getAdapter();
        listScreen.pause().resume();
        Signed.until(() -> list.gamesList.getAdapter() != before);
        assertEquals(context.getString(R.string.finished_games), header(list.gamesList, 1));
        GameRowViewHolder row = (GameRowViewHolder) list.gamesList.findViewHolderForAdapterPosition(2);
        assertEquals("Ann", ((TextView) row.scoreRow.findViewById(R.id.row_highscore_title)).getText().toString());
        assertEquals(context.getString(R.string.victory), ((TextView) row.scoreRow.findViewById(R.id.row_highscore_text)).getText().toString());
        row.scoreRow.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        GameActivity finished = Robolectric.buildActivity(GameActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, finished.rematchButton.getVisibility());
        assertEquals(View.GONE, finished.playButton.getVisibility());

        // a rematch: a new game against the same opponent in place of this one
        finished.rematchButton.performClick();
        Signed.until(finished::isFinishing);
        Game rematch = shadowOf(finished).getNextStartedActivity().getParcelableExtra("_game");
        assertEquals("ann4", rematch.getOpponentPlayer("bob4").getUserID());
        assertEquals(0L, (long) rematch.getID());
    }

    @Test
    public void inviteShowsTheFacebookFriendsWhoPlay() throws Exception {
        Signed.in(context, "ann5");
        User bob = new User("Bob", "bob5", "", "");
        bob.setFacebookUserID("fb-bob5");
        new UpdateUserDelegate(bob, "bob5", null).doSynchronous();

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // what the Graph API answers for /me/friends
        JSONObject friends = new JSONObject("{\"data\":[{\"id\":\"fb-bob5\"},{\"id\":\"fb-nobody\"}]}");
        new FacebookFriendsCallback(invite).onCompleted(new GraphResponse(new GraphRequest(), null, "", friends));
        Signed.until(() -> invite.friendsList.getVisibility() == View.VISIBLE);
        assertEquals(1, invite.friendsList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, invite.friendsHeader.getVisibility());
    }

    @Test
    public void deleteAGame() throws Exception {
        Signed.in(context, "ann6");
        Signed.user("ann6", "Ann");
        Signed.user("bob6", "Bob");
        Game created = new CreateGameDelegate(new RetrieveNewGameDelegate("bob6", "ann6", null).doSynchronous(), "ann6", null)
                .doSynchronous();
        GameActivity screen = open(created);
        screen.deleteButton.performClick();
        Signed.until(screen::isFinishing);
        try {
            onServer(created.getID(), "ann6");
            throw new AssertionError("the game is still on the server");
        } catch (java.io.IOException gone) {
            // 404
        }
    }

    @Test
    public void theDuelScreenShowsEachPlayersNameAndChosenPicture() throws Exception {
        Signed.in(context, "ann7");
        new UpdateUserDelegate(new User("Ann", "ann7", "avatar_car.png", ""), "ann7", null).doSynchronous();
        new UpdateUserDelegate(new User("Bob", "bob7", "avatar_bus.png", ""), "bob7", null).doSynchronous();
        GameActivity screen = open(new RetrieveNewGameDelegate("bob7", "ann7", null).doSynchronous());
        GamePlayerResultView bob = (GamePlayerResultView) screen.playersView.getChildAt(1);
        assertEquals("Bob", bob.nameView.getText().toString());
        assertEquals(NetworkHelper.getBaseUrl() + "images/avatar_bus.png",
                screen.game.getOpponentPlayer("ann7").getUser().getProfileImageURL());
        // Picasso hands its pictures on in batches, a moment later on the looper's clock
        for (int i = 0; i < 100 && !(bob.profileImage.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        // the server's picture (64 px), not the blank one that stands for an unknown player
        assertEquals(64, ((BitmapDrawable) bob.profileImage.getDrawable()).getBitmap().getWidth());
    }
}
