/*
 * Sends a Firebase password reset email to the address typed in the email field, but only after it
 * passes two checks. Progress is shown, and the request's completion goes to
 * ResetPasswordCompleteListener.
 */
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
        String email = activity.emailField.getText().toString();
        // Emptiness is checked first, so an empty field gets the missing-address warning rather
        // than the invalid one; either warning stops the request.
        if (email.isEmpty()) {
            activity.showError(activity.getString(R.string.warn_msg_email_missing));
        } else if (!AppUtils.isValidEmail(email)) {
            activity.showError(activity.getString(R.string.warn_msg_email_invalid));
        } else {
            activity.showProgress();
            FirebaseAuth firebaseAuth = activity.firebaseAuth;
            String address = activity.emailField.getText().toString();
            firebaseAuth.sendPasswordResetEmail(address).addOnCompleteListener(new ResetPasswordCompleteListener(activity));
        }
    }
}
