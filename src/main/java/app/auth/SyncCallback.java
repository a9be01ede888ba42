/*
 * Handles the reply to the unsynced progress upload started by SyncStartCallback; errors and
 * failures become messages on that callback's activity.
 */
package app.auth;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;

public class SyncCallback implements ResultCallback {

    public final SyncStartCallback syncCallback;

    public SyncCallback(SyncStartCallback syncStartCallback) {
        this.syncCallback = syncStartCallback;
    }

    @Override
    public void onError(String error) {
        this.syncCallback.activity.showError(error);
    }

    @Override
    public void onFailure() {
        this.syncCallback.activity.showDefaultWarning();
    }

    /**
     * On success only the stored levels are cleared here before version sync continues; the
     * database rows and wrong-answer list that were uploaded alongside them are not touched.
     */
    @Override
    public void onResult(Object response) {
        //if successfully delete un-synced content
        this.syncCallback.activity.preferencesHelper.removeAllNonSyncedLevels();
        //proceed
        LoginActivity.syncVersions(this.syncCallback.activity, this.syncCallback.token);
    }
}
