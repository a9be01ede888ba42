/*
 * Switches the app to English when the English button in the language dialog is clicked: it saves
 * "en" under the "language" preference, applies that locale to the clicked view's context, then
 * closes the dialog that owns the button.
 */
package language;

import android.view.View;

import app.game.list.AppUtils;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

/**
 * OnClickListener for the English language button in the language dialog.
 */

public final class EnglishLanguageListener implements View.OnClickListener
{
    public final LanguageDialog dialog;

    public EnglishLanguageListener(final LanguageDialog d)
    {
        this.dialog = d;
    }

    @Override
    public void onClick(final View view)
    {
        // The same "language" key is written with "se" by the Swedish button, so the last button
        // clicked wins.
        new SharedPreferencesHelper(view.getContext()).putStringPreference("language", "en");

        AppUtils.applyLocale(view.getContext(), "en");

        this.dialog.dismiss();
        this.dialog.onBackPressed();
    }
}
