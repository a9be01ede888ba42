/*
 * Plays a list of tracks through one MediaPlayer held by the nested Service. playOrPause pauses a
 * playing track, resumes the current one, or starts the first track when none has been chosen yet.
 * release frees the player and forgets the current track, so the next playOrPause starts again
 * from the first track.
 */
package app.core.common.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.List;

import se.callevan.takorkort.jcplayer.JcPlayerView;

/**
 * Plays a list of tracks, one at a time, on Android's MediaPlayer.
 */
public class JcPlayer {

    public final List<JcTrack> playlist;
    public final JcPlayerView view;
    public final Service service = new Service();
    /**
     * Null until the first play and again after release. It is set before play, so it stays set
     * even if that play fails, and a later resume then finds no player.
     */
    public JcTrack currentTrack;

    public JcPlayer(Context context, List<JcTrack> playlist, JcPlayerView view) {
        this.playlist = playlist;
        this.view = view;
    }

    /** Plays the current track, the first one to begin with, or pauses it while it plays. */
    public void playOrPause() {
        // When nothing is playing, the playlist is empty and no track was chosen, none of the
        // branches runs and the call does nothing.
        if (service.isPlaying()) {
            service.pause();
        } else if (currentTrack != null) {
            service.resume();
        } else if (!playlist.isEmpty()) {
            currentTrack = playlist.get(0);
            service.play(currentTrack);
        }
    }

    public boolean isPlaying() {
        return service.isPlaying();
    }

    public void release() {
        service.release();
        currentTrack = null;
    }

    /** The MediaPlayer that the tracks play on. */
    public static class Service {
        private MediaPlayer mediaPlayer;

        void play(JcTrack track) {
            // Any earlier player is released first, so at most one MediaPlayer exists at a time.
            release();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(track.source());
                // prepare is synchronous, so a network source blocks the calling thread until the
                // player is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
                // On a bad source or an illegal state the player is released, leaving mediaPlayer
                // null so isPlaying reports false.
                release();
            }
        }

        void resume() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        public void pause() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Nulling the field after release keeps later calls from touching a released
                // player.
                mediaPlayer = null;
            }
        }
    }
}
