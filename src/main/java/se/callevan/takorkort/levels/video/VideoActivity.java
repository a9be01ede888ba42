/*
 * Plays the YouTube video of a `Level` passed in the launching intent and offers a continue bar
 * that hands the same level to a summary click listener. `onCreate` reads the "level" parcelable;
 * without extras or a level it stops right after inflating the layout, so the player stays
 * uninitialized and the bar gets no listener. When the YouTube service reports success, the player
 * view is initialized with a key string resource and loads the level's video; otherwise an
 * explanatory text replaces it. Leaving forward through `startActivity` or backward through the
 * back handlers always finishes this activity with a slide animation.
 */
package se.callevan.takorkort.levels.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;


import app.video.nav.VideoSummaryClickListener;


import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;

public class VideoActivity extends YouTubeBaseActivity {

    /**
     * View-taking form of the back handler; it delegates to the no-argument version, so it
     * finishes with the same exit animation.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);

        TextView textView = findViewById(R.id.video_text);
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        final Level level = extras.getParcelable("level");
        View continueBar = findViewById(R.id.continue_bar);

        if (level == null) {
            return;
        }


        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {
            YouTubePlayerView playerView = findViewById(R.id.youtube_player);
            String developerKey = getString(R.string.google_maps_key);
            YouTubePlayer.OnInitializedListener listener = new YouTubePlayer.OnInitializedListener() {
                // Failure is ignored: the player view stays empty and no message is shown to the
                // user.
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // When the player restores its own state the video is already set, so a new
                    // load happens only on a fresh start, beginning at 0 milliseconds.
                    if (!wasRestored) {
                        String youtubeId = level.getYoutubeID();
                        player.loadVideo(youtubeId, 0);
                    }
                }
            };
            playerView.initialize(developerKey, listener);
        } else {
            textView.setText(R.string.youtube_missing_info_extra);
        }
        // Attached in both branches, so the user can continue to the summary even when the video
        // could not be shown.
        continueBar.setOnClickListener(new VideoSummaryClickListener(this, level));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launched activity, the summary included, replaces this one, because the activity
        // finishes right after starting it.
        super.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }
}
