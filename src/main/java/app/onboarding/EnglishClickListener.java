/*
 * Handles a tap on the English button by asking the fragment to switch to "en", unless the
 * language it was given is already "en" (case ignored).
 */
package app.onboarding;

import android.view.View;

import java.util.Objects;

public final class EnglishClickListener implements View.OnClickListener {
    public final LanguageFragment fragment;
    public final String language;

    public EnglishClickListener(final LanguageFragment fragment, final String language) {
        this.fragment = fragment;
        this.language = language;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        if (!language.equalsIgnoreCase("en")) {
            fragment.changeLanguage(view.getContext(), "en");
        }
    }

}
