/*
 * Opens another app's store page when its list entry is clicked. The click appends the app's id to
 * each of the first two entries of a string array resource, tries the first URL, and falls back to
 * the second if no activity can handle it.
 */
package app.otherapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.otherapps.OtherApp;
import se.callevan.takorkort.otherapps.OtherAppsActivity;

public final class OtherAppOpenListener implements View.OnClickListener {

    public final OtherAppsActivity activity;
    public final OtherApp otherApp;

    public OtherAppOpenListener(OtherAppsActivity activity, OtherApp otherApp) {
        this.activity = activity;
        this.otherApp = otherApp;
    }

    @Override
    public void onClick(View v) {
        String appId = otherApp.getAppId();
        // The array must hold at least two entries, since indexes 0 and 1 are both read and
        // extended.
        String[] storeUrls = activity.getResources().getStringArray(R.array.gplay_store);
        storeUrls[0] = storeUrls[0] + appId;
        storeUrls[1] = storeUrls[1] + appId;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[0])));
        } catch (ActivityNotFoundException e) {
            // Fall back to the second URL when nothing handles the first one
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[1])));
        }
    }
}
