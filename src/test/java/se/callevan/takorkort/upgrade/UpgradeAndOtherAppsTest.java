/*
 * Checks the upgrade screen's web page and store button, the break timer it shows after the free
 * levels, the Alarm broadcast that ends that break, and the other-apps card built from bundled
 * JSON. The break test writes its state through FileStorage before building the activity: the time
 * of the levels update and a per-package limit file. The screen therefore reads that state when it
 * is created.
 */
package se.callevan.takorkort.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.FileStorage;
import app.ui.motion.update.UpdateInfo;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.alarm.Alarm;
import se.callevan.takorkort.backend.models.otherapps.OtherApp;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.otherapps.OtherAppsActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.RowThreeLargeElements;

/** The upgrade screen and its store link; the list of other apps. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndOtherAppsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeShowsThePageAndOpensThePaidAppInTheStore() {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        WebView page = upgrade.findViewById(R.id.upgrade_webview);
        // The web view loads the upgrade_link string resource, and with no stored break the timer
        // stays off.
        assertEquals(context.getString(R.string.upgrade_link), shadowOf(page).getLastLoadedUrl());
        assertFalse(upgrade.showTimer);

        upgrade.findViewById(R.id.goto_upgrade).performClick();
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is an ACTION_VIEW whose URI ends with the paid app's id,
        // se.callevan.hp.
        assertTrue(store.getData().toString().endsWith("id=se.callevan.hp"));
    }

    @Test
    public void aBreakAfterTheFreeLevelsShowsTheTimerAndTheAlarmEndsIt() {
        UpdateInfo info = new UpdateInfo();
        // A latestUpdate one minute in the past puts the break well inside its 48 hours.
        info.latestUpdate = System.currentTimeMillis() - 60_000;
        FileStorage.saveLevelsUpdate(context, info);
        String limit = "levels_limit_" + context.getPackageName();
        // The test takes a limit of -1 in "levels_limit_<package>" to mean a break in progress,
        // and Alarm later resets it to 0.
        FileStorage.writeObjectToFile(-1, limit, context);

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertTrue(upgrade.showTimer);
        assertTrue(upgrade.breakTimerItem.isVisible());
        assertNotNull(upgrade.countdownTimer);
        // the break lasts 48 hours from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(upgrade.isFinishing());

        // 49 hours back is past the 48-hour break, so the alarm below ends it.
        info.latestUpdate = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(49);
        FileStorage.saveLevelsUpdate(context, info);
        // Alarm is called directly with an intent aimed at itself. It is expected to write 0 back
        // to the limit file and post exactly one notification.
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        assertEquals(0, FileStorage.readObjectFromFile(limit, context));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void otherAppsAreListedAndOpenInTheStore() {
        // Reads the bundled json/OtherApps.json into OtherApp objects and passes them in the
        // extras as the "other_apps" parcelable list.
        List<OtherApp> apps = new AssetHelper(context.getAssets()).readJSONFile("json/OtherApps.json", OtherApp[].class);
        Bundle args = new Bundle();
        args.putParcelableArrayList("other_apps", new ArrayList<>(apps));
        OtherAppsActivity activity = Robolectric.buildActivity(OtherAppsActivity.class,
                new Intent(context, OtherAppsActivity.class).putExtras(args)).setup().get();

        CardGroupView card = activity.findViewById(R.id.eldatix_card_group);
        RowThreeLargeElements first = null;
        int rows = 0;
        // Counts only RowThreeLargeElements children, skipping any other views in the card's
        // container, and keeps the first one for the checks below. One row is expected per app.
        for (int i = 0; i < card.container.getChildCount(); i++) {
            if (card.container.getChildAt(i) instanceof RowThreeLargeElements) {
                rows++;
                if (first == null) first = (RowThreeLargeElements) card.container.getChildAt(i);
            }
        }
        assertEquals(apps.size(), rows);
        assertEquals(apps.get(0).getName(), first.titleView.getText().toString());
        assertNotNull(first.iconView.getDrawable());
        first.performClick();
        assertEquals("market://details?id=" + apps.get(0).getAppId(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
