/*
 * Builds a pager from a language page plus the onboarding pages for the saved language, and keeps
 * the start button disabled until the data sync ends. onCreate starts the token fetch, whose
 * listener receives this activity for registerInstallation. With doNotFetch it calls onFinished at
 * once. Otherwise it runs SyncTask over the versions newer than the last update, and SyncTask
 * reports back through onFinished. The start button opens MainActivity and closes this screen.
 */
package se.callevan.takorkort.first;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.game.list.AppUtils;
import app.onboarding.LanguageFragment;
import app.onboarding.OnBoardingFragment;
import app.onboarding.OnBoardingPageTransformer;
import app.onboarding.OnboardingLoginListener;
import app.onboarding.SyncTask;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.async.InstallationRequest;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.models.onboarding.OnBoarding;
import se.callevan.takorkort.backend.models.onboarding.OnBoardingView;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.backend.utils.VersionHelper;

/**
 * The first screen: the language choice and the onboarding pages. It registers the installation and,
 * unless started with doNotFetch, fills the local store through SyncTask; then it leads on to MainActivity.
 */
public class OnBoardingActivity extends AppCompatActivity implements SyncTask.OnFinishedListener {

    public SharedPreferencesHelper preferencesHelper;
    public ProgressBar progressBar;
    public View startButton;

    @Override
    public void attachBaseContext(Context base) {
        // The locale is applied before the context is attached, so resources load in the saved
        // language; preferences are read from the base context because the activity's own context
        // is not ready yet.
        super.attachBaseContext(AppUtils.applyLocale(base, new SharedPreferencesHelper(base).getLanguage()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        preferencesHelper = new SharedPreferencesHelper(this);
        String language = preferencesHelper.getLanguage();

        final List<Fragment> pages = new ArrayList<>();
        pages.add(new LanguageFragment());
        for (OnBoarding onBoarding : new AssetHelper(getAssets()).readJSONFile("json/OnBoardings.json", OnBoarding[].class)) {
            // The match ignores case, and equalsIgnoreCase is called on the saved language, so
            // that value must not be null. If no entry matches, the pager holds only the language
            // page.
            if (language.equalsIgnoreCase(onBoarding.getLanguage())) {
                for (OnBoardingView page : onBoarding.getElements()) {
                    pages.add(OnBoardingFragment.newInstance(page, false));
                }
            }
        }
        ViewPager pager = findViewById(R.id.onboarding_pager);
        pager.setPageTransformer(false, new OnBoardingPageTransformer());
        // All fragments are created up front and handed out as they are, and only the visible page
        // is resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }
        });

        progressBar = findViewById(R.id.onboarding_progress);
        startButton = findViewById(R.id.onboarding_start);
        startButton.setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });

        // The token fetch runs alongside the sync rather than after it.
        UserManager.getToken(this, new OnboardingLoginListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("doNotFetch")) {
            // Skipping the sync goes through the same callback, which hides the progress bar and
            // enables start.
            onFinished(true);
        } else {
            startButton.setEnabled(false);
            // Only versions after the stored last update are requested, and their count goes to
            // the task along with the versions.
            Version[] versions = new VersionHelper(this).getVersions(language, false, preferencesHelper.getLastUpdate());
            // SERIAL_EXECUTOR runs this task one at a time with other serially executed
            // AsyncTasks.
            new SyncTask(progressBar, this, this, "", versions.length).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, versions);
        }
    }

    /** Registers this installation with the server, for the signed-in user when there is one. */
    public void registerInstallation(String token) {
        // The installation is built with 0L as its first argument and the user id from
        // preferences, which may be absent.
        Installation installation = new Installation(0L,
                preferencesHelper.getStringPreference(getString(R.string.preference_user_id)),
                AppUtils.getInstallationInfo(this));
        new InstallationRequest(token, installation).execute();
    }

    @Override
    public void onFinished(boolean allDone) {
        // Posted to the UI thread because the task may report from another thread; start is
        // enabled whatever allDone says.
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            startButton.setEnabled(true);
        });
    }
}
