package app.auth;

import android.view.View;

public class AvatarPreviewCallback implements c.h.a.e_2 {
	public final RandomAvatarCallback parent;

	public AvatarPreviewCallback(final RandomAvatarCallback parent) {
		this.parent = parent;
	}

	@Override
	public void b() {
		this.parent.activity.changeAvatarTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(Exception e) {
	}
}
