/*
 * Wraps each subclass layout in a shared CoordinatorLayout with a toolbar, installs that toolbar
 * as the support action bar, and applies the saved language to the base context and to
 * configuration changes. setContentView assigns mToolbar, mActionBar and the network receiver, so
 * it must run before the toolbar and action bar helpers. The receiver is registered in onResume
 * and unregistered in onStop, and IllegalArgumentException from either call is ignored.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

import app.game.list.AppUtils;

import java.util.Locale;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public abstract class BaseActivity extends AppCompatActivity {

    private MaterialToolbar mToolbar;
    private ActionBar mActionBar;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    @Override
    public void attachBaseContext(Context newBase) {
        // The stored language is applied before the context is attached, so resources resolved by
        // this activity use it from the start.
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(newBase);
        String language = preferencesHelper.getLanguage();
        newBase = AppUtils.applyLocale(newBase, language);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(this);
        String language = preferencesHelper.getLanguage();
        // Only "se", in any case, maps to Swedish ("sv"); any other stored code such as "de" falls
        // back to English. The locale is set before super so the superclass sees it.
        newConfig.setLocale(new Locale(language.equalsIgnoreCase("se") ? "sv" : "en"));
        super.onConfigurationChanged(newConfig);
        AppUtils.applyLocale(this, language);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkChangeReceiver, filter);
        } catch (IllegalArgumentException e) {
            // registration failures are ignored
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            unregisterReceiver(mNetworkChangeReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }

    }

    public void updateActionBarTitle(final String title) {
        mActionBar.setTitle(title);
    }

    public void updateActionBarTitle(final int id) {
        mActionBar.setTitle(id);
    }

    public void updateActionBarTitle(final String title, final String subTitle) {
        mActionBar.setTitle(title);
        mActionBar.setSubtitle(subTitle);
    }

    public void setNavigationIcon(@DrawableRes int id) {
        mToolbar.setNavigationIcon(id);
    }

    public int getActionBarHeight() {
        return mActionBar.getHeight();
    }

    public void renderDefaultErrorMsg() {
        Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
    }

    public void renderToastMsg(final String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void hideActionBar() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {

        // The subclass layout is inflated into base_container and attached at once, then the whole
        // base layout becomes the content view.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) View.inflate(this, R.layout.activity_base, null);
        FrameLayout activityContainer = coordinatorLayout.findViewById(R.id.base_container);
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(coordinatorLayout);
        mToolbar = coordinatorLayout.findViewById(R.id.base_toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar reflects the toolbar only after setSupportActionBar, so this order
        // matters.
        mActionBar = getSupportActionBar();


        mNetworkChangeReceiver = new NetworkChangeReceiver();
    }


    public void hideBackButton() {
        // Unlike the other action bar helpers, this one does nothing instead of failing when
        // setContentView has not yet run.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

}
