package app.auth;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ResetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity activity = this.activity;
        String email = activity.emailInput.getText().toString();
        if (email.isEmpty()) {
            activity.showError(activity.getString(R.string.warn_msg_email_missing));
        } else if (!AppUtils.isValidEmail(email)) {
            activity.showError(activity.getString(R.string.warn_msg_email_invalid));
        } else {
            activity.showProgress();
            FirebaseAuth firebaseAuth = activity.firebaseAuth;
            String address = activity.emailInput.getText().toString();
            c.f.a.c.c.a_2.g(address);
            c.f.a.c.c.a_2.g(address);
            c.f.b.p.a_2 settings = new c.f.b.p.a_2(new c.f.b.p.a_2.a_3());
            settings.l = 1;
            firebaseAuth.e.zzy(firebaseAuth.a, address, settings, firebaseAuth.i).c(new ResetPasswordCompleteListener(activity));
        }
    }
}
