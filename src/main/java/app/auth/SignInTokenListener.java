/*
 * Continues a sign-in once Firebase returns the ID token. It builds a User, with more fields only
 * for a new email-password account, and may subscribe the email to a newsletter list. It then
 * marks the push registration for adding and sends the user with the token to the backend, where
 * UserUpdateCallback takes the reply. A failed task shows its exception message, or the default
 * warning when there is none.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.CreateMemberDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.user.User;

import app.game.list.AppUtils;

public final class SignInTokenListener implements OnCompleteListener<GetTokenResult> {

    public final LoginActivity activity;
    public final String provider;
    public final String userId;
    public final String pushToken;

    public SignInTokenListener(LoginActivity activity, String provider, String userId, String pushToken) {
        this.activity = activity;
        this.provider = provider;
        this.userId = userId;
        this.pushToken = pushToken;
    }

    @Override //onComplete
    public final void onComplete(Task<GetTokenResult> task) {
        // The create-account state; both the fuller user and the newsletter signup require the
        // activity to be in it.
        LoginActivity.LoginState createMode = LoginActivity.LoginState.CREATE_ACCOUNT_W_EMAIL;
        if (task.isSuccessful()) {
            GetTokenResult tokenResult = task.getResult();
            if (tokenResult == null) {
                this.activity.showDefaultWarning();
            } else {
                User user;
                // Only an email-password account being created sends a name and a source. For
                // example, provider "google" in create mode still gets the short id-and-push-token
                // user.
                if (this.provider.equals("password") && this.activity.state == createMode) {
                    Source source = this.activity.source;
                    // A missing source sends null as the source name instead of failing.
                    user = new User(this.activity.nameField.getText().toString(), this.userId,
                            source != null ? source.getName() : null, this.pushToken);
                } else {
                    user = new User(this.userId, this.pushToken);
                }
                //newsletter signup
                if (this.activity.newsletterCheckbox.isChecked() && this.activity.state == createMode) {
                    // Signup needs both the ticked box and create mode, so a ticked box during an
                    // ordinary login does nothing.
                    String listId = this.activity.getString(R.string.mailchimp_api_list_signup);
                    String apiKey = this.activity.getString(R.string.mailchimp_api_key);
                    // When either resource string is null or empty, the signup is skipped without
                    // notice.
                    if (!AppUtils.isNullOrEmpty(apiKey) && !AppUtils.isNullOrEmpty(listId)) {
                        // No callback is given, so the outcome of this signup never reaches the
                        // user.
                        new CreateMemberDelegate(apiKey, listId,
                                this.activity.emailField.getText().toString()).doDelegate();
                    }
                }
                user.setRegistrationIDAction("add");
                String token = tokenResult.getToken();
                // The same token also goes to UserUpdateCallback for use after the update returns.
                new UpdateUserDelegate(user, token,
                        new UserUpdateCallback(this.activity, this.userId, token)).doDelegate();
            }
        } else if (task.getException() != null) {
            this.activity.showError(task.getException().getMessage());
        } else {
            this.activity.showDefaultWarning();
        }
    }
}
