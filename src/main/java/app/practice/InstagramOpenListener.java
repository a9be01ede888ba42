/*
 * Opens the app's Instagram page on click. It first hides the Instagram header through
 * SharedPreferencesHelper. It then sends a VIEW intent for the configured URL to the Instagram
 * package. If that package cannot handle it, the same URL is opened by any app that can.
 */
package app.practice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public final class InstagramOpenListener implements View.OnClickListener {

    public final PracticeFragment fragment;

    public InstagramOpenListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new SharedPreferencesHelper(v.getContext()).hideInstagramHeader();
        String url = fragment.getString(R.string.instagram_url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Instagram app missing, open the URL in any viewer
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
