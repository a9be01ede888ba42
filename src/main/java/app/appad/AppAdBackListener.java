/*
 * Lets a clickable view act as a back button by forwarding its click to the ad activity's own back
 * handling.
 */
package app.appad;

import android.view.View;

import se.callevan.takorkort.appad.AppAdActivity;

public final class AppAdBackListener implements View.OnClickListener {
    public final AppAdActivity activity;

    public AppAdBackListener(AppAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
