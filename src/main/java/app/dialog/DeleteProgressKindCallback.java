package app.dialog;

import se.callevan.takorkort.backend.delegates.implementations.DeleteProgressKindDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;

/**
 * Simple listener for deleting a kind of progress data
 */
public final class DeleteProgressKindCallback implements AuthCallback {

    /**
     * The kind of progress to delete
     */
    public final String progressKind;

    /**
     * Constructor
     *
     * @param kind
     */
    public DeleteProgressKindCallback(final String kind) {
        progressKind = kind;
    }

    @Override
    public final void onResult(final String token) {
        new DeleteProgressKindDelegate(progressKind, token).doDelegate();
    }
}
