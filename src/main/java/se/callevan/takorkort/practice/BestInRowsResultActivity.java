/*
 * Result screen for a best-in-rows practice round. `onCreate` reads the answered questions
 * ("answered_best_in_rows") and the score ("total"), shows them, and compares the score with the
 * high score stored in the file "bestInRows". A higher score plays a sound, shows the new-record
 * layout with the previous best and posts a bounce runnable. The round is then added, the high
 * score saved, and `AuthHelper` is asked for a token with a callback that receives the high score.
 * From here the user can review the answered questions, play again in best-in-rows mode, or go
 * back.
 */
package se.callevan.takorkort.practice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.game.list.AppUtils;
import app.practice.BestInRowsAuthCallback;
import app.practice.BestInRowsBounceRunnable;

import java.util.ArrayList;
import java.util.Date;

import nl.dionsegijn.konfetti.KonfettiView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;
import se.callevan.takorkort.utils.BaseActivity;

public class BestInRowsResultActivity extends BaseActivity {

    /**
     * The constant TAG.
     */
    public static final String TAG = BestInRowsResultActivity.class.getSimpleName();
    /**
     * Null until `onCreate` reads it; it is also handed to the review screen.
     */
    public ArrayList<Question> answeredQuestions;

    /**
     * Set in `onCreate`, hidden by default and shown only on a new record.
     */
    public View newRecordLayout;
    public KonfettiView konfettiView;

    /**
     * Go back.
     *
     * @param view the view
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Goto answered.
     *
     * @param view the view
     */
    public void gotoAnswered(View view) {
        // The review screen receives the same list under the key "result_objects".
        Intent intent = new Intent(this, ExamAnsweredResultActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("result_objects", this.answeredQuestions);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Without extras or this list, `onCreate` returns before `setContentView`, so nothing is
        // shown, loaded or saved.
        this.answeredQuestions = extras.getParcelableArrayList("answered_best_in_rows");

        if (this.answeredQuestions == null) {
            return;
        }
        // Defaults to 0 when "total" is absent.
        int gameResultPointsInt = extras.getInt("total", 0);
        setContentView(R.layout.activity_eldatix_game_result);

        TextView gameResultPoints = findViewById(R.id.eldatix_game_result_points);
        TextView maxPointsTxt = findViewById(R.id.previous_points);


        newRecordLayout = findViewById(R.id.new_record_layout);
        konfettiView = findViewById(R.id.viewKonfetti);


        Button gotoAnswered = findViewById(R.id.btn_goto_eldatix);
        TextView total = findViewById(R.id.eldatix_game_result_count);
        gameResultPoints.setText(getString(R.string.digit_string, extras.getInt("total", 0)));
        // The review button is hidden when no question was answered; its label carries the
        // answered count.
        gotoAnswered.setVisibility(this.answeredQuestions.size() == 0 ? View.GONE : View.VISIBLE);
        gotoAnswered.setText(getString(R.string.goto_answered_questions, this.answeredQuestions.size()));
        // One less than the number answered: 6 answered questions give 5, and an empty list gives
        // 0 rather than -1.
        int count = this.answeredQuestions.size() > 0 ? this.answeredQuestions.size() - 1 : 0;
        total.setText(getString(R.string.best_in_rows_total_count_result, count));
        newRecordLayout.setVisibility(View.GONE);

        // Current round with its points and count, stamped with the current time.
        GameRound gameRound = new GameRound(gameResultPointsInt, count, new Date());

        FileHelper fileHelper = new FileHelper(this);

        HighScore highScore = fileHelper.load("bestInRows", HighScore.class);
        // With no saved file a fresh record starts at 0 best points, seeded with a zero round
        // dated at the epoch; the current round is added below.
        if (highScore == null) {
            ArrayList<GameRound> gameRounds = new ArrayList<>();
            Date date = new Date();
            date.setTime(0);
            gameRounds.add(new GameRound(0, 0, date));
            // Fresh record with best points 0, seeded with one zero round dated at the epoch.
            highScore = new HighScore(0, 0, 0, gameRounds);
        }

        // Strictly greater, so equalling the best is not a record; against a fresh record any
        // positive score counts and 0 does not.
        if (gameResultPointsInt > highScore.getBestPoints()) {
            MediaPlayer mp = MediaPlayer.create(BestInRowsResultActivity.this, R.raw.examsuccess);
            if (mp != null) {
                // The player releases itself after playback; a null result from `create` skips the
                // sound only.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            newRecordLayout.setVisibility(View.VISIBLE);

            // Shows the previous best, read before `addResult` below can change it.
            maxPointsTxt.setText(getString(R.string.title_previous_record, AppUtils.formatNumber(highScore.getBestPoints())));
            new Handler().post(new BestInRowsBounceRunnable(this));
        }

        // Added only after the comparison, so the comparison always uses the old best; the result
        // is persisted as its string form under "bestInRows".
        highScore.addResult(gameRound);
        fileHelper.save(highScore.toString(), "bestInRows");

        // Request a token and pass the high score on to the callback
        final AuthHelper authHelper = new AuthHelper(this, new BestInRowsAuthCallback(this, highScore));
        authHelper.getToken();

        this.updateActionBarTitle(R.string.title_activity_exam_result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Play again.
     *
     * @param view the view
     */
    public void playAgain(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(view.getContext(), PracticeActivity.class);
        // Tells `PracticeActivity` to load the best-in-rows question set.
        bundle.putInt("question_view", R.id.practice_best_in_rows);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishes so the new round replaces this result screen.
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

}
