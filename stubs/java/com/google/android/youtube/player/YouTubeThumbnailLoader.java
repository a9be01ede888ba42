// Stand-in for the YouTube Android Player API (not served here): loads a video's thumbnail into its view.
// The thumbnails are not fetched (a renderer's work): the view keeps the video id it was given.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, YouTubeInitializationResult reason);
    }
}
