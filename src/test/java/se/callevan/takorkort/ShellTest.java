/*
 * Robolectric tests of the start and the main screen. Onboarding fills the store and then opens
 * MainActivity. Choosing English restarts onboarding in English. The tabs and the More rows open
 * their screens. The rate and newsletter prompts appear on the configured start, a local broadcast
 * raises the game badge, and an expired token is refreshed at start. Most tests fill the store
 * from the bundled data first, then build MainActivity on the tab given by the itemId extra.
 */
package se.callevan.takorkort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.exam.ExamListFragment;
import app.game.GamesMenuFragment;
import app.levels.ui.LevelsFragment;
import app.onboarding.BundledContent;
import app.practice.PracticeFragment;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.checklist.CheckListActivity;
import se.callevan.takorkort.first.OnBoardingActivity;
import se.callevan.takorkort.qa.QAActivity;
import se.callevan.takorkort.theory.TheoryMainActivity;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.videos.VideosMainActivity;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.otherapps.OtherAppsActivity;
import stub.backend.StandInServer;

/** The start and the main screen: onboarding with its language, tabs, prompts, the badge and the More tab. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        // Picasso's content provider is registered under the authority the app's package gives it,
        // so screens that load pictures can do so.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * The itemId extra picks the tab that MainActivity opens on.
     */
    private MainActivity main(int itemId) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("itemId", itemId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the fragment transactions and posted work, so the chosen screen is in place
        // on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Whatever fragment currently sits in main_container.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void theLauncherShowsTheOnboardingFillsTheStoreAndOpensTheMainScreen() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, launch).setup().get();
        // the first fetch runs in the background
        for (int i = 0; i < 200 && !onboarding.startButton.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The onboarding pager has four pages.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) onboarding.findViewById(R.id.onboarding_pager)).getAdapter().getCount());
        assertTrue("the content is in the store", onboarding.startButton.isEnabled());

        onboarding.startButton.performClick();
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        // The intent started by the start button is the one used to build the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof LevelsFragment);
        // The activity's levelsFragment field is the same object as the fragment on screen.
        assertTrue(main.levelsFragment == shown(main));
    }

    @Test
    public void choosingEnglishInTheOnboardingRestartsItInEnglish() {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The English button stores "en" and restarts onboarding with doNotFetch set to true.
        onboarding.findViewById(R.id.lang_en).performClick();
        assertEquals("en", new SharedPreferencesHelper(context).getLanguage());
        Intent restart = shadowOf(onboarding).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("doNotFetch", false));
        OnBoardingActivity english = Robolectric.buildActivity(OnBoardingActivity.class, restart).setup().get();
        // The restarted onboarding shows its start button text in English.
        assertEquals("Get started", ((TextView) english.startButton).getText().toString());
    }

    @Test
    public void theTabsShowTheirScreensAndMoreHidesTheLanguageRow() {
        BundledContent.fill(context);
        MainActivity activity = main(R.id.bottomnav_level);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // tabs and screens are parallel arrays: selecting tabs[i] must show a fragment of class
        // screens[i]. The last entry returns to the levels tab.
        int[] tabs = {R.id.bottomnav_practice, R.id.bottomnav_exam, R.id.bottomnav_game, R.id.bottomnav_more, R.id.bottomnav_level};
        Class<?>[] screens = {PracticeFragment.class, ExamListFragment.class, GamesMenuFragment.class, MoreFragment.class, LevelsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(activity).getClass());
        }

        // the app offers one language here ("se"), so More hides its language row; the onboarding keeps the choice
        navigation.setSelectedItemId(R.id.bottomnav_more);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown(activity).getView().findViewById(R.id.lang_settings_title).getVisibility());
    }

    @Test
    public void theMoreTabsRowsOpenTheirScreens() {
        BundledContent.fill(context);
        MainActivity activity = main(R.id.bottomnav_more);
        View more = shown(activity).getView();
        // rows and screens are parallel arrays. Each click starts exactly one activity, and
        // getNextStartedActivity takes them in order, so the index pairs each row with its screen.
        int[] rows = {R.id.theory_layout, R.id.checklist_layout, R.id.video_layout, R.id.qa_row, R.id.other_apps_row,
                R.id.account_layout, R.id.roadsign_library_row, R.id.word_list_row};
        Class<?>[] screens = {TheoryMainActivity.class, CheckListActivity.class, VideosMainActivity.class, QAActivity.class,
                OtherAppsActivity.class, LoginActivity.class, se.callevan.takorkort.eldatix.EldatixMainActivity.class,
                se.callevan.takorkort.wordlist.WordListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theRatePromptComesOnTheNthStartAndOpensTheStore() {
        BundledContent.fill(context);
        // review_key is set one below no_show_review_message, so this start reaches the count and
        // shows the prompt.
        context.getSharedPreferences("review_preference", Context.MODE_PRIVATE).edit()
                .putInt("review_key", context.getResources().getInteger(R.integer.no_show_review_message) - 1).commit();
        MainActivity activity = main(R.id.bottomnav_level);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.lite_review_title), ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        prompt.findViewById(R.id.btn_submit).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        // Opening the store sets review_key to -1.
        assertEquals(-1, context.getSharedPreferences("review_preference", Context.MODE_PRIVATE).getInt("review_key", 0));
    }

    @Test
    public void theNewsletterPromptSendsTheMemberToMailChimp() throws Exception {
        BundledContent.fill(context);
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(context);
        // Calls showMailDialog(99) one time fewer than no_show_mail_message, so the call made at
        // the next start reaches the count.
        for (int i = 1; i < context.getResources().getInteger(R.integer.no_show_mail_message); i++) prefs.showMailDialog(99);
        main(R.id.bottomnav_level);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.mail_input)).setText("news@example.se");
        prompt.findViewById(R.id.send).performClick();
        String list = context.getString(R.string.mailchimp_api_list_id);
        // The sign-up finishes in the background. The loop polls up to 100 times at 50 ms until
        // the address is among the list's members.
        for (int i = 0; i < 100 && StandInServer.members(list).stream().noneMatch(
                m -> "news@example.se".equals(m.get("email_address").getAsString())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(StandInServer.members(list).stream().anyMatch(m -> "news@example.se".equals(m.get("email_address").getAsString())));
    }

    @Test
    public void aPushRaisesTheGameBadge() {
        BundledContent.fill(context);
        MainActivity activity = main(R.id.bottomnav_level);
        // The badge starts hidden.
        assertEquals(View.GONE, activity.badgeView.getVisibility());
        Bundle extras = new Bundle();
        extras.putInt("counter", 3);
        // A local "BadgeData" broadcast carrying counter 3 makes the badge visible and shows "3".
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("BadgeData").putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.badgeView.getVisibility());
        assertEquals("3", activity.badgeView.getText().toString());
    }

    @Test
    public void theGamesTabsPlayRowOpensTheUpgradeScreen() {
        BundledContent.fill(context);
        MainActivity activity = main(R.id.bottomnav_game);
        // The play row on the games tab leads to the upgrade screen.
        shown(activity).getView().findViewById(R.id.theory_game_rows).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenIsRefreshedAtTheStart() throws Exception {
        BundledContent.fill(context);
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context)
                .createUserWithEmailAndPassword("start@example.com", "secret1");
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(context);
        // An expiry date of Date(0) makes the stored token count as expired at start.
        prefs.putTokenExpireDate(new java.util.Date(0));
        main(R.id.bottomnav_level);
        // The refresh finishes off the main thread. The loop polls up to 100 times at 50 ms until
        // the token no longer counts as expired.
        for (int i = 0; i < 100 && prefs.isTokenExpired(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(!prefs.isTokenExpired());
        assertTrue(!prefs.getAuthToken().isEmpty());
        // Signing out keeps this user from carrying into later tests.
        se.callevan.takorkort.backend.utils.UserManager.getFirebaseAuth(context).signOut();
    }
}
