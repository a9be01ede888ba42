package app.video.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.f.a.e.a.g.v;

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


    public VideoViewHolder(View itemView, List<ListItem> items, String apiKey, YouTubeThumbnailView.a_2 thumbnailListener) {
        super(itemView);
        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.text);
        thumbnailView = itemView.findViewById(R.id.thumbnail);
        linearLayout = itemView.findViewById(R.id.video_linear_layout);

        YouTubeThumbnailView view = thumbnailView;
        Objects.requireNonNull(view);

        YouTubeThumbnailView.b_2 connectionListener = new YouTubeThumbnailView.b_2(view, thumbnailListener);
        view.d = c.f.a.e.a.g.b_2.a.b(view.getContext(), apiKey, connectionListener, connectionListener);
        view.d.c();

        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {

                int position = getAdapterPosition();
                VideoItem item = (VideoItem) items.get(position);
                String videoId = item.youtubeId;

                if (videoId == null) {
                    return;
                }

                int startSeconds = (int) (item.startSeconds * 1000);

                if (c.f.a.e.a.a_2.b(context).equals(c.f.a.e.a.b_2.SUCCESS)) {

                    final Activity activity = (Activity) context;
                    String developerKey = context.getString(R.string.google_maps_key);
                    Objects.requireNonNull(videoId, "The videoId cannot be null");
                    Objects.requireNonNull(developerKey, "The developerKey cannot be null");
                    Intent intent = (new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")).putExtra("video_id", videoId);
                    intent = intent.putExtra("app_package", activity.getPackageName());
                    intent = intent.putExtra("app_version", v.b(activity));
                    intent.putExtra("client_library_version", "1.2.2");
                    intent.putExtra("developer_key", developerKey).putExtra("autoplay", true).putExtra("lightbox_mode", false).putExtra("start_time_millis", startSeconds).putExtra("window_has_status_bar", (activity.getWindow().getAttributes().flags & 1024) == 0);
                    context.startActivity(intent);
                } else {
                    new ErrorDialog(new AlertDialogData(context, context.getString(R.string.youtube_missing_title), context.getString(R.string.youtube_missing_info)));
                }
            }
        });
    }

}
