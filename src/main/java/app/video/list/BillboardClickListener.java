package app.video.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import se.callevan.hp.gratis.R;

/**
 * Opens the videos' YouTube channel from the billboard above the video list.
 */
public final class BillboardClickListener implements View.OnClickListener {

    public static final BillboardClickListener INSTANCE = new BillboardClickListener();

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getContext().getString(R.string.yt_url))));
    }
}
