/*
 * Saves the profile form: it shows progress and builds a User keyed by the signed-in Firebase uid,
 * with the entered nickname and searchable flag. It then requests an auth token, and the token's
 * callback sends that user to the backend.
 */
package app.auth;

import android.view.View;

import com.google.firebase.auth.FirebaseUser;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthHelper;

public final class ProfileSaveClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public ProfileSaveClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override //onClick
    public final void onClick(View view) {
        this.activity.showProgress();

        FirebaseUser currentUser = this.activity.firebaseAuth.getCurrentUser();
        // With no signed-in user nothing is sent, and nothing in this method hides the progress
        // shown above.
        if (currentUser != null) {
            User newUser = new User(currentUser.getUid());
            //nickname
            newUser.setName(this.activity.nameField.getText().toString());
            //searchable
            newUser.setSearchable(this.activity.searchableCheckbox.isChecked());

            new AuthHelper(
                    this.activity.preferencesHelper,
                    new UpdateUserAuthCallback(this.activity, newUser, view)
            ).getToken();
        }
    }
}
