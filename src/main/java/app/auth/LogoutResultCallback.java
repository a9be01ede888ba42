package app.auth;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;

public class LogoutResultCallback implements ResultCallback {
	public final LoginActivity activity;

	public LogoutResultCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response) {
		User user = (User) response;

		this.activity.preferencesHelper.removeInstallationID();
		this.activity.clearUserData(true);

		this.activity.hideProgress();

		this.activity.finishWithTransition();
	}

	@Override
	public void onError(String errorMessage) {
		String tag = LoginActivity.TAG;

		this.activity.showError(errorMessage);
	}

	@Override
	public void onFailure() {
		String tag = LoginActivity.TAG;

		this.activity.showDefaultWarning();
	}
}
