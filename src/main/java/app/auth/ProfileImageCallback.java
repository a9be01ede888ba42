/*
 * Closes the avatar picker dialog once the Picasso load this callback is attached to succeeds; on
 * a load error the dialog stays open.
 */
package app.auth;

import com.squareup.picasso.Callback;

import se.callevan.takorkort.auth.LoginActivity;

public class ProfileImageCallback implements Callback {
	public final LoginActivity activity;

	public ProfileImageCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		this.activity.avatarDialog.dismiss();
	}

	@Override
	public void onError(Exception e) {
	}
}
