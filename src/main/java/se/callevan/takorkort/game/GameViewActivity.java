/*
 * Plays one round of a game. onCreate finds the user's player and sets round from the rounds that
 * player has already played, then waits for the play button's listener. startGame either draws
 * random questions and records their ids in the game, or reloads the ids already recorded for this
 * round; it then shuffles the display order and shows the first question. Each answer cancels the
 * timer and goes to handleAnswer, which adds a result to the player and moves on. After the last
 * question, finishRound sets turn, status and outcome and returns the game through setResult.
 */
package se.callevan.takorkort.game;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.database.DatabaseManager;
import app.game.GameViewClickListener;
import app.game.QuestionTimer;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.game.Result;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * Plays the user's next round of a game: its questions one at a time, each against the round's
 * timer. The played round goes back to GameActivity in the game, with the turn passed on, or the
 * game decided after the last round.
 */
public class GameViewActivity extends BaseActivity {

    public View playButton;
    public Game game;
    public List<Question> questions;
    public List<Integer> questionOrder;
    public int currentQuestion;
    public TextView timerText;
    public TextView questionText;
    public LinearLayout answersView;
    public QuestionTimer timer;
    public Player player;
    public String userId;
    /**
     * A zero-based index equal to the rounds already played: results in rounds 0 and 1 give round
     * 2, and the title shows 3.
     */
    public int round;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_view);
        game = getIntent().getParcelableExtra("_game");
        userId = new SharedPreferencesHelper(this).getStringPreference(getString(R.string.preference_user_id));
        player = game.getMyPlayer(userId);
        // An empty list lets roundsPlayed and handleAnswer iterate and add without a null check.
        if (player.getResults() == null) {
            player.setResults(new ArrayList<>());
        }
        round = roundsPlayed(player);
        updateActionBarTitle(getString(R.string.game_round, round + 1, game.getRounds()));
        timerText = findViewById(R.id.game_timer);
        questionText = findViewById(R.id.game_question);
        answersView = findViewById(R.id.game_answers);
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(new GameViewClickListener(this));
    }

    /** The rounds a player has answered. */
    public static int roundsPlayed(Player player) {
        // Distinct round numbers are counted, so a round with five answers counts once.
        Set<Integer> rounds = new HashSet<>();
        for (Result result : player.getResults()) {
            rounds.add(result.getRound());
        }
        return rounds.size();
    }

    /** The first player of a round draws its questions; the other player gets the same ones. */
    public void startGame(Game game) {
        DatabaseManager database = DatabaseManager.getInstance(this);
        SQLiteDatabase db = database.getReadableDatabase();
        // These are the game's shared results, separate from each player's own results.
        if (game.getResults() == null) {
            game.setResults(new ArrayList<>());
        }
        List<Long> ids = new ArrayList<>();
        for (Result result : game.getResults()) {
            if (result.getRound() == round) {
                ids.add(result.getQuestionID());
            }
        }
        // No recorded ids means this player opens the round. The round preferences must hold an
        // entry at this round index, which sets the number of questions.
        if (ids.isEmpty()) {
            questions = database.getRandomQuestions(db, "", new SharedPreferencesHelper(this).getLanguage(),
                    game.getRoundPreferences().get(round).getQuestionAmount(), 0);
            for (Question question : questions) {
                // A result holding only the question id lets the other player load the same
                // questions later.
                Result result = new Result(round);
                result.setQuestionID(question.getId());
                game.getResults().add(result);
            }
        } else {
            questions = database.getQuestionsByIds(db, ids);
        }
        questionOrder = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            questionOrder.add(i);
        }
        // Indices are shuffled rather than the questions themselves, so questions keeps its loaded
        // order while the display order is random.
        Collections.shuffle(questionOrder);
        playButton.setVisibility(View.GONE);
        showQuestion(0);
    }

    public void showQuestion(int index) {
        currentQuestion = index;
        final Question question = questions.get(questionOrder.get(index));
        questionText.setText(question.getQuestion());
        answersView.removeAllViews();
        for (int i = 0; i < question.getAnswers().size(); i++) {
            final int answer = i;
            Button button = new Button(this);
            button.setText(question.getAnswers().get(i));
            button.setOnClickListener(v -> {
                // The timer is cancelled first so it cannot fire for a question that has already
                // been answered; showQuestion replaces it for each new question.
                timer.cancel();
                question.setAnswered(answer);
                question.setDone(question.isCorrectAnswered());
                // The handler passes the currentQuestion field rather than the loop's index;
                // handleAnswer then advances from it.
                handleAnswer(currentQuestion, question);
            });
            answersView.addView(button);
        }
        // The round's duration is multiplied by 1000, so a duration of 20 gives 20000 ms; the
        // second value comes from an integer resource.
        timer = new QuestionTimer(this, 1000L * game.getRoundPreferences().get(round).getDuration(),
                getResources().getInteger(R.integer.timer_countdown_duration));
        timer.start();
    }

    /** Keeps the answer as 1 right, 0 wrong or 2 timed out, then the next question or the round's end. */
    public void handleAnswer(int index, Question question) {
        Result result = new Result(round);
        result.setQuestionID(question.getId());
        // A first answer of -1 is checked before correctness, so it always gives 2; a done
        // question gives 1, anything else 0.
        result.setStatus(question.getAnswered().get(0) == -1 ? 2 : question.isDone() ? 1 : 0);
        player.getResults().add(result);
        if (question.isDone()) {
            // resultSum counts correct answers across every round, and finishRound compares it
            // with the opponent's.
            player.setResultSum(player.getResultSum() + 1);
        }
        // With five questions, index 4 is the last and leads to finishRound.
        if (index + 1 < questions.size()) {
            showQuestion(index + 1);
        } else {
            finishRound();
        }
    }

    /** Passes the turn on, or after both players' last round decides the game: 2 won, 3 lost, 4 tied. */
    public void finishRound() {
        Player opponent = game.getOpponentPlayer(userId);
        // This round's results are already in the player's list, so the game ends only once both
        // players have results for at least as many distinct rounds as the game has.
        if (roundsPlayed(player) >= game.getRounds() && roundsPlayed(opponent) >= game.getRounds()) {
            int lead = player.getResultSum() - opponent.getResultSum();
            // With sums of 7 against 5, the lead is 2, so the player gets 2 and the opponent 3;
            // equal sums give both 4.
            player.setOutcome(lead > 0 ? 2 : lead < 0 ? 3 : 4);
            opponent.setOutcome(lead < 0 ? 2 : lead > 0 ? 3 : 4);
            game.setGameStatus(4);
            game.setEndAt(new Date());
        } else {
            game.setPlayerTurnIndex(game.getPlayers().indexOf(opponent));
            // Status 0 becomes 2, and any other unfinished status becomes 3.
            game.setGameStatus(game.getGameStatus() == 0 ? 2 : 3);
        }
        game.setLastActivityAt(new Date());
        // GameActivity reads this extra in onActivityResult and saves the game.
        setResult(RESULT_OK, new Intent().putExtra("_game", (Parcelable) game));
        finish();
    }

    @Override
    public void onDestroy() {
        // The timer is null when no question has been shown yet.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
