package app.auth;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.utils.UserManager;

public final class TokenRequestClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public TokenRequestClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.showProgress();

        UserManager.getToken(activity, new TokenCompleteListener(activity));
    }
}
