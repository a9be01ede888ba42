/*
 * Applies the user record returned by the backend after sign-in, then starts registering this
 * installation. It loads the profile image into the activity's image target when a URL is present.
 * It stores the image URL, searchable flag, nickname and auth token in preferences, then sends an
 * Installation built from the stored installation ID, the user ID and device info.
 * SyncStartCallback handles the reply and continues the sync chain.
 */
package app.auth;

import android.net.Uri;

import com.squareup.picasso.Picasso;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.InitiateInstallationDelegate;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.models.user.User;

import app.game.list.AppUtils;

public class UserUpdateCallback implements ResultCallback {

    public final LoginActivity activity;
    public final String userId;
    public final String authToken;

    public UserUpdateCallback(LoginActivity activity, String userId, String authToken) {
        this.activity = activity;
        this.userId = userId;
        this.authToken = authToken;
    }

    @Override
    public void onError(String error) {
        this.activity.showError(error);
    }

    @Override
    public void onFailure() {
        this.activity.showDefaultWarning();
    }

    @Override
    public void onResult(Object response) {
        User user = (User) response;
        //update valid user
        if (!AppUtils.isNullOrEmpty(user.getProfileImageURL())) {
            Uri imageUri = Uri.parse(user.getProfileImageURL());

            Picasso.get().load(imageUri).into(this.activity.imageCallback);
            this.activity.preferencesHelper.putStringPreference(
                    this.activity.getString(R.string.preference_user_img_url), user.getProfileImageURL());
        }
        this.activity.preferencesHelper.putBooleanPreference("searchable", user.isSearchable());

        String nicknameKey = this.activity.getString(R.string.preference_user_name);
        this.activity.preferencesHelper.putStringPreference(nicknameKey, user.getName());

        //create installation
        Long installationId = this.activity.preferencesHelper.getInstallationID();
        this.activity.preferencesHelper.putAuthToken(authToken);
        Installation installation = new Installation(installationId, userId,
                AppUtils.getInstallationInfo(this.activity));
        new InitiateInstallationDelegate(installation, authToken,
                new SyncStartCallback(this.activity, authToken)).doDelegate();
    }
}
