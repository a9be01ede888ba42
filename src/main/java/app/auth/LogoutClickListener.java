/*
 * Begins logout by showing progress and requesting an auth token. LogoutTokenListener then uses
 * that token to remove the push registration and sign out.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.utils.UserManager;

public final class LogoutClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LogoutClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.showProgress();

        UserManager.getToken(activity, new LogoutTokenListener(activity));
    }
}
