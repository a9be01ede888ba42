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

        String _language = new SharedPreferencesHelper(this).getLanguage();
        String _country = _language.equalsIgnoreCase("se") ? "sv" : "en";
        Locale _locale = new Locale(_country);
        newConfig.setLocale(_locale);
        super.onConfigurationChanged(newConfig);
        AppUtils.applyLocale(this, _language);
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

        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {

            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player);
            String _developerKey = getString(R.string.google_maps_key);

            YouTubePlayer.OnInitializedListener listener = new YouTubePlayer.OnInitializedListener() {

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // Initialization failures are ignored.
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

                    if (!wasRestored) {
                        String _appAddId = getString(R.string.app_ad_youtube_id);
                        // Cue the ad video
                        youTubePlayer.cueVideo(_appAddId, 0);

                        // Use the minimal player style
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    }
                }
            };

            youTubePlayerView.initialize(_developerKey, listener);
        }
    }

    public void onBackPressed(View view) {
        this.onBackPressed();
    }

    public void gotoAppAd(View view) {

        String _appAddId = getString(R.string.app_ad_id);
        String[] _strings = getResources().getStringArray(R.array.gplay_store);
        _strings[0] += _appAddId;
        _strings[1] += _appAddId;

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_strings[0])));

        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_strings[1])));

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
