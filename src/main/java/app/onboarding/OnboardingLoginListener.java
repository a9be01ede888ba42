/*
 * Receives the onboarding login result. A non-empty token is saved in the activity's preferences
 * with its expiry date and then used to register the installation.
 */
package app.onboarding;

import java.util.Date;
import java.util.Objects;

import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.first.OnBoardingActivity;

public final class OnboardingLoginListener implements UserManager.CompleteListener {
    public final OnBoardingActivity activity;

    public OnboardingLoginListener(final OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final String token, final Date expiration) {
        Objects.requireNonNull(activity);
        // An empty token still registers the installation, with an empty string, and nothing is
        // saved. A null token throws here.
        if (!token.isEmpty()) {
            activity.preferencesHelper.putTokenExpireDate(expiration);
            activity.preferencesHelper.putAuthToken(token);
            activity.registerInstallation(token);
        } else  {
            activity.registerInstallation("");
        }
    }
}
