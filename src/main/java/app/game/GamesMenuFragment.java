/*
 * Builds the games menu and wires its rows: friends, best-in-rows practice, a highscore row that
 * opens the road-sign game, and a theory game row. onViewCreated looks up the rows before onResume
 * runs. That order lets onResume refresh the practice title and friend count each time the screen
 * returns.
 */
package app.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.game.RoadSignGameMainActivity;
import se.callevan.takorkort.utils.layout.RowFourElements;
import se.callevan.takorkort.utils.layout.RowThreeElements;

/**
 * Menu containing all buttons to enter games.
 */
public class GamesMenuFragment extends Fragment {

    public static final int DEFAULT_INT = 0;
    public RowFourElements practiceBestInRows;
    public RowFourElements friendsElement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games_main, container, false);
        return view;
    }

    public void onResume() {
        super.onResume();
        // A fragment with no attached activity has nothing to read files or preferences from, so
        // it returns early.
        if (getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The best points stored under "bestInRows" are formatted into the best_in_rows title
        // string.
        HighScore bestInRowsScore = new FileHelper(activity).getHighScore("bestInRows");
        practiceBestInRows.setTitle(getString(R.string.best_in_rows, bestInRowsScore.getBestPoints()));
        // The friend count is a string preference and shows "0" when none has been saved.
        friendsElement.setInfo(new SharedPreferencesHelper(getActivity()).getStringPreference("noFriends", "0"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.friendsElement = view.findViewById(R.id.friends_element);
        this.practiceBestInRows = view.findViewById(R.id.practice_best_in_rows);
        friendsElement.setOnClickListener(new FriendsButtonListener(this));
        practiceBestInRows.setOnClickListener(new UpgradeClickListener(this));
        RowThreeElements highscoreElement = view.findViewById(R.id.highscore_element);
        highscoreElement.setOnClickListener(this::gotoEldatixGame);
        // The highscore_chart string resource picks the icon: "words" gives ic_ord_18dp and any
        // other value gives ic_vagmarken_18dp.
        if ("words".equals(getString(R.string.highscore_chart))) {
            highscoreElement.setIcon(R.drawable.ic_ord_18dp);
        } else {
            highscoreElement.setIcon(R.drawable.ic_vagmarken_18dp);
        }

        view.findViewById(R.id.theory_game_rows).setOnClickListener(new GotoGameListener(this));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The slide-in transition is applied right after the launch and is skipped when no
        // activity is attached.
        if (getActivity() != null)

            getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * This launches through the host activity's startActivity, so it does not get the transition
     * set in startActivityForResult.
     */
    public void gotoEldatixGame(View v) {
        if (getActivity() != null) {
            getActivity().startActivity(new Intent(v.getContext(), RoadSignGameMainActivity.class));
        }
    }
}
