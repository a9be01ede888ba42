/*
 * Binds a mixed list of header, billboard and video entries to a RecyclerView, picking the layout
 * and holder from each entry's view type: 0 is a header, 2 is a billboard, and anything else is a
 * video. Each video holder initializes its thumbnail view with thumbnailListener. That listener
 * records the view's loader in viewToLoader and saves every loaded thumbnail through
 * ThumbnailSaveRunnable. The in-memory thumbnailCache, filled ahead of time by a background
 * ThumbnailPreloadRunnable, supplies an image to show while a loader fetches a new one.
 */
package app.video.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.game.header.HeaderViewHolder;
import app.game.item.ListItem;
import app.game.item.TextHeaderItem;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.utils.layout.BillboardView;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String apiKey;
    public final FileHelper fileHelper;
    /**
     * Maps a video id to its thumbnail drawable; the preload thread and the save runnables write
     * to it, and binding reads from it.
     */
    public Map<String, Drawable> thumbnailCache;
    public final List<ListItem> items;
    /**
     * Maps each thumbnail view to the loader created for it; an entry appears only after that
     * view's initialization has succeeded.
     */
    public final Map<View, YouTubeThumbnailLoader> viewToLoader;
    public Context activity;
    public boolean thumbnailsLoaded;

    public VideoListAdapter(Context context, List<ListItem> items) {
        this.activity = context;
        this.viewToLoader = new HashMap<>();
        this.thumbnailCache = new HashMap<>();
        this.apiKey = context.getString(R.string.google_maps_key);
        this.thumbnailsLoaded = false;
        this.fileHelper = new FileHelper(context);
        (new Thread(new ThumbnailPreloadRunnable(this, items))).start();

        this.items = items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The dispatch mirrors onCreateViewHolder, so the holder cast here matches the type that
        // was created for this position.
        switch(this.items.get(position).getViewType()) {
            case 2:
                BillboardItem billboard = (BillboardItem)items.get(position);
                BillboardViewHolder billboardViewHolder = (BillboardViewHolder) holder;

                String title = billboard.title;
                ((BillboardView)billboardViewHolder.itemView).setTitle(title);
                String desc = billboard.description;
                ((BillboardView)billboardViewHolder.itemView).setDescription(desc);
                ((BillboardView)billboardViewHolder.itemView).setImage(R.drawable.ic_yt_24dp);

                billboardViewHolder.itemView.setOnClickListener(BillboardClickListener.INSTANCE);
                break;
            case 0:
                String header = ((TextHeaderItem) this.items.get(position)).text;
                ((HeaderViewHolder) holder).title.setText(header);
                break;
            default:
                VideoItem item = (VideoItem) this.items.get(position);
                VideoViewHolder videoHolder = (VideoViewHolder) holder;

                if (item == null) {
                    break;
                }

                String youtubeId = item.youtubeId;

                videoHolder.titleView.setText(item.title);

                if(this.viewToLoader != null) {
                    YouTubeThumbnailLoader videoLoader = this.viewToLoader.get(videoHolder.thumbnailView);
                    // A null loader means initialization is still pending, so the id is kept as a
                    // view tag for onInitializationSuccess to pick up.
                    if(videoLoader == null) {
                        videoHolder.thumbnailView.setTag(R.id.videoid, youtubeId);
                    } else {
                        // Shows the cached drawable at once, or the placeholder when nothing is
                        // cached, before the loader fetches the live thumbnail.
                        if (thumbnailCache.get(youtubeId) == null) {
                            videoHolder.thumbnailView.setImageResource(R.drawable.no_thumbnail);
                        } else {
                            videoHolder.thumbnailView.setImageDrawable(thumbnailCache.get(youtubeId));
                        }
                        try {
                            videoLoader.setVideo(youtubeId);
                        } catch (Exception ex) {
                            // If setVideo throws, the loader falls back to the id stored in the
                            // view's tag when the view was bound before its loader existed.
                            videoLoader.setVideo((String)videoHolder.thumbnailView.getTag(R.id.videoid));
                        }
                    }
                }

                break;
        }
    }

    /*
        Makes sure the correct view is set depending on the item's type
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Check viewtype for header
        switch (viewType) {
            case 2:
                View billboardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billboard_view, parent, false);
                return new BillboardViewHolder((BillboardView) billboardView);
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header, parent, false);
                return new HeaderViewHolder(view);
            // Any type other than 0 and 2 inflates a video row, matching the default branch of
            // onBindViewHolder.
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_videos, parent, false);
                return new VideoViewHolder(v, this.items, this.apiKey, thumbnailListener);
        }
    }

    public final YouTubeThumbnailView.OnInitializedListener thumbnailListener = new YouTubeThumbnailView.OnInitializedListener() {

        @Override
        public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
            // The loader is also stored as a view tag under the thumbnailloader key.
            youTubeThumbnailView.setTag(R.id.thumbnailloader, youTubeThumbnailLoader);
            String id = (String) youTubeThumbnailView.getTag(R.id.videoid);

            // With a null cache the method returns before registering the loader, so later binds
            // for this view keep tagging ids instead of loading them.
            if (thumbnailCache == null) {
                return;
            }
            if (thumbnailCache.get(id) == null) {
                youTubeThumbnailView.setImageResource(R.drawable.no_thumbnail);
            } else {
                youTubeThumbnailView.setImageDrawable(thumbnailCache.get(id));
            }

            viewToLoader.put(youTubeThumbnailView, youTubeThumbnailLoader);
            // The id is absent when the view was not bound before initialization finished; the
            // first load then waits for the next bind.
            if (id != null && !id.isEmpty()) {
                youTubeThumbnailLoader.setVideo(id);
            }


            YouTubeThumbnailLoader.OnThumbnailLoadedListener callback = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                @Override
                public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
                    // Saving is posted to the view's message queue, so it runs on the UI thread
                    // after this callback returns and reads the drawable at that time.
                    view.post(new ThumbnailSaveRunnable(VideoListAdapter.this, view, videoId));
                }

                @Override
                public void onThumbnailError(YouTubeThumbnailView view, YouTubeInitializationResult reason) {
                }
            };
            youTubeThumbnailLoader.setOnThumbnailLoadedListener(callback);
        }

        @Override
        public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult errorReason) {
        }

    };

}
