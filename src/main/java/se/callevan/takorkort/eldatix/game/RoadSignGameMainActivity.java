/*
 * Shows the road-sign game's start screen: the player's local stats and a chart of recent rounds
 * in a list header, with the online top list below it. The top list comes from a Firebase query
 * sorted by BestPoints and capped at limit. The same query feeds both the list adapter and a
 * one-time listener. The listener records the lowest listed score in lastItem and either tells the
 * player how many points they need to get onto the list or shows their rank. onResume reads
 * lastItem again after returning from other screens, so it works with whatever value the listener
 * has stored so far. The adapter listens only between onStart and onStop.
 */
package se.callevan.takorkort.eldatix.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseListOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.robinhood.spark.SparkView;

import app.game.list.AppUtils;
import app.dialog.AlertDialogData;
import app.dialog.ErrorDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.highscore.HighScoreFirebaseEntity;
import se.callevan.takorkort.backend.models.otherapps.OtherApp;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.otherapps.OtherAppsActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.RowHeader;
import se.callevan.takorkort.utils.layout.RowThreeElements;

/**
 * Här man kan starta nytt spel och även kolla hur bra man har klarat tidigare
 */
public class RoadSignGameMainActivity extends BaseActivity {

    public static String PACKAGE_NAME;

    /**
     * Request code used when opening the login screen for a result.
     */
    public static final int LOGIN_REQUEST = 2;
    private ListView mListView;

    private TextView mBestInRowView, mBestPointsView, mGamesCountView;
    private SparkView sparkView;
    private View mOtherAppsHeader;
    private View mOtherAppsBtn;

    /**
     * Lowest score on the top list, set only once the list holds limit entries. It stays null
     * until the listener has fired, which lets onResume skip the points-left hint.
     */
    private HighScoreFirebaseEntity lastItem;
    private RowThreeElements mLoginView;
    private HighScoreRowView mLoggedInUserPositionView;

    private RoadSignGamesFirebaseAdapter mAdapter;

    /**
     * Read from resources in onCreate. It sets both the query size and how many rows count as a
     * full list.
     */
    private int limit;
    private ProgressBar mProgressBar;


    /**
     * Attached once in onCreate for a single read of the top-list query. It hides the spinner and
     * then fills the logged-in user's header row.
     */
    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mLoggedInUserPositionView.showTitle(false);
            mLoggedInUserPositionView.showSubTitle(false);
            // The query holds the top list lowest first; its lowest score is the bar once the list is full.
            Iterator<DataSnapshot> lowest = snapshot.getChildren().iterator();
            lastItem = snapshot.getChildrenCount() >= limit ? lowest.next().getValue(HighScoreFirebaseEntity.class) : null;

