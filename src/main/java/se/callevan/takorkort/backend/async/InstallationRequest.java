/*
 * Registers an installation record with the user's token by running a CreateInstallationDelegate
 * on the AsyncTask background thread; the task has no progress or result values.
 */
package se.callevan.takorkort.backend.async;

import android.os.AsyncTask;

import se.callevan.takorkort.backend.delegates.implementations.CreateInstallationDelegate;
import se.callevan.takorkort.backend.models.installation.Installation;

public class InstallationRequest
        extends AsyncTask<Void, Void, Void> {

    private Installation installation;
    private String mFirebaseUserToken;

    public InstallationRequest(String firebaseUserToken, Installation installation) {
        this.mFirebaseUserToken = firebaseUserToken;
        this.installation = installation;
    }

    @Override
    public Void doInBackground(Void... voids) {

        // A new delegate is built on each execution from the token and installation given to the
        // constructor.
        new CreateInstallationDelegate(installation, mFirebaseUserToken).doDelegate();

        return null;
    }
}
