// Stand-in for the YouTube Android Player API (not served here): a plain view in place of the player (a
// renderer). initialize() hands its listener a player at once; the view keeps the video it is given, whether
// it plays, and the player style.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public String videoId;
    public boolean playing;
    public YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id, int timeMillis) {
                videoId = id;
                playing = true;
            }

            @Override
            public void cueVideo(String id, int timeMillis) {
                videoId = id;
                playing = false;
            }

            @Override
            public void setPlayerStyle(PlayerStyle style) {
                playerStyle = style;
            }
        }, false);
    }
}
