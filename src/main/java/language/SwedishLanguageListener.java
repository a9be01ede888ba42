/*
 * Switches the app to Swedish when the Swedish button in the language dialog is clicked: it saves
 * "se" under the "language" preference, applies that locale to the clicked view's context, then
 * closes the dialog that owns the button.
 */
package language;

import android.view.View;

import app.game.list.AppUtils;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

/**
 * OnClickListener for the Swedish language button in the language dialog.
 */

public final class SwedishLanguageListener implements View.OnClickListener
{
    public final LanguageDialog dialog;

    public SwedishLanguageListener(final LanguageDialog d)
    {
        this.dialog = d;
    }

    @Override
    public void onClick(final View view)
    {
        // The same "language" key is written with "en" by the English button, so the last button
        // clicked wins.
        new SharedPreferencesHelper(view.getContext()).putStringPreference("language", "se");

        AppUtils.applyLocale(view.getContext(), "se");

        this.dialog.dismiss();
        this.dialog.onBackPressed();
    }
}
