/*
 * Starts a Facebook login from the activity's own layout by showing progress and forwarding the
 * click to the SDK login button.
 */
package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;

public final class FacebookLoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public FacebookLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onClick
    public final void onClick(View view) {
        this.activity.showProgress();
        // Progress shows for any clicked view, but only facebookLayout triggers the login button.
        if (view == this.activity.facebookLayout) {
            this.activity.facebookLoginButton.performClick();
        }
    }
}
