package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/** Begin button of a story level's intro: starts the story, if set, and closes the intro. */
public final class IntroStoryClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroStoryClickListener(IntroActivity introActivity) {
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
