package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/** Click listener that launches the next intent from an IntroActivity and finishes. */
public final class IntroLaunchClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroLaunchClickListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public final void onClick(View view) {
        introActivity.startActivity(introActivity.nextIntent);
        introActivity.finish();
    }
}
