package app.auth;

import se.callevan.takorkort.auth.LoginActivity;

public class ProfileImageCallback implements c.h.a.e_2 {
	public final LoginActivity activity;

	public ProfileImageCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b() {
		this.activity.avatarDialog.dismiss();
	}

	@Override
	public void a(Exception e) {
	}
}
