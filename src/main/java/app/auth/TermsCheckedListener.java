/*
 * Mirrors the checked state of whichever compound button this listener is attached to onto the
 * login activity's create-account button.
 */
package app.auth;

import android.widget.CompoundButton;

import se.callevan.takorkort.auth.LoginActivity;

public final class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final LoginActivity activity;

    public TermsCheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onCheckedChanged
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking disables the button again, so the button follows every toggle rather than
        // staying enabled after the first check.
        this.activity.createAccountButton.setEnabled(isChecked);
    }
}
