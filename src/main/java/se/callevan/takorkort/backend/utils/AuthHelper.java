package se.callevan.takorkort.backend.utils;

import android.content.Context;

/**
 * Hands a callback the user's token: the stored one while it is valid, else a fresh one, which it stores.
 */
public class AuthHelper {

    private final Context context;
    private final SharedPreferencesHelper preferences;
    private final AuthCallback callback;

    public AuthHelper(Context context, AuthCallback callback) {
        this(new SharedPreferencesHelper(context), callback);
    }

    public AuthHelper(SharedPreferencesHelper preferences, AuthCallback callback) {
        this.context = preferences.context;
        this.preferences = preferences;
        this.callback = callback;
    }

    public void getToken() {
        if (!preferences.isTokenExpired()) {
            callback.onResult(preferences.getAuthToken());
            return;
        }
        UserManager.getToken(context, (token, expireDate) -> {
            preferences.putAuthToken(token);
            preferences.putTokenExpireDate(expireDate);
            callback.onResult(token);
        });
    }
}
