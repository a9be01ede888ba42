/*
 * Switches the main screen's content when a bottom navigation tab is selected. Each selection
 * creates a new fragment for the tab and replaces whatever is in main_container with it. An
 * unknown item id is reported as not handled. The levels tab also receives the held items as an
 * argument and is stored on the activity.
 */
package app.more;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

import app.exam.ExamListFragment;
import app.game.GamesMenuFragment;
import app.levels.ui.LevelsFragment;
import app.practice.PracticeFragment;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.MoreFragment;

public final class MainNavListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;
    public final List items;

    public MainNavListener(MainActivity mainActivity, List items) {
        this.activity = mainActivity;
        this.items = items;
    }

    /** Shows the tab's screen: the level chart with the levels, practice, exams, games or more. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.bottomnav_level:
                Bundle args = new Bundle();
                // The raw list is copied into a new ArrayList, as putParcelableArrayList requires,
                // so its elements must be Parcelable. Later changes to items do not reach this
                // fragment.
                args.putParcelableArrayList("arg_levels", new ArrayList<>(items));
                activity.levelsFragment = new LevelsFragment();
                activity.levelsFragment.setArguments(args);
                fragment = activity.levelsFragment;
                break;
            case R.id.bottomnav_practice:
                fragment = new PracticeFragment();
                break;
            case R.id.bottomnav_exam:
                fragment = new ExamListFragment();
                break;
            case R.id.bottomnav_game:
                fragment = new GamesMenuFragment();
                break;
            case R.id.bottomnav_more:
                fragment = new MoreFragment();
                break;
            default:
                // Returning false leaves the item unselected and commits no transaction.
                return false;
        }
        // The commit runs asynchronously, so the fragment is not yet attached when this method
        // returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        return true;
    }
}
