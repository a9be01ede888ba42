package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/** Click listener that unconditionally starts the next intent and finishes. */
public final class IntroDirectLaunchClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroDirectLaunchClickListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public final void onClick(View view) {
        introActivity.startActivity(introActivity.nextIntent);
        introActivity.finish();
    }
}
