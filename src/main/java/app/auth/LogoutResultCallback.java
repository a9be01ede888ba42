/*
 * Finishes a logout once the backend answers. On success it removes the stored installation ID,
 * clears the user data, hides progress and closes the activity with its transition. Errors and
 * failures only show a message and leave the activity open.
 */
package app.auth;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;

public class LogoutResultCallback implements ResultCallback {
	public final LoginActivity activity;

	public LogoutResultCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response) {

		this.activity.preferencesHelper.removeInstallationID();
		this.activity.clearUserData(true);

		this.activity.hideProgress();

		this.activity.finishWithTransition();
	}

	@Override
	public void onError(String errorMessage) {

		this.activity.showError(errorMessage);
	}

	@Override
	public void onFailure() {

		this.activity.showDefaultWarning();
	}
}
