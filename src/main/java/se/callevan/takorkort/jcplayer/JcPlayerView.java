/*
 * Controls a JcPlayer assigned from outside through the public jcPlayer field; until it is set,
 * taps, stop and release do nothing. Each action is followed by showState, which syncs the button
 * icon and the title with the player.
 */
package se.callevan.takorkort.jcplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.core.common.audio.JcPlayer;
import app.core.common.audio.JcTrack;
import se.callevan.hp.gratis.R;

/**
 * The audio player's controls: a play/pause button and the title of the track.
 */
public class JcPlayerView extends LinearLayout {

    public JcPlayer jcPlayer;
    public List<JcTrack> playlist;
    public final ImageButton playButton;
    public final TextView titleView;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_jcplayer, this, true);
        playButton = findViewById(R.id.jc_play);
        titleView = findViewById(R.id.jc_title);
        // The state is refreshed right after the toggle, so the icon follows what isPlaying then
        // reports.
        playButton.setOnClickListener(v -> {
            if (jcPlayer != null) {
                jcPlayer.playOrPause();
                showState();
            }
        });
    }

    /** Shows the playing track's title, and pause while it plays. */
    private void showState() {
        boolean playing = jcPlayer != null && jcPlayer.isPlaying();
        playButton.setImageResource(playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_white_24dp);
        // The title is empty when there is no player or no current track.
        titleView.setText(jcPlayer != null && jcPlayer.currentTrack != null ? jcPlayer.currentTrack.title : "");
    }

    public void stop() {
        if (jcPlayer != null) {
            // Stopping pauses through the player's service instead of releasing it, so the player
            // stays set.
            jcPlayer.service.pause();
            showState();
        }
    }

    public void release() {
        if (jcPlayer != null) {
            // After release the view refreshes from the player, which stays assigned to the field.
            jcPlayer.release();
            showState();
        }
    }
}
