/*
 * Shows an upgrade screen made of a web page loaded from a string resource, a button handled by
 * StoreClickListener, and an optional countdown in the action bar. onCreate reads the level limit
 * and the stored update info and derives defaultDelay and showTimer from them. onCreateOptionsMenu
 * then uses those fields to decide whether the timer appears and what time it counts toward.
 * onCreate must therefore run before the menu is built, and onDestroy cancels any timer the menu
 * started.
 */
package se.callevan.takorkort.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.dialog.AlertDialogData;
import app.dialog.InfoDialog;
import app.database.FileStorage;
import upgrade.StoreClickListener;
import upgrade.UpgradeCountdownTimer;
import upgrade.UpgradeLongClickListener;
import app.game.list.AppUtils;
import app.ui.motion.update.UpdateInfo;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.BoldTextView;

public class UpgradeActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public CountDownTimer countdownTimer;
    public MenuItem breakTimerItem;
    public UpdateInfo breakInfo;
    public TextView timerView;
    public MenuItem timerIconItem;
    /**
     * Hours added to the stored update time to get the end of the break: 48 when update info
     * exists, otherwise 0.
     */
    public long defaultDelay;
    /**
     * True only when update info exists and the level limit is negative; read later by
     * onCreateOptionsMenu.
     */
    public boolean showTimer;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getApplicationContext();
        int levelLimit = getResources().getInteger(R.integer.levels_number_of_levels);
        // A stored limit, saved under a key built from the package name, overrides the resource
        // value; it is cast straight to int, so the stored object must be an Integer.
        final Object o = FileStorage.readObjectFromFile(String.format("levels_limit_%s",
                context.getPackageName()), context);
        if(o != null) {
            levelLimit = (int) o;
        }
        breakInfo = FileStorage.loadLevelsUpdate(getApplicationContext());


        defaultDelay = breakInfo != null ? 48L : 0L;
        // Example: update info present with a stored limit of -1 shows the timer, while a
        // non-negative limit or missing update info hides it.
        showTimer = breakInfo != null && levelLimit < 0;

        setContentView(R.layout.activity_upgrade);
        final WebView webView = findViewById(R.id.upgrade_webview);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setOnLongClickListener(UpgradeLongClickListener.INSTANCE);

        // disable text selection
        webView.setLongClickable(false);

        webView.setHapticFeedbackEnabled(false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(getString(R.string.upgrade_link));

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final View goToUpgrade = findViewById(R.id.goto_upgrade);
        goToUpgrade.setOnClickListener(new StoreClickListener(this));

        updateActionBarTitle(R.string.upgrade_now);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upgrade_timer_view, menu);
        breakTimerItem = menu.findItem(R.id.break_timer);
        timerIconItem = menu.findItem(R.id.icon_timer);
        timerView = (TextView) breakTimerItem.getActionView();

        // time left until the break ends, or -1 when unknown
        int breakInSeconds;
        // A latestUpdate of 0 is handled like missing info and gives the -1 marker.
        if (breakInfo != null && breakInfo.latestUpdate != 0) {
            // End of the break is latestUpdate plus defaultDelay hours; 48 hours adds 172,800,000
            // ms.
            Date futureDate = new Date(breakInfo.latestUpdate + TimeUnit.HOURS.toMillis(defaultDelay));
            Date currentDate = new Date();
            // The difference between end time and now stays in milliseconds and is cast to int; an
            // end time already past gives a negative value.
            breakInSeconds = (int) TimeUnit.MILLISECONDS.convert(futureDate.getTime() - currentDate.getTime(), TimeUnit.MILLISECONDS);
        } else {
            breakInSeconds = -1;
        }

        if(showTimer) {
            timerIconItem.setVisible(true);
            breakTimerItem.setVisible(true);
            timerView = (TextView) breakTimerItem.getActionView();
            timerView.setTypeface(BoldTextView.loadBoldTypeface(this));
            timerView.setTextSize(14);
            timerView.setTextColor(AppUtils.getColorCompat(this, android.R.color.white));
            // Without a known end time the label shows a placeholder instead of starting a
            // countdown.
            if(breakInSeconds == -1) {
                timerView.setText("...");
                final InfoDialog infoDialog = new InfoDialog(AlertDialogData
                        .levelUp(this, (int)defaultDelay));
            } else {
                // The tick length comes from a resource; the timer is kept in a field so onDestroy
                // can cancel it.
                countdownTimer = new UpgradeCountdownTimer(this, breakInSeconds, getResources().getInteger(R.integer.timer_countdown_duration));
                countdownTimer.start();
            }
        } else {
            // Only the icon item is hidden here; the timer item keeps the visibility the menu
            // resource gives it.
            timerIconItem.setVisible(false);
        }

        return true;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // A timer exists only when onCreateOptionsMenu started one; cancelling stops further ticks
        // once the activity is gone.
        if(countdownTimer != null) {
            countdownTimer.cancel();
        }
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.icon_timer:
                final InfoDialog infoDialog = new InfoDialog(AlertDialogData
                        .levelUp(this, (int)defaultDelay));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() so this screen leaves with the exit-to-right animation while
        // the screen below stays still.
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }
}
