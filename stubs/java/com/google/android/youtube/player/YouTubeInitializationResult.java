// Stand-in for the YouTube Android Player API (not served here): the result of connecting to the player service.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
