/*
 * Shows a screen that cues a promotional video in an embedded YouTube player and has a button that
 * opens the promoted app's store page. The saved language preference is applied to the base
 * context on attach and again on every configuration change. As a result, texts follow the in-app
 * setting rather than the device locale. The toolbar, the home item, a layout click handler and
 * the system back key all end in onBackPressed, which finishes with a slide-out transition.
 */
package se.callevan.takorkort.appad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import app.game.list.AppUtils;
import app.appad.AppAdBackListener;

import java.util.Locale;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public class AppAdActivity
        extends YouTubeBaseActivity {

    public static final String TAG = AppAdActivity.class.getName();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        String language = new SharedPreferencesHelper(this).getLanguage();
        // Maps the stored language code to a locale: "se" in any letter case becomes "sv", and
        // every other value becomes "en".
        String localeCode = language.equalsIgnoreCase("se") ? "sv" : "en";
        Locale locale = new Locale(localeCode);
        newConfig.setLocale(locale);
        super.onConfigurationChanged(newConfig);
        AppUtils.applyLocale(this, language);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.applyLocale(newBase, new SharedPreferencesHelper(newBase).getLanguage()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ad);

        MaterialToolbar toolbar = findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new AppAdBackListener(this));

        // The player is set up only when the YouTube service reports SUCCESS; otherwise the video
        // area stays empty.
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {

            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player);
            String developerKey = getString(R.string.google_maps_key);

            YouTubePlayer.OnInitializedListener listener = new YouTubePlayer.OnInitializedListener() {

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // Initialization failures are ignored.
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

                    // A restored player keeps its state, so the video is cued only on a fresh
                    // start; cueVideo loads it at 0 ms without starting playback.
                    if (!wasRestored) {
                        String appAdId = getString(R.string.app_ad_youtube_id);
                        // Cue the ad video
                        youTubePlayer.cueVideo(appAdId, 0);

                        // Use the minimal player style
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    }
                }
            };

            youTubePlayerView.initialize(developerKey, listener);
        }
    }

    /**
     * Click handler for a layout onClick attribute; it forwards to the no-argument onBackPressed.
     */
    public void onBackPressed(View view) {
        this.onBackPressed();
    }

    public void gotoAppAd(View view) {

        String appAdId = getString(R.string.app_ad_id);
        // Expects at least two base URLs. The app id is appended to the first two, and the second
        // is opened only if no activity can handle the first.
        String[] storeUrls = getResources().getStringArray(R.array.gplay_store);
        storeUrls[0] += appAdId;
        storeUrls[1] += appAdId;

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[0])));

        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[1])));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }
}
