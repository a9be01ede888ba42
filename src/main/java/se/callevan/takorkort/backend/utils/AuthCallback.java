package se.callevan.takorkort.backend.utils;

/**
 * Receives the signed-in user's token, for a call to the server.
 */
public interface AuthCallback {
    void onResult(String token);
}
