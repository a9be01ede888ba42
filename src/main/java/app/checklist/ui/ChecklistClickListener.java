/*
 * Handles a tap on a checklist row's control by flipping that checklist item's done flag, both in
 * the model and in the row's checked state. If the user is logged in, it builds a single-item
 * progress request keyed by "CheckList" and the item ID, and fetches a token whose callback sends
 * that request. Otherwise it marks the item unsynced. Either way, the item is then written to the
 * local database.
 */
package app.checklist.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.utils.layout.ChecklistRowView;

public final class ChecklistClickListener implements View.OnClickListener {

    public static final ChecklistClickListener instance = new ChecklistClickListener();

    @Override
    public final void onClick(final View v) {
        // The clicked view must sit exactly two levels inside a ChecklistRowView, or this cast
        // fails; changing the row layout nesting breaks it.
        final ChecklistRowView checklistRow = (ChecklistRowView) v.getParent().getParent();
        final CheckList checkList = checklistRow.getChecklist();
        final Boolean currentDone = checkList.getDone();
        // A null done flag counts as not done, so the first tap on a never-set item marks it done.
        final boolean isDone = currentDone == null ? false : currentDone.booleanValue();
        final boolean newDoneState = !isDone;
        checkList.setDone(newDoneState);
        checklistRow.setChecked(newDoneState);

        if (UserManager.isLoggedIn(v.getContext())) {
            final ItemKey key = new ItemKey("CheckList", checkList.getID());
            final ProgressReq req = new ProgressReq(key, newDoneState ? 0 : 1);
            final AppProgress progress = new AppProgress(req);
            new AuthHelper(v.getContext(), new SyncProgressCallback(progress)).getToken();
        } else {
            // The unsynced flag is only set on this path and is persisted by the save below.
            checkList.setSynced(false);
        }

        // Finally update local DB
        final DatabaseManager db = DatabaseManager.getInstance(v.getContext());
        // The save runs after the sync request has only been started, so the local write does not
        // wait for the network.
        final SQLiteDatabase writableDatabase = db.getWritableDatabase();
        db.saveCheckList(writableDatabase, checkList);
    }
}
