package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/** Begin button of a word-list level's intro: starts the word list and closes the intro. */
public final class IntroWordListClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroWordListClickListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public final void onClick(View view) {
        introActivity.startActivity(introActivity.nextIntent);
        introActivity.finish();
    }
}
