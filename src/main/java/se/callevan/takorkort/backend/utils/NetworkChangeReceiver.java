/*
 * On each connectivity broadcast, returns at once unless the device is online and a Firebase user
 * is signed in. It then gathers the unsynced progress items from three database queries and two
 * preference sets into one list. Finally it asks AuthHelper for a token, which goes to a
 * SyncExamsCallback built with that list and a FileHelper.
 */
package se.callevan.takorkort.backend.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import app.sync.callbacks.SyncExamsCallback;
import se.callevan.takorkort.backend.models.progress.ProgressReq;

/**
 * Once the device is online with a signed-in user, sends the progress and the exam results kept offline.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkHelper.isNetworkConnected(context) || !UserManager.isLoggedIn(context)) {
            return;
        }
        DatabaseManager database = DatabaseManager.getInstance(context);
        SQLiteDatabase db = database.getReadableDatabase();
        List<ProgressReq> progress = new ArrayList<>();
        progress.addAll(database.getUnsyncedCheckListProgress(db));
        progress.addAll(database.getUnsyncedTheoryProgress(db));
        progress.addAll(database.getUnsyncedQuestionProgress(db));
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
        // Levels enter the list with value 0 and wrongly answered questions with value 1, as
        // SharedPreferencesHelper builds them.
        progress.addAll(preferences.getNonSyncedLevels());
        progress.addAll(preferences.getNonSyncedWrongAnsweredQuestions());
        new AuthHelper(context, new SyncExamsCallback(progress, new FileHelper(context))).getToken();
    }
}
