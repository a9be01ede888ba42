/*
 * Hosts the bottom-navigation screen and keeps its language, badge and startup prompts in line
 * with stored preferences. onCreate counts app starts to decide on a review prompt and loads the
 * levels for the stored language into a MainNavListener that drives the bottom navigation. It also
 * adds a custom badge view to the game item, and it recreates the activity when the resource
 * locale disagrees with the stored language. The badge count comes from preferences on resume and
 * from local "BadgeData" broadcasts, which are received between onStart and onStop.
 */
package se.callevan.takorkort;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.more.MainNavListener;
import app.more.TokenSaveListener;
import app.dialog.AlertDialogData;
import app.dialog.LinkDialog;
import app.dialog.MailDialog;
import app.levels.ui.LevelsFragment;
import app.game.list.AppUtils;

import java.util.List;
import java.util.Locale;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.upgrade.UpgradeActivity;

public class MainActivity extends AppCompatActivity  {
    public static final int INITIAL_COUNT = 0;

    public SharedPreferencesHelper prefsHelper;
    public LevelsFragment levelsFragment;
    /**
     * Created in onCreate, registered for connectivity changes in onResume and unregistered in
     * onStop.
     */
    public NetworkChangeReceiver  networkReceiver;


    /**
     * Receives local "BadgeData" broadcasts and passes the "counter" extra (0 when absent) to the
     * badge; intents without extras are ignored.
     */
    public final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle receivedBundle = intent.getExtras();
            if (receivedBundle == null)
                return;
            int counter = receivedBundle.getInt("counter");
            updateBadge(counter);
        }
    };

    /**
     * Badge text view inside the custom game navigation item; it stays null if onCreate returns
     * before looking it up, and updateBadge then does nothing.
     */
    public TextView badgeView;

    public final void updateBadge(int counter)
    {
        if(badgeView != null)
        {
            // A count of 0 hides the badge; any other value is shown as text, e.g. 3 shows "3".
            badgeView.setVisibility(counter == 0 ? View.GONE :View.VISIBLE);
            badgeView.setText(String.valueOf(counter));
        }
    }


    /**
     * Sets the override configuration to the stored language before AppCompat applies it ("se"
     * gives "sv", anything else gives "en"), then updates the context resources through AppUtils
     * too.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(this);
        String newLanguage = prefsHelper.getLanguage();
        String localeCode = newLanguage.equalsIgnoreCase("se") ? "sv" : "en";
        Locale locale = new Locale(localeCode);
        overrideConfiguration.setLocale(locale);

        super.applyOverrideConfiguration(overrideConfiguration);

        AppUtils.applyLocale(this, newLanguage);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context in the stored language before the activity's resources exist, so
        // the first inflated layouts already use it.
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(base);
        String selectedLanguage = prefsHelper.getLanguage();
        super.attachBaseContext(AppUtils.applyLocale(base, selectedLanguage));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // get the changed language
        SharedPreferencesHelper prefsHelper = new SharedPreferencesHelper(this);
        String newLanguage = prefsHelper.getLanguage();
        String localeCode = newLanguage.equalsIgnoreCase("se") ? "sv" : "en";
        Locale locale = new Locale(localeCode);
        // Rewriting newConfig before super keeps a system locale change from replacing the stored
        // app language.
        newConfig.setLocale(locale);

        super.onConfigurationChanged(newConfig);

        AppUtils.applyLocale(this, newLanguage);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Activities launched from here slide in from the right while this one stays still;
        // startActivityForResult does the same.
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Monitor status of connection
        networkReceiver = new NetworkChangeReceiver();

        // Set layout
        setContentView(R.layout.activity_levels);

        getApplicationContext().getPackageName();
        SharedPreferences prefs = getSharedPreferences("review_preference", Context.MODE_PRIVATE);

        // Get cnt of starts
        int cnt = prefs.getInt("review_key", 0);
        boolean showInfo = false;

        // A count of -1 turns the review prompt off
        if (cnt != -1) {
            cnt += 1; // increment

            // Save to pref
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("review_key", cnt);
            editor.apply();

            // Show the prompt every n-th start, n is set in the resources
            int info_cnt = getResources().getInteger(R.integer.no_show_review_message);
            // With a resource value of 5, for example, starts 5, 10, 15 and so on show the prompt.
            // The counter is saved before this check, so each start counts once.
            showInfo = cnt % info_cnt == 0;
        }

        // Info
        if (showInfo) {
            // The first two entries of the gplay_store array get this package name appended before
            // the array is passed to the dialog as its links.
            String[] gpStore = getResources().getStringArray(R.array.gplay_store);
            String packageName = getPackageName();
            // add package name to app codes
            gpStore[0] = gpStore[0] + packageName;
            gpStore[1] = gpStore[1] + packageName;

            String title = getString(R.string.lite_review_title);
            String prompt = getString(R.string.lite_review_text);
            String cancel = getString(R.string.lite_review_cancel);
            String confirm = getString(R.string.lite_review_do);
            AlertDialogData alertDialogData = new AlertDialogData(this, title, prompt, cancel, confirm, gpStore);
            LinkDialog linkDialog = new LinkDialog(alertDialogData, true);
        }

        int selectedItemId = R.id.bottomnav_level;
        // A launching intent can choose the initial tab through the "itemId" extra; otherwise the
        // level tab is selected.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            selectedItemId = bundle.getInt("itemId", R.id.bottomnav_level);


        // Used to get selected language
        prefsHelper = new SharedPreferencesHelper(this);
        FileHelper fileHelper = new FileHelper(this);


        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        String language = prefsHelper.getLanguage();

        List<Level> levels = null;
        // If the levels cannot be loaded, onCreate stops here, and no navigation listener, default
        // tab, badge view, token refresh or mail dialog is set up.
        try {
            levels = fileHelper.loadLevels(language);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        MainNavListener mainNavListener = new MainNavListener(this, levels);
        // Attached before setSelectedItemId so that the default selection below reaches this
        // listener.
        bottomNavigationView.setOnItemSelectedListener(mainNavListener);

        // Set the default screen
        bottomNavigationView.setSelectedItemId(selectedItemId);

        BottomNavigationItemView gameItem = bottomNavigationView.findViewById(R.id.bottomnav_game);
        // The custom layout is inflated without attaching and then added to the game item; it
        // supplies the badge view looked up later.
        View gameItemView = LayoutInflater.from(this).inflate(R.layout.custom_games_item_layout, gameItem, false);
        gameItem.addView(gameItemView);

        // Check if current language is same as in prefs
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        // Swedish resources with a stored value other than "se", or English resources with one
        // other than "en", get the stored locale and a recreate, which skips the rest of the setup
        // for this instance. Any other resource language is left as it is.
        switch (currentLanguage) {
            case "sv":
                if (!language.equalsIgnoreCase("se")) {
                    AppUtils.applyLocale(this, language);
                    recreate();
                    return;
                }
                break;
            case "en":
                if (!language.equalsIgnoreCase("en")) {
                    AppUtils.applyLocale(this, language);
                    recreate();
                    return;
                }
                break;
        }

        // Initialize the badge view
        badgeView = gameItemView.findViewById(R.id.game_badge);

        // An expired token triggers a fetch whose result goes to TokenSaveListener.
        if(prefsHelper.isTokenExpired())
            UserManager.getToken(this, new TokenSaveListener(this));

        // Check if show dialog
        if(prefsHelper.showMailDialog( getResources().getInteger(R.integer.no_show_mail_message)))
        {
            // Reached when showMailDialog, given the interval from resources, returns true; this
            // dialog gets no links (null).
            String mailtitle = getString(R.string.dialog_mail_title);
            String mailprompt = getString(R.string.dialog_mail_info);
            String mailcancel = getString(R.string.lite_review_cancel);
            String mailconfirm = getString(R.string.dialog_mail_send);
            AlertDialogData mailDialogData = new AlertDialogData(this, mailtitle, mailprompt, mailcancel, mailconfirm, null);
            MailDialog  mailDialog = new MailDialog(mailDialogData);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here but removed in onStop; an IllegalArgumentException from registering is
        // ignored.
        try {
            registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (IllegalArgumentException ex) {          }

        // update badge counter
        if(prefsHelper == null)
            prefsHelper = new SharedPreferencesHelper(this);

        // Re-reads the stored counter so the badge is current even for broadcasts sent while the
        // local receiver was unregistered.
        updateBadge(prefsHelper.getBadgeCounter());
    }

    @Override
    public void onStart() {
        // Local badge receiver, paired with the unregister in onStop.
        super.onStart();
        //LocalBroadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(badgeReceiver, new IntentFilter("BadgeData"));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering throws IllegalArgumentException when the receiver isn't currently
            // registered; that case is ignored, as is any failure when removing the local badge
            // receiver.
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException ex) {          }

        //Unregister LocalBroadcast
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver);
        }
        catch (Exception e)
        {
        }
    }


    public void gotoGame(View v) {
        // Opens UpgradeActivity with the slide-in transition added by the startActivity override.
        Intent intent = new Intent(this, UpgradeActivity.class);
        startActivity(intent);
    }
}
