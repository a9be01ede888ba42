/*
 * Resets level progress when clicked. It clears the approved node and the wrongly answered
 * questions in shared preferences, then moves the level map to node -1 and redraws it. It requests
 * an auth token for the "Level" kind, re-runs the levels fragment's onResume if that fragment
 * exists, and dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.levels.ui.LevelsFragment;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.LevelBaseView;

public final class LevelResetClickListener implements View.OnClickListener {

    /**
     * The reset dialog
     */
    public final ResetDialog dialog;

    /**
     * Levels
     */
    public final LevelBaseView levelView;

    /**
     * Constructor
     *
     * @param dialog
     */
    public LevelResetClickListener(final ResetDialog dialog, final LevelBaseView levelView) {
        this.dialog = dialog;
        this.levelView = levelView;
    }

    @Override
    public final void onClick(final View view) {
        final SharedPreferencesHelper helper = new SharedPreferencesHelper(dialog.getContext());
        helper.setApprovedNode(0, -1);
        helper.clearWrongAnsweredQuestions();

        // Reset current position!
        levelView.moveToNode(-1, false);
        // Forces a redraw so the reset position shows at once.
        levelView.invalidate();

        dialog.fetchAuthToken("Level");

        // Reload with fresh data!
        final MainActivity activity = (MainActivity) levelView.getContext();
        // The level view's context must be MainActivity or the cast throws; the fragment may be
        // null, so onResume is only called when it exists.
        final LevelsFragment levelsFragment = activity.levelsFragment;
        if(levelsFragment != null){
            levelsFragment.onResume();
        }
        dialog.dismiss();
    }
}
