package app.auth;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.CreateMemberDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.user.User;

import app.game.list.AppUtils;

public final class CreateAccountCompleteListener implements c.f.a.c.m.d_2 {

    public final LoginActivity activity;
    public final String provider;
    public final String email;
    public final String password;

    public CreateAccountCompleteListener(LoginActivity activity, String provider, String email, String password) {
        this.activity = activity;
        this.provider = provider;
        this.email = email;
        this.password = password;
    }

    @Override //onComplete
    public final void a(c.f.a.c.m.i_2 task) {
        LoginActivity.LoginMode createMode = LoginActivity.LoginMode.CREATE_ACCOUNT_W_EMAIL;
        if (task.p()) {
            c.f.b.p.q tokenResult = (c.f.b.p.q) task.l();
            if (tokenResult == null) {
                this.activity.showDefaultWarning();
            } else {
                User user;
                if (this.provider.equals("password") && this.activity.loginMode == createMode) {
                    Source source = this.activity.source;
                    user = new User(this.activity.nameField.getText().toString(), this.email,
                            source != null ? source.getName() : null, this.password);
                } else {
                    user = new User(this.email, this.password);
                }
                //newsletter signup
                if (this.activity.newsletterCheckbox.isChecked() && this.activity.loginMode == createMode) {
                    String listId = this.activity.getString(R.string.mailchimp_api_list_signup);
                    String apiKey = this.activity.getString(R.string.mailchimp_api_key);
                    if (!AppUtils.isNullOrEmpty(apiKey) && !AppUtils.isNullOrEmpty(listId)) {
                        new CreateMemberDelegate(apiKey, listId,
                                this.activity.emailField.getText().toString()).doDelegate();
                    }
                }
                user.setRegistrationIDAction("add");
                String token = tokenResult.a;
                new UpdateUserDelegate(user, token,
                        new UserUpdateCallback(this.activity, this.email, token)).doDelegate();
            }
        } else if (task.k() != null) {
            this.activity.showError(task.k().getMessage());
        } else {
            this.activity.showDefaultWarning();
        }
    }
}
