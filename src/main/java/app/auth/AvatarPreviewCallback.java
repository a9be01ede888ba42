/*
 * Picasso callback for the randomly chosen avatar preview: once the image has loaded it makes the
 * activity's changeAvatarTitle view visible, and load errors are ignored.
 */
package app.auth;

import com.squareup.picasso.Callback;

import android.view.View;

public class AvatarPreviewCallback implements Callback {
	public final RandomAvatarCallback parent;

	public AvatarPreviewCallback(final RandomAvatarCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess() {
		this.parent.activity.changeAvatarTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(Exception e) {
	}
}
