// Stand-in for the YouTube Android Player API (not served here): an image view for a video's thumbnail.
// initialize() hands its listener a loader at once; the loader keeps the video id and reports it loaded.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public String videoId;

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            private OnThumbnailLoadedListener loadedListener;
            private boolean released;

            @Override
            public void setVideo(String id) {
                if (released) {
                    throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
                }
                videoId = id;
                if (loadedListener != null) {
                    loadedListener.onThumbnailLoaded(YouTubeThumbnailView.this, id);
                }
            }

            @Override
            public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener onLoaded) {
                loadedListener = onLoaded;
            }

            @Override
            public void release() {
                released = true;
            }
        });
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
