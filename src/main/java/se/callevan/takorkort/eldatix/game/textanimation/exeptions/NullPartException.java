package se.callevan.takorkort.eldatix.game.textanimation.exeptions;

/**
 * Thrown when an animation is built without any part.
 */
public class NullPartException extends Exception {

    public NullPartException(String message) {
        super(message);
    }
}
