package common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * E-mail intents to the support address, and one-time flags (such as a swipe hint shown once).
 */
public final class EmailIntents {

    private EmailIntents() {
    }

    /** True the first time it is asked for this key of these preferences; false after that. */
    public static boolean isFirstTime(Context context, String preferencesName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        boolean first = !preferences.getBoolean(key, false);
        if (first) {
            preferences.edit().putBoolean(key, true).apply();
        }
        return first;
    }

    /** An intent that opens a mail app with a new mail to this address. */
    public static Intent createEmailIntent(String body, String subject, String to) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
