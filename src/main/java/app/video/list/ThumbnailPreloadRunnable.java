/*
 * Runs on a background thread and fills the adapter's thumbnail cache with drawables loaded
 * through its file helper, one entry per video item.
 */
package app.video.list;

import android.graphics.drawable.Drawable;

import app.game.item.ListItem;

import java.util.List;

public final class ThumbnailPreloadRunnable implements Runnable {
    public final VideoListAdapter adapter;
    public final List videos;

    public ThumbnailPreloadRunnable(VideoListAdapter adapter, List videos) {
        this.adapter = adapter;
        this.videos = videos;
    }

    public final void run() {
        if (adapter.thumbnailCache != null) {

            for(ListItem video: (List<ListItem>) videos) {
                // Only view type 1 entries are VideoItems, so headers and billboards are skipped
                // before the cast.
                if (video.getViewType() != 1) {
                    continue;
                }
                VideoItem videoItem = (VideoItem) video;
                String youtubeId = videoItem.youtubeId;
                Drawable drawable = adapter.fileHelper.loadDrawable(youtubeId);
                adapter.thumbnailCache.put(youtubeId, drawable);
                // Set after each stored entry, so it becomes true once at least one thumbnail has
                // been loaded.
                adapter.thumbnailsLoaded = true;
            }
        }

    }
}
