package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/**
 * Click listener that launches the next intent only if it is set.
 */
public final class IntroGuardedLaunchClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroGuardedLaunchClickListener(IntroActivity introActivity) {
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