            HighScore localHighScore = getHighScore();
            // Example: if the bar is 120 and the local best is 100, pointsLeft is 20 and the text
            // shows 21, one point more than needed to pass the bar. If the list is not full,
            // lastItem is null, pointsLeft is 0, and the rank branch runs instead.
            int pointsLeft = lastItem == null ? 0 : lastItem.getBestPoints() - localHighScore.getBestPoints();
            if (pointsLeft > 0) {
                mLoggedInUserPositionView.setSubTitle(Html.fromHtml(getString(R.string.highscore_more_score, "<font color=#86C77C>"
                        + AppUtils.formatNumber(pointsLeft + 1) + "</font>")));
                mLoggedInUserPositionView.setPoints(localHighScore.getBestPoints());
                mLoggedInUserPositionView.showSubTitle(true);
            } else {
                SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(getApplicationContext());
                String userId = preferencesHelper.getStringPreference(getString(R.string.preference_user_id));

                // Lowest first, so the first child ranks last.
                int position = (int) snapshot.getChildrenCount() + 1;
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    HighScoreFirebaseEntity entity = dataSnapshot.getValue(HighScoreFirebaseEntity.class);

                    // Example with 10 children: position starts at 11, the first (lowest) child
                    // gets 10, and the last child gets 1. The search stops at the first entry
                    // whose user id matches the stored preference.
                    position--;
                    if (entity != null) {
                        String entityUserId = entity.getUserID();
                        if (userId.equals(entityUserId)) {
                            mLoggedInUserPositionView.setTitle(getResources().getString(R.string.title_position,
                                    position,
                                    entity.getName()));
                            mLoggedInUserPositionView.showTitle(true);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Loads the locally saved record stored under the road-sign kind key. The result screen saves
     * to that same key after every round.
     */
    private HighScore getHighScore() {
        //LOAD LOCAL
        FileHelper fileHelper = new FileHelper(this);
        return fileHelper.getHighScore(Kind.ROAD_SIGN_GAMES.toString());
    }


    /**
     * Logga in och öppna översikt
     *
     * @param view View
     */

    public void gotoAccount(View view) {
        // Login needs the network. When offline, only an error dialog is shown.
        if (NetworkHelper.isNetworkConnected(this)) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
            overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
        } else {
            new ErrorDialog(new AlertDialogData(this, getString(R.string.warn_connection_missing_title), getString(R.string.warn_connection_missing_text)));
        }
    }

    /**
     * Öppnar sidan med övriga appar
     *
     * @param view View
     */

    public void gotoOtherApps(View view) {
        // Reads the bundled JSON list of apps and passes it as a parcelable list under
        // "other_apps".
        Intent intent = new Intent(this, OtherAppsActivity.class);
        Bundle bundle = new Bundle();

        AssetHelper assetHelper = new AssetHelper(getAssets());
        List<OtherApp> apps = assetHelper.readJSONFile("json/OtherApps.json", OtherApp[].class);
        ArrayList<OtherApp> list = new ArrayList<>(apps);
        bundle.putParcelableArrayList("other_apps", list);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Back-knapp med egen animation vid bakåtgång
     */

    @Override
    public void onBackPressed() {
        // Finishes with a slide-out transition instead of the default one.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadsign_game_main);
        //UI-Mapping
        mListView = findViewById(R.id.games_listview);

        // Everything above the top list is inflated as one header and added to the ListView. The
        // stats, chart, login row and rank row are all found through this header view.
        View headerView = View.inflate(this, R.layout.header_roadsign_games, null);
        sparkView = headerView.findViewById(R.id.graph_view);
        mOtherAppsHeader = headerView.findViewById(R.id.other_apps_header);
        mOtherAppsBtn = headerView.findViewById(R.id.other_apps_layout);
        // Both other-apps views start hidden.
        showOtherApps(false);

        View highscoreLayout = headerView.findViewById(R.id.highscore_layout_online);

        mLoginView = headerView.findViewById(R.id.btn_highscore_log_in);
        mLoggedInUserPositionView = headerView.findViewById(R.id.highscore_logged_in_position);
        // Tapping the rank row goes through the same login path as the login button.
        mLoggedInUserPositionView.setOnClickListener(this::gotoAccount);

        mProgressBar = findViewById(R.id.eldatix_game_progressbar);
        AppUtils.tintDrawable(mProgressBar.getIndeterminateDrawable(), AppUtils.getColorCompat(this, R.color.main_separator));
        mProgressBar.setVisibility(View.VISIBLE);

        mBestInRowView = headerView.findViewById(R.id.eldatix_game_best_in_row);
        mBestPointsView = headerView.findViewById(R.id.eldatix_game_best_points);
        mGamesCountView = headerView.findViewById(R.id.eldatix_game_games_count);
        RowHeader rowHeader = headerView.findViewById(R.id.highscore_header);

        rowHeader.setVisibility(View.VISIBLE);

        // The same limit also appears in the chart title.
        limit = getResources().getInteger(R.integer.query_limit);
        rowHeader.setTitle(getString(R.string.title_highscore_chart, limit));

        mListView.setVisibility(View.INVISIBLE);
        // The header is added before setAdapter, as older ListView versions require. Passing false
        // for the last argument keeps it from being selected like a row. The list stays invisible
        // until the listener or the offline branch shows it.
        mListView.addHeaderView(headerView, null, false);

        //FIREBASE
        FirebaseApp firebaseApp = UserManager.getFirebaseApp(this);
        // Firebase returns children in ascending BestPoints order. limitToLast keeps the top limit
        // scores, so the first child is the lowest on the list.
        Query query = FirebaseDatabase.getInstance(firebaseApp)
                .getReference()
                .child("SWE").child(getString(R.string.highscore_chart)).orderByChild("BestPoints")
                .limitToLast(limit);

        FirebaseListOptions<HighScoreFirebaseEntity> options = new FirebaseListOptions.Builder<HighScoreFirebaseEntity>()
                .setQuery(query, HighScoreFirebaseEntity.class)
                .setLayout(R.layout.row_roadsign_score)
                .build();

        mAdapter = new RoadSignGamesFirebaseAdapter(options, getResources().getDimension(R.dimen.card_radius));
        // This listener is separate from the adapter, which starts its own live listening in
        // onStart.
        query.addListenerForSingleValueEvent(valueEventListener);

        mListView.setAdapter(mAdapter);

        // When offline, the online highscore block is hidden and the spinner is stopped straight
        // away. The listener stays attached, so if it fires later it hides the spinner again.
        if (!NetworkHelper.isNetworkConnected(this)) {
            highscoreLayout.setVisibility(View.GONE);
            //Stop progressbar
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.warn_connection_missing_text, Toast.LENGTH_LONG).show();
        }

        sparkView.setSparkAnimator(new com.robinhood.spark.animation.MorphSparkAnimator());
    }

    /**
     * Actionbar-back-action
     *
     * @param item MenuItem
     * @return boolean
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Home is handled by onBackPressed, and the item is then still passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        HighScore localHighScore = getHighScore();

        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(this);

        String userName = preferencesHelper.getStringPreference(getString(R.string.preference_user_name));
        String image = preferencesHelper.getStringPreference(getString(R.string.preference_user_img_url));

        // The rank row is shown only when a user name is stored. Otherwise the login row is shown
        // instead.
        mLoggedInUserPositionView.setVisibility(View.GONE);
        if (!AppUtils.isNullOrEmpty(userName)) {
            mLoginView.setVisibility(View.GONE);
            mLoggedInUserPositionView.setVisibility(View.VISIBLE);
            mLoggedInUserPositionView.setIcon(image);
            // lastItem is null on the first resume, before the query has answered. In that case
            // the listener fills the row when the data arrives.
            if (null != lastItem) {
                int pointsLeft = lastItem.getBestPoints() - localHighScore.getBestPoints();
                if (pointsLeft > 0) {
                    mLoggedInUserPositionView.setSubTitle(Html.fromHtml(getString(R.string.highscore_more_score, "<font color=#86C77C>"
                            + AppUtils.formatNumber(pointsLeft + 1) + "</font>")));
                    mLoggedInUserPositionView.setPoints(localHighScore.getBestPoints());
                    mLoggedInUserPositionView.showSubTitle(true);
                    mLoggedInUserPositionView.showTitle(false);
                }
            }
        } else {
            mLoginView.setVisibility(View.VISIBLE);
        }

        // The chart is built from the saved recent rounds. It is made visible before render runs.
        GraphAdapter adapter = new GraphAdapter(localHighScore.getLastRounds());
        sparkView.setAdapter(adapter);
        mBestInRowView.setText(getString(R.string.digit_string, localHighScore.getBestTotalRows()));
        mBestPointsView.setText(AppUtils.formatNumber(localHighScore.getBestPoints()));
        mGamesCountView.setText(getString(R.string.digit_string, localHighScore.getTotalRounds()));

        sparkView.setVisibility(View.VISIBLE);
        adapter.render();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created in onCreate, which runs before onStart. The null check guards
        // against a call without it.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Switches the header and the button together so they never show in different states.
     */
    public void showOtherApps(boolean show) {
        mOtherAppsHeader.setVisibility(show ? View.VISIBLE : View.GONE);
        mOtherAppsBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * Starts game
     *
     * @param view View
     */
    public void startGame(View view) {
        Intent intent = new Intent(this, EldaTixGameActivity.class);
        startActivity(intent);
    }

}
