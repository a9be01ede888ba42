/*
 * Starts the intro activity's next intent, when one is set, and closes the intro; with none set,
 * the click leaves the intro open.
 */
package app.levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

public final class IntroTheoryClickListener implements View.OnClickListener {
    public final IntroActivity introActivity;

    public IntroTheoryClickListener(IntroActivity activity) { this.introActivity = activity; }

    @Override
    public final void onClick(View view) {
        if (introActivity.nextIntent != null) {
            introActivity.startActivity(introActivity.nextIntent);
            introActivity.finish();
        }
    }
}
