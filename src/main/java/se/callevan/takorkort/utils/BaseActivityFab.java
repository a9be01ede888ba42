/*
 * Gives screens the same base behavior as BaseActivity, on a layout that also holds an extended
 * floating action button. The subclass layout goes into the shared container, the toolbar becomes
 * the support action bar, and the saved language is applied to the context and configuration. The
 * toolbar, action bar, button and network receiver are public fields that stay null until
 * setContentView runs. The receiver is registered in onResume and unregistered in onStop.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.game.list.AppUtils;

import java.util.Locale;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public abstract class BaseActivityFab extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public ActionBar actionBar;
    /**
     * Taken from the base layout's btn_fab, so subclasses can configure it after calling
     * setContentView.
     */
    public ExtendedFloatingActionButton fab;
    public NetworkChangeReceiver networkReceiver;

    @Override
    public void attachBaseContext(@NonNull Context newBase) {
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(newBase);
        String language = preferencesHelper.getLanguage();
        newBase = AppUtils.applyLocale(newBase, language);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(this);
        String language = preferencesHelper.getLanguage();
        // "se", in any case, selects Swedish and everything else English; it is set before super
        // so the superclass receives the changed locale.
        newConfig.setLocale(new Locale(language.equalsIgnoreCase("se") ? "sv" : "en"));
        super.onConfigurationChanged(newConfig);
        AppUtils.applyLocale(this, language);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        } catch (IllegalArgumentException e) {
            // registration failures are ignored
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) View.inflate(this, R.layout.activity_base_main_fab, null);
        FrameLayout activityContainer = coordinatorLayout.findViewById(R.id.base_container);
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(coordinatorLayout);
        toolbar = coordinatorLayout.findViewById(R.id.base_toolbar);
        // Both views are looked up in the inflated base layout, not the subclass layout, so these
        // ids must exist in activity_base_main_fab.
        fab = coordinatorLayout.findViewById(R.id.btn_fab);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        networkReceiver = new NetworkChangeReceiver();
    }
}
