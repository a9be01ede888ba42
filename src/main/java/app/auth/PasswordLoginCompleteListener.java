package app.auth;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;

public final class PasswordLoginCompleteListener implements c.f.a.c.m.d_2 {

    public final LoginActivity activity;

    public PasswordLoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onComplete
    public final void a(c.f.a.c.m.i_2 task) {
        if (task.p()) {
            this.activity.onLoginSuccess("password");
        } else {
            try {
                if (task.k() != null) {
                    throw task.k();
                }
            } catch (c.f.b.p.m collisionException) {
                collisionException.printStackTrace();
                this.activity.showError(this.activity.getString(R.string.account_already_exist));
            } catch (c.f.b.p.i_2 authException) {
                this.activity.showError(authException.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showError(this.activity.getString(R.string.wrong_pwd_or_email));
            }
            this.activity.showDefaultWarning();
        }
    }
}
