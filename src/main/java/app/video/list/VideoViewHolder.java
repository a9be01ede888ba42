/*
 * Holds one video row and starts initializing its thumbnail view with the adapter's API key and
 * listener as soon as the holder is built. Tapping the row's layout looks up the item at the
 * holder's current adapter position. It opens that video in the standalone YouTube player at its
 * start time, or shows an error dialog when the YouTube API service is not available.
 */
package app.video.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailView;

import app.dialog.AlertDialogData;
import app.dialog.ErrorDialog;
import app.game.item.ListItem;

import java.util.List;
import java.util.Objects;

import se.callevan.hp.gratis.R;

public class VideoViewHolder extends RecyclerView.ViewHolder  {

    public TextView titleView;
    public YouTubeThumbnailView thumbnailView;

    public Context context;
    public View linearLayout;


    public VideoViewHolder(View itemView, List<ListItem> items, String apiKey, YouTubeThumbnailView.OnInitializedListener thumbnailListener) {
        super(itemView);
        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.text);
        thumbnailView = itemView.findViewById(R.id.thumbnail);
        linearLayout = itemView.findViewById(R.id.video_linear_layout);

        thumbnailView.initialize(apiKey, thumbnailListener);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {

                int position = getAdapterPosition();
                // The items list is the adapter's own, so the position indexes the same entries
                // that were bound.
                VideoItem item = (VideoItem) items.get(position);
                String videoId = item.youtubeId;

                if (videoId == null) {
                    return;
                }

                // Converts seconds to the milliseconds the player expects: a start of 90 seconds
                // becomes 90000.
                int startMillis = (int) (item.startSeconds * 1000);

                if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context).equals(YouTubeInitializationResult.SUCCESS)) {

                    // The player intent is built from an Activity, so the row must live in an
                    // Activity context for this cast to hold.
                    final Activity activity = (Activity) context;
                    String developerKey = context.getString(R.string.google_maps_key);
                    // The two flags ask the player to start playing automatically and not to open
                    // in lightbox mode.
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, developerKey, videoId, startMillis, true, false);
                    context.startActivity(intent);
                } else {
                    new ErrorDialog(new AlertDialogData(context, context.getString(R.string.youtube_missing_title), context.getString(R.string.youtube_missing_info)));
                }
            }
        });
    }

}
