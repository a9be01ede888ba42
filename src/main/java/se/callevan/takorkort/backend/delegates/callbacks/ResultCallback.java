/*
 * Receives one outcome: a parsed value, server error text, or a failure.
 */
package se.callevan.takorkort.backend.delegates.callbacks;

public interface ResultCallback<T> {
    void onResult(final T pData);

    void onError(final String pMessage);

    void onFailure();
}
