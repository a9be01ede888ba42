package app.auth;

import se.callevan.takorkort.auth.LoginActivity;

public final class LoginProgressListener implements c.f.a.c.m.d_2 {
    public final LoginActivity activity;

    public LoginProgressListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.f.a.c.m.i_2 task) {
        this.activity.clearUserData(true);
    }
}
