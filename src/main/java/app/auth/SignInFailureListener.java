package app.auth;

import se.callevan.takorkort.auth.LoginActivity;

public final class SignInFailureListener implements c.f.a.c.m.e_2 {
    public final LoginActivity activity;

    public SignInFailureListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        this.activity.showError(e.getMessage());
    }
}
