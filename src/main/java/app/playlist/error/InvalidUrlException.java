package app.playlist.error;

/**
 * Exception for a Url that does not appear valid
 */
public class InvalidUrlException extends Exception {

    public InvalidUrlException(String url) {
        super("The url does not appear valid: " + url);
    }
}
