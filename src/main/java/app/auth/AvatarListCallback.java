/*
 * Handles the fetched avatar list for the login screen. On success it stores the sources on the
 * activity, builds a fresh shuffled display order, loads both into the avatar adapter and opens
 * the picker dialog. On error or failure it hides progress and shows a message instead.
 */
package app.auth;

import java.util.List;

import app.game.list.AppUtils;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.source.Source;

public class AvatarListCallback implements ResultCallback {
    public final LoginActivity activity;

    public AvatarListCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response) {
        // A response that is not a List fails here with ClassCastException.
        List<Source> sources = (List<Source>) response;

        this.activity.sources = sources;
        this.activity.avatarIndices = AppUtils.getShuffledIndices(sources.size());

        AvatarAdapter adapter = this.activity.avatarAdapter;
        adapter.updateSources(this.activity.sources, this.activity.avatarIndices);

        this.activity.hideProgress();
        this.activity.avatarDialog.show();
    }

    @Override
    public void onError(String errorMessage) {

        this.activity.hideProgress();
        this.activity.renderToastMsg(errorMessage);
    }

    @Override
    public void onFailure() {

        this.activity.hideProgress();
        this.activity.renderDefaultErrorMsg();
    }
}
