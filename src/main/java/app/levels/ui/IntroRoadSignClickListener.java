package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/**
 * Begin button of a road-sign level's intro: starts the road signs, if set, and closes the intro.
 */
public final class IntroRoadSignClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroRoadSignClickListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public final void onClick(View view) {
        if (introActivity.nextIntent != null) {
            introActivity.startActivity(introActivity.nextIntent);
            introActivity.finish();
        }
    }
}
