package app.auth;

import se.callevan.takorkort.auth.LoginActivity;

public final class GoogleSignInCompleteListener implements c.f.a.c.m.d_2 {
    public final LoginActivity activity;

    public GoogleSignInCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.f.a.c.m.i_2 task) {
        if (task.p()) {
            this.activity.onSignInSuccess("google");
        } else {
            this.activity.showDefaultWarning();
        }
    }
}
