/*
 * Runs a timed road-sign quiz: each sign is shown in a RoadSignGameFragment, and a fresh 10-second
 * CountDownTimer drives the progress bar in elapsed milliseconds. The fragment reports back
 * through the two listener interfaces. onRoadSignTimeChecker stops the timer and returns the
 * elapsed time. onRoadSignInteraction scores a correct answer and swaps in the next fragment, or
 * ends the game on a wrong one. Answered signs and the running total build up in fields and are
 * handed to RoadSignGameResultActivity, which also opens when the timer runs out.
 */
package se.callevan.takorkort.eldatix.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Locale;

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.game.textanimation.AlphaBuilder;
import se.callevan.takorkort.eldatix.game.textanimation.AnimationBuilder;
import se.callevan.takorkort.eldatix.game.textanimation.TextCounter;

public class EldaTixGameActivity extends AppCompatActivity implements OnRoadSignInteractionListener, OnRoadSignTimeChecker {
    /**
     * Round length in milliseconds. It is both the timer duration and the progress bar maximum, so
     * progress reads directly as elapsed ms.
     */
    public static final int TIME = 10 * 1000;
    private ArrayList<RoadSignGameObject> mAnsweredEldaTix;
    private AnimationBuilder mModeBuilder;
    private TextView mPointsCounterView;
    private ProgressBar mProgressBar;
    private int mTotalPoints;
    private CountDownTimer timer;
    private boolean mTimedOut;

    /**
     * Mode 0 adds the first fragment to the empty container; any other mode replaces the current
     * one with slide animations. The timer restarts first, so each sign gets the full TIME.
     */
    private void doFragmentTransaction(int mode, ArrayList<RoadSignGameObject> list) {
        resetTimer();
        RoadSignGameFragment fragment = RoadSignGameFragment.create(mode, list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (mode != 0) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.layout_eldatix_game, fragment);
        } else transaction.add(R.id.layout_eldatix_game, fragment);

        transaction.commit();
    }

    private ArrayList<RoadSignGameObject> getHighScoreObjects(String lang) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(this);
        return databaseManager.getRandomGameObjects(databaseManager.getReadableDatabase(), getString(R.string.highscore_chart), lang);
    }

    private void resetTimer() {
        // Restores the normal drawable, because onTick may have switched to the red one during the
        // previous round.
        mProgressBar.setProgressDrawable(AppUtils.getDrawableCompat(getApplicationContext(), R.drawable.progressbar_roadsign_game));

        if (timer != null) {
            timer.cancel();
        }

        startTimer();
    }

    private void startTimer() {

        // Ticks are requested every millisecond, and onTick sets progress to the elapsed time:
        // with 7500 ms left, progress is 2500.
        timer = new CountDownTimer(TIME, 1) {

            public void onTick(long millisUntilFinished) {
                // Below two seconds remaining the bar turns red; the drawable is set again on
                // every such tick.
                if (millisUntilFinished < 2000) {
                    mProgressBar.setProgressDrawable(AppUtils.getDrawableCompat(getApplicationContext(), R.drawable.progressbar_roadsign_game_red));
                }
                mProgressBar.setProgress((int) (TIME - millisUntilFinished));
            }

            public void onFinish() {
                // Marks the run as timed out, so the results screen can tell it apart from a wrong
                // answer.
                mTimedOut = true;
                gotoResultsActivity();
            }

        };

        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void updatePointCounterView(int points) {

        // The counter animates from the previous total to the new one; when the total is zero
        // there is nothing to count, so zero is written directly first.
        mTotalPoints += points;

        if (mTotalPoints == 0) {
            mPointsCounterView.setText(String.valueOf(mTotalPoints)); // skip to set Zero points
        }

        TextCounter.newBuilder()
                .setTextView(mPointsCounterView)
                .setType(3)
                .setCustomAnimation(mModeBuilder)
                .from(mTotalPoints - points)
                .to(mTotalPoints)
                .build()
                .start();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the locale of the language stored in preferences, so
        // resources load in that language.
        super.attachBaseContext(AppUtils.applyLocale(base, new SharedPreferencesHelper(base).getLanguage()));
    }

    public void gotoResultsActivity() {
        Intent intent = new Intent(this, RoadSignGameResultActivity.class);

        Bundle bundle = new Bundle();
        // The list holds, in order, each correctly answered sign with its points, plus the correct
        // sign of the round that was missed.
        bundle.putParcelableArrayList("answered_rs", mAnsweredEldaTix);
        bundle.putInt("total", mTotalPoints);
        bundle.putBoolean(RoadSignGameResultActivity.TIMEOUT, mTimedOut);
        intent.putExtras(bundle);

        this.startActivity(intent);
        this.overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
        // Finishing removes the game, so the game isn't resumed when the user leaves the results
        // screen.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back closes the game without opening the results screen.
        this.finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        String language = new SharedPreferencesHelper(this).getLanguage();
        // The stored code "se" maps to Swedish; any other value falls back to English.
        Locale locale = new Locale(language.equalsIgnoreCase("se") ? "sv" : "en");
        newConfig.setLocale(locale);

        super.onConfigurationChanged(newConfig);

        AppUtils.applyLocale(this, language);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eldatix_game);

        // Must be built before updatePointCounterView(0) below, which passes it to TextCounter.
        mModeBuilder = AnimationBuilder.newBuilder()
                .addPart(100, 60)
                .addPart(100, 60, 100)
                .addPart(100, 100, AlphaBuilder.newInstance().fromAlpha(1.0f).toAlpha(0.0f))
                .addPart(100, 100, 60, AlphaBuilder.newInstance().fromAlpha(0.0f).toAlpha(1.0f))
                .build();

        mTotalPoints = 0;
        mAnsweredEldaTix = new ArrayList<>();
        // The views are looked up before doFragmentTransaction, whose resetTimer draws on the
        // progress bar.
        mProgressBar = findViewById(R.id.eldatix_game_progress_bar);
        mPointsCounterView = findViewById(R.id.textview_eldatix_game_points_sum);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(TIME);
        mProgressBar.setProgress(0);
        updatePointCounterView(0);
        doFragmentTransaction(0, getHighScoreObjects(new SharedPreferencesHelper(this).getLanguage()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onFinish can't open the results screen after the game has been
        // left.
        stopTimer();
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRoadSignInteraction(RoadSignGameObject answered, ArrayList<RoadSignGameObject> list, int time, RoadSignGameObject correctAnswer) {

        // A wrong answer records the round's correct sign, not the one tapped, and ends the game at
        // once.
        if (!answered.isCorrect()) {
            mAnsweredEldaTix.add(correctAnswer);
            gotoResultsActivity();

            return;
        }

        // Faster answers score more. With time 3000, (10000 - 3000) / 10 gives 700 points; an
        // answer at the full 10000 gives 0.
        int pointsAdded = (TIME - time) / 10;

        answered.setPoints(pointsAdded);
        mAnsweredEldaTix.add(answered);
        updatePointCounterView(pointsAdded);
        // Mode 1 replaces the fragment with the next sign and restarts the timer.
        doFragmentTransaction(1, list);
    }

    @Override
    public int onRoadSignTimeChecker() {
        // Stopping the timer here freezes the bar, so the progress returned is the elapsed
        // milliseconds at the moment of the answer.
        stopTimer();
        return mProgressBar.getProgress();
    }
}
