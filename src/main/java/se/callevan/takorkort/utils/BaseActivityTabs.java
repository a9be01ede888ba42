/*
 * Sets up tabbed screens: setContentView places the subclass layout into the activity_content
 * frame of a layout holding a toolbar and a TabLayout. It then clears the toolbar's menu, shows
 * the toolbar and makes it the support action bar. Like the other bases it applies the saved
 * language, but it registers no network receiver.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;

import app.game.list.AppUtils;

import java.util.Locale;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public abstract class BaseActivityTabs extends AppCompatActivity {

    public Toolbar toolbar;
    public ActionBar actionBar;
    public TabLayout tabLayout;


    @Override
    public void attachBaseContext(@NonNull Context newBase) {
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(newBase);
        String language = preferencesHelper.getLanguage();
        newBase = AppUtils.applyLocale(newBase, language);
        super.attachBaseContext(newBase);
    }

    /**
     * Requires setContentView to have run, since tabLayout is assigned there.
     */
    public void showTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(this);
        String language = preferencesHelper.getLanguage();
        // Same mapping as the other bases: "se" gives Swedish, anything else English.
        newConfig.setLocale(new Locale(language.equalsIgnoreCase("se") ? "sv" : "en"));
        super.onConfigurationChanged(newConfig);
        AppUtils.applyLocale(this, language);
    }

    @Override
    public void setContentView(int layoutResID) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) View.inflate(this,
                R.layout.activity_base_tabs_simple, null);
        FrameLayout activityContainer = coordinatorLayout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(coordinatorLayout);

        // Looked up through the activity after super.setContentView, so the base layout is already
        // attached.
        toolbar = findViewById(R.id.toolbar);
        toolbar.getMenu().clear(); // we don't want this toolbar to have any menu
        toolbar.setVisibility(View.VISIBLE);

        tabLayout = findViewById(R.id.tab_layout);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
    }
}
