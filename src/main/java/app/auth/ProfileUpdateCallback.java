/*
 * Reports the outcome of a profile update on the login screen. A successful result is copied into
 * preferences and the logged-in label before a saved toast appears. Errors show the given message
 * or a default warning. Every path ends by hiding progress.
 */
package app.auth;

import android.view.View;
import android.widget.Toast;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;

public class ProfileUpdateCallback implements ResultCallback {
	public final LoginActivity activity;
	public final View view;

	public ProfileUpdateCallback(final LoginActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResult(Object response) {
		// The response must be a User; any other type throws ClassCastException before progress is
		// hidden.
		User user = (User) response;

		this.activity.preferencesHelper.putStringPreference(this.activity.getString(R.string.preference_user_name), user.getName());

		this.activity.loggedInAsText.setText(user.getName());

		this.activity.preferencesHelper.putBooleanPreference("searchable", user.isSearchable());

		Toast.makeText(view.getContext(), this.activity.getString(R.string.saved), Toast.LENGTH_LONG).show();

		this.activity.hideProgress();
	}

	@Override
	public void onError(String errorMessage) {
		Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_LONG).show();
		this.activity.hideProgress();
	}

	@Override
	public void onFailure() {
		Toast.makeText(view.getContext(), this.activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
		this.activity.hideProgress();
	}
}
