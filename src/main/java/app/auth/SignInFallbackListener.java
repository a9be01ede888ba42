package app.auth;

import se.callevan.takorkort.auth.LoginActivity;

public final class SignInFallbackListener implements c.f.a.c.m.d_2 {
    public final LoginActivity activity;

    public SignInFallbackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.f.a.c.m.i_2 task) {
        if (task.p()) {
            this.activity.onSignInSuccess("facebook");
        } else if (task.k() != null) {
            task.k().printStackTrace();
            this.activity.showError(task.k().getMessage());
        } else {
            this.activity.showDefaultWarning();
        }
    }
}
