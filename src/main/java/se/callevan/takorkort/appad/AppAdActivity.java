package se.callevan.takorkort.appad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;

import c.f.a.e.a.a_2;
import c.f.a.e.a.b_2;
import c.f.a.e.a.c_2;
import c.f.a.e.a.g.o;
import c.f.a.e.a.g.q;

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

        if (a_2.b(this).equals(b_2.SUCCESS)) {

            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player);
            String _developerKey = getString(R.string.google_maps_key);

            c_2.a_2 listener = new c_2.a_2() {

                @Override
                public void a(c_2.c_3 provider, b_2 youTubeInitializationResult) {
                    // Initialization failures are ignored.
                }

                @Override
                public void b(c_2.c_3 provider, c_2 youTubePlayer, boolean wasRestored) {

                    if (!wasRestored) {
                        String _appAddId = getString(R.string.app_ad_youtube_id);
                        q _player = (q) youTubePlayer;

                        // Cue the ad video
                        try {
                            _player.b.C(_appAddId, 0);
                        } catch (RemoteException e) {
                            throw new o(e);
                        }

                        // Use the minimal player style
                        c_2.b_2 _style = c_2.b_2.MINIMAL;
                        try {
                            _player.b.c(_style.name());
                        } catch (RemoteException e) {
                            throw new o(e);
                        }
                    }
                }
            };

            c.f.a.d.b.b_2.d(_developerKey, "Developer key cannot be null or empty");
            youTubePlayerView.f.b(youTubePlayerView, _developerKey, listener);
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
