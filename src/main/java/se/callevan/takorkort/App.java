/*
 * Applies the language stored in preferences to the whole app. The base context is wrapped with
 * that locale at attach time, and each configuration change is rewritten to match it.
 */
package se.callevan.takorkort;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.game.list.AppUtils;

import java.util.Locale;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(base);
        String selectedLanguage = prefsHelper.getLanguage();
        super.attachBaseContext(AppUtils.applyLocale(base, selectedLanguage));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // get the changed language
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(this);
        String newLanguage = prefsHelper.getLanguage();
        // Only the stored value "se" maps to Swedish ("sv"); every other stored value, including
        // "en", yields English.
        String localeCode = newLanguage.equalsIgnoreCase("se") ? "sv" : "en";
        Locale locale = new Locale(localeCode);
        newConfig.setLocale(locale);

        super.onConfigurationChanged(newConfig);

        AppUtils.applyLocale(this, newLanguage);
    }
}
