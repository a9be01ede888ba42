/*
 * Dismisses the link dialog and opens the host's first link in a viewing activity. If no activity
 * can handle that link, it opens the second link instead. When showReviewFirst is set, it first
 * writes -1 under review_key in the review_preference file. Apart from that step, both branches do
 * the same thing.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store links; when flagged, also stops further review prompts
 */
public final class ReviewClickListener implements View.OnClickListener {

    public final LinkDialog dialog;
    public final boolean showReviewFirst;
    /**
     * Supplies the context used to start activities and the links; links must hold at least two
     * entries for the fallback to work.
     */
    public final AlertDialogData host;

    public ReviewClickListener(LinkDialog dialog, boolean showReviewFirst, AlertDialogData host) {
        this.dialog = dialog;
        this.showReviewFirst = showReviewFirst;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (showReviewFirst) {
            SharedPreferences.Editor editor = host.context.getSharedPreferences("review_preference", Context.MODE_PRIVATE).edit();
            editor.putInt("review_key", -1);
            // apply writes in the background, so the click does not wait for disk.
            editor.apply();
            dialog.dismiss();
            try {
                // If the second link has no handler either, the exception from the catch block
                // reaches the caller.
                host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(host.links[0])));
            } catch (ActivityNotFoundException e) {
                // Fall back to the second link
                host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(host.links[1])));
            }
        } else {
            dialog.dismiss();
            try {
                host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(host.links[0])));
            } catch (ActivityNotFoundException e) {
                // Fall back to the second link
                host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(host.links[1])));
            }
        }
    }
}
