/*
 * Posts an app progress record with the user's token by running a CreateProgressDelegate on the
 * AsyncTask background thread; the task has no progress or result values.
 */
package se.callevan.takorkort.backend.async;

import android.os.AsyncTask;

import se.callevan.takorkort.backend.delegates.implementations.CreateProgressDelegate;
import se.callevan.takorkort.backend.models.progress.AppProgress;

public class AppProgressRequest
        extends AsyncTask<Void, Void, Void> {

    private String mFirebaseUserToken;
    private AppProgress mAppProgress;

    public AppProgressRequest(String firebaseUserToken, AppProgress appProgress) {
        this.mFirebaseUserToken = firebaseUserToken;
        this.mAppProgress = appProgress;
    }

    @Override
    public Void doInBackground(Void... voids) {

        // A new delegate is built on each execution from the token and progress given to the
        // constructor.
        new CreateProgressDelegate(mAppProgress, mFirebaseUserToken).doDelegate();

        return null;
    }
}
