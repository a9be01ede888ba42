/*
 * Starts Google sign-in: shows progress, then launches the sign-in intent from the activity's
 * GoogleSignInClient for a result.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import se.callevan.takorkort.auth.LoginActivity;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public GoogleSignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgress();
        GoogleSignInClient signInClient = activity.googleSignInClient;
        Intent intent = signInClient.getSignInIntent();
        // The outcome is delivered to the activity's onActivityResult with request code 9001, so
        // the handler can tell this result apart by that code.
        activity.startActivityForResult(intent, 9001);
    }
}
