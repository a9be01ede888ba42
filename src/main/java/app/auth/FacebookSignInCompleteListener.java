package app.auth;

import se.callevan.takorkort.auth.LoginActivity;

public final class FacebookSignInCompleteListener implements c.f.a.c.m.d_2 {
    public final LoginActivity activity;

    public FacebookSignInCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.f.a.c.m.i_2 task) {
        if (task.p()) {
            activity.onSignInSuccess("facebook");
        } else {
            c.c.n0.v.b().d();
            c.c.a_2.e(null);
            activity.hideProgress();
        }
    }
}
