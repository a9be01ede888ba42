package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

/**
 * Begin button of an exam level's intro: starts the exam, if set, and closes the intro.
 */
public final class IntroExamClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroExamClickListener(IntroActivity introActivity) {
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
