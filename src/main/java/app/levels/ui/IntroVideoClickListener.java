package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/** Begin button of a video level's intro: starts the video and closes the intro. */
public final class IntroVideoClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroVideoClickListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public final void onClick(View view) {
        introActivity.startActivity(introActivity.nextIntent);
        introActivity.finish();
    }
}
