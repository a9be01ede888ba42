/*
 * Opens the avatar picker when clicked. If the activity already holds the avatar list, it
 * reshuffles the display order and shows the dialog at once. Otherwise it shows progress and
 * fetches the list, and AvatarListCallback stores it and opens the dialog.
 */
package app.auth;

import android.view.View;

import java.util.List;

import app.game.list.AppUtils;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveProfileImagesDelegate;
import se.callevan.takorkort.backend.models.source.Source;

public final class AvatarPickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public AvatarPickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        List<Source> sources = activity.sources;
        if (sources != null) {
            // Each opening gets a new shuffled order.
            activity.avatarIndices = AppUtils.getShuffledIndices(sources.size());
            activity.avatarAdapter.updateSources(activity.sources, activity.avatarIndices);
            activity.avatarDialog.show();
        } else {
            activity.showProgress();
            new RetrieveProfileImagesDelegate(new AvatarListCallback(activity)).doDelegate();
        }
    }
}
