package app.playlist.error;

/**
 * Exception for a playlist that is null or has no playlist items
 */
public class PlaylistEmptyException extends Exception {

    public PlaylistEmptyException() {
        super("The playlist is empty or null");
    }
}
