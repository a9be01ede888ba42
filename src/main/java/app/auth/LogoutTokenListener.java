/*
 * Second step of logout, run once UserManager hands back a token. With a token, it saves the token
 * and its expiry, then sends a user update that removes the push registration, after which
 * ProviderSignOutCallback signs out. Without one, it clears local user data and closes the screen
 * at once.
 */
package app.auth;

import java.util.Date;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.UserManager;

public final class LogoutTokenListener implements UserManager.CompleteListener {

    public final LoginActivity activity;

    public LogoutTokenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onComplete
    public final void onComplete(String token, Date expireDate) {
        // An empty token skips the backend step entirely; a null token would throw here on
        // isEmpty.
        if (!token.isEmpty()) {
            this.activity.preferencesHelper.putTokenExpireDate(expireDate);
            this.activity.preferencesHelper.putAuthToken(token);

            String userId = this.activity.preferencesHelper.getStringPreference(
                    this.activity.getString(R.string.preference_user_id)
            );
            String pushToken = this.activity.preferencesHelper.getStringPreference(
                    "push_token"
            );
            // The user is built from the stored id and push token only, and marked "remove", so
            // the update drops that push registration.
            User user = new User(userId, pushToken);

            //remove push registration
            user.setRegistrationIDAction("remove");
            new UpdateUserDelegate(
                    user,
                    token,
                    new ProviderSignOutCallback(this.activity)
            ).doDelegate();
        } else {
            this.activity.clearUserData(true);
            this.activity.finishWithTransition();
        }
    }
}
