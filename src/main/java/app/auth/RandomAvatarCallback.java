/*
 * Handles the avatar list fetched for the login screen and picks one source at random as the
 * initial avatar, shown in the profile picture. It also stores the list on the activity and loads
 * a shuffled order into the adapter. A later picker opening can then reuse the list without
 * fetching again.
 */
package app.auth;

import java.util.List;
import java.util.Random;

import app.game.list.AppUtils;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.source.Source;

import com.squareup.picasso.Picasso;

public class RandomAvatarCallback implements ResultCallback {
	public final LoginActivity activity;

	public RandomAvatarCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response) {
		List<Source> sources = (List<Source>) response;
		// nextInt throws IllegalArgumentException for an empty list, since its bound must be
		// positive.
		Source source = sources.get(new Random().nextInt(sources.size()));

		this.activity.sources = sources;
		this.activity.avatarIndices = AppUtils.getShuffledIndices(sources.size());

		AvatarAdapter adapter = this.activity.avatarAdapter;
		adapter.updateSources(this.activity.sources, this.activity.avatarIndices);

		this.activity.source = source;

		Picasso.get().load(source.getUrl())
				.into(this.activity.profilePicture, new AvatarPreviewCallback(this));
	}

	@Override
	public void onError(String errorMessage) {
		this.activity.renderToastMsg(errorMessage);
	}

	@Override
	public void onFailure() {
		this.activity.renderDefaultErrorMsg();
	}
}
