package app.core.common.audio;

/**
 * A track of the audio player: a web address or a file, and its title.
 */
public class JcTrack {
    public String url;
    public String path;
    public String title;

    /** Where the track is played from: its file when there is one, else its address. */
    public String source() {
        return path != null ? path : url;
    }
}
