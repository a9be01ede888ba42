/*
 * Stores a freshly loaded thumbnail both to a file through the file helper and in the adapter's
 * in-memory cache, keyed by video id.
 */
package app.video.list;

import com.google.android.youtube.player.YouTubeThumbnailView;

public final class ThumbnailSaveRunnable implements Runnable {
    public final VideoListAdapter adapter;
    public final YouTubeThumbnailView imageView;
    public final String videoId;

    public ThumbnailSaveRunnable(VideoListAdapter adapter, YouTubeThumbnailView imageView, String videoId) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.videoId = videoId;
    }

    public final void run() {
        this.adapter.fileHelper.saveDrawable(this.imageView.getDrawable(), this.videoId);

        // Any exception from the cache put is discarded, so when that step fails only the saved
        // file remains.
        try {
            this.adapter.thumbnailCache.put(this.videoId, this.imageView.getDrawable());
        } catch (Exception ignored) {
        }
    }
}
