package app.auth;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;

public final class ForgotPasswordCompleteListener implements c.f.a.c.m.d_2 {

    public final LoginActivity activity;

    public ForgotPasswordCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onComplete
    public final void a(c.f.a.c.m.i_2 task) {
        if (task.p()) {
            this.activity.showError(this.activity.getString(R.string.forgot_pwd_email_sent));
            this.activity.finishWithTransition();
        } else
            this.activity.showDefaultWarning();
    }
}
