/*
 * Saves a token and its expiry date, received from UserManager, into the activity's prefsHelper.
 */
package app.more;

import java.util.Date;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.utils.UserManager;

public final class TokenSaveListener implements UserManager.CompleteListener {
    public final MainActivity activity;

    public TokenSaveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String token, Date expireDate) {
        // An empty token means no new token was received
        if (!token.isEmpty()) {
            // The expiry date is saved first, then the token. The token must not be null, since
            // isEmpty is called on it.
            activity.prefsHelper.putTokenExpireDate(expireDate);
            activity.prefsHelper.putAuthToken(token);
        }
    }
}
