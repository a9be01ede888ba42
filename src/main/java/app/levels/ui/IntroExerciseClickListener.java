package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/** Begin button of an exercise level's intro: starts the questions, if set, and closes the intro. */
public final class IntroExerciseClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroExerciseClickListener(IntroActivity introActivity) {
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
