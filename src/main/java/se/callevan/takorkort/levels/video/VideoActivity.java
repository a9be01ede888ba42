package se.callevan.takorkort.levels.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.video.nav.VideoSummaryClickListener;

import c.f.a.e.a.a_2;
import c.f.a.e.a.b_2;
import c.f.a.e.a.c_2;
import c.f.a.e.a.g.o;
import c.f.a.e.a.g.q;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;

/**
 * Plays the level's video in a YouTubePlayerView and leads on through the continue bar. Any
 * activity started from here replaces this screen, so back does not return to the video.
 */
public class VideoActivity extends YouTubeBaseActivity {

    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);

        TextView textView = (AppCompatTextView) findViewById(R.id.video_text);
        final Bundle extras = getIntent().getExtras();
        // Without extras or a "level" parcelable the method returns early, so neither the player
        // nor the continue bar listener is set up.
        if (extras == null) {
            return;
        }
        final Level level = extras.getParcelable("level");
        View continueBar = findViewById(R.id.continue_bar);

        if (level == null) {
            return;
        }


        if (a_2.b(this).equals(b_2.SUCCESS)) {
            YouTubePlayerView playerView = (YouTubePlayerView) this.findViewById(R.id.youtube_player);
            String developerKey = getString(R.string.google_maps_key);
            c_2.a_2 listener = new c_2.a_2() {
                @Override
                public void a(c_2.c_3 provider, b_2 result) {
                }

                @Override
                public void b(c_2.c_3 provider, c_2 player, boolean wasRestored) {
                    // A restored player is left as it is; only a fresh one is given the level's
                    // YouTube ID.
                    if (!wasRestored) {
                        String youtubeId = level.getYoutubeID();
                        try {
                            ((q) player).b.N(youtubeId, 0);
                        } catch (RemoteException e) {
                            // A RemoteException is rethrown wrapped in o rather than swallowed.
                            throw new o(e);
                        }
                    }
                }
            };
            c.f.a.d.b.b_2.d(developerKey, "Developer key cannot be null or empty");
            playerView.f.b(playerView, developerKey, listener);
        } else {
            textView.setText(R.string.youtube_missing_info_extra);
        }
        continueBar.setOnClickListener(new VideoSummaryClickListener(this, level));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void startActivity(Intent intent) {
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
