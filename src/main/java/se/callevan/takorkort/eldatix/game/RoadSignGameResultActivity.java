/*
 * Ends a road-sign game round. It reads the answered signs, the points and the timeout flag from
 * the launching intent, shows the score and answer count, and builds a GameRound. The round is
 * checked against the locally saved record and appended to it. The record is then saved under the
 * road-sign kind key, the same one the main screen reads. A score strictly above the old best
 * plays a sound, confetti and a bounce animation. The updated record is then handed to
 * HighScoreAuthCallback through AuthHelper's token request.
 */
package se.callevan.takorkort.eldatix.game;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import highscore.HighScoreAuthCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.eldatix.EldatixViewPagerActivity;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * Sidan visar antal rätta frågor. Och visar möjlighet att öppna de frågorna man svarade på
 */
public class RoadSignGameResultActivity extends BaseActivity {
    static final String TAG = RoadSignGameResultActivity.class.getSimpleName();

    /**
     * Signs answered in the round, read from the intent. If they are missing, onCreate stops
     * before setting any layout.
     */
    private List<RoadSignGameObject> mObjects;
    /**
     * These are extra keys the launching intent must use for the answered list, the points and the
     * timeout flag.
     */
    public final static String ANSWERED_ELDATIX = "answered_rs";
    public static final String TOTAL_POINTS = "total";
    public static final String TIMEOUT = "timeout";

    private View newRecordLayout;
    private KonfettiView konfettiView;

    /**
     * Fixar en anim vid bakåtgång
     */

    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Öppnar lista med frågor för att visas på kart-sidan.
     *
     * @param view View
     */

    public void gotoAnswered(View view) {
        Intent intent = new Intent(this, EldatixViewPagerActivity.class);
        Bundle bundle = new Bundle();

        DatabaseManager databaseManager = DatabaseManager.getInstance(view.getContext());
        // A set, so a sign that appears in several rounds is looked up only once.
        HashSet<Long> ids = new HashSet<>();
        for (RoadSignGameObject roadSignGameObject : mObjects) {
            ids.add(roadSignGameObject.getId());
        }
        List objects = databaseManager.getEldaTixByIds(databaseManager.getReadableDatabase(), ids);
        bundle.putParcelableArrayList("roadSign", new ArrayList<>(objects));
        bundle.putString("category", getString(R.string.exam_result_title));
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // With no extras or no list, the activity stays open with no content view.
        if (null == bundle) return;
        ArrayList<RoadSignGameObject> objects = bundle.getParcelableArrayList(ANSWERED_ELDATIX);

        mObjects = objects;
        if (null == objects) return;

        int amount = bundle.getInt(TOTAL_POINTS, 0);

        setContentView(R.layout.activity_eldatix_game_result);

        TextView points = findViewById(R.id.eldatix_game_result_points);
        TextView previousPoints = findViewById(R.id.previous_points);
        newRecordLayout = findViewById(R.id.new_record_layout);
        konfettiView = findViewById(R.id.viewKonfetti);
        Button btnSeeEldatix = findViewById(R.id.btn_goto_eldatix);
        TextView tvResultTotal = findViewById(R.id.eldatix_game_result_count);


        points.setText(getString(R.string.digit_string, amount));
        String highscoreKind = getString(R.string.highscore_chart);
        btnSeeEldatix.setVisibility(mObjects.size() == 0 || highscoreKind.equals("words") ? View.GONE : View.VISIBLE);
        btnSeeEldatix.setText(getString(R.string.highscore_answered_result, mObjects.size()));
        // A wrong answer adds the round it lost as the last entry; a timeout adds none.
        int totalAnswers = mObjects.size() > 0 && !bundle.getBoolean(TIMEOUT) ? mObjects.size() - 1 : mObjects.size();
        tvResultTotal.setText(getString(R.string.highscore_total_result, totalAnswers));

        newRecordLayout.setVisibility(View.GONE);

        GameRound gameRound = new GameRound(amount, totalAnswers, new Date());
        //New Highscore-data
        FileHelper fileHelper = new FileHelper(this);
        HighScore highScore = fileHelper.load(Kind.ROAD_SIGN_GAMES.toString(), HighScore.class);
        // With no saved record, a zeroed record is started holding one zero-point round dated at
        // time 0.
        if (highScore == null) {
            ArrayList<GameRound> gameRounds = new ArrayList<>();
            Date previousDate = new Date();
            previousDate.setTime(0);
            gameRounds.add(new GameRound(0, 0, previousDate));
            highScore = new HighScore(0, 0, 0, gameRounds);
        }

        // The comparison uses the best score before this round is added. An equal score (for
        // example 120 against 120) is not a new record.
        if (amount > highScore.getBestPoints()) {
            MediaPlayer player = MediaPlayer.create(this, R.raw.examsuccess);
            if (player != null) {
                // The player releases itself when playback ends. create may return null, which is
                // why the check guards it.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
            //Show new Record
            newRecordLayout.setVisibility(View.VISIBLE);
            // This is set before addResult, so it shows the record being beaten.
            previousPoints.setText(getString(R.string.title_previous_record, AppUtils.formatNumber(highScore.getBestPoints())));
            // Posted to the main thread's message loop, so the confetti and bounce start only
            // after onCreate has returned.
            new Handler().post(() -> {
                AppUtils.playConfetti(konfettiView);
                if (null != newRecordLayout) {
                    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(newRecordLayout, "translationY",
                            -100, 0);
                    translateAnimator.setDuration(2000);
                    translateAnimator.setInterpolator(new BounceInterpolator());
                    translateAnimator.start();
                }
            });
        }
        // The round is added after the record check and before saving, so the saved file and the
        // uploaded record both include it.
        highScore.addResult(gameRound);

        fileHelper.save(highScore.toString(), Kind.ROAD_SIGN_GAMES.toString());
        // The callback receives the updated record and the chart name from resources.
        new AuthHelper(this, new HighScoreAuthCallback(this, highScore, highscoreKind)).getToken();

        updateActionBarTitle(getString(R.string.title_activity_exam_result));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // Returning true consumes the home action, so the base class does not see it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Spelar samma igen
     *
     * @param view View
     */

    public void playAgain(View view) {
        Intent intent = new Intent(this, EldaTixGameActivity.class);
        startActivity(intent);
        // Finishing keeps this result screen out of the back stack behind the new game.
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }


}
