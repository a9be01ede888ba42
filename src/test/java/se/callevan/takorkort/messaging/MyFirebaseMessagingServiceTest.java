/*
 * Starts MyFirebaseMessagingService with intents shaped like Firebase's MESSAGING_EVENT delivery
 * and checks what each push leaves behind. Each push with a notification title raises the badge
 * counter in shared preferences, sends a local "BadgeData" broadcast carrying the new count and
 * posts a notification on the "callevan" channel. A push without a title changes nothing, and a
 * new push token is stored in preferences.
 */
package se.callevan.takorkort.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

/** Push messages: the badge count, the notification and its broadcast, the push token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A title under gcm.notification.title gives the message a notification part. With a null
     * title the extra is left out, so the message carries only the data extra "gameId".
     */
    private static Intent push(String title) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        if (title != null) {
            intent.putExtra("gcm.notification.title", title);
        }
        intent.putExtra("gameId", "17");
        return intent;
    }

    @Test
    public void aPushRaisesTheBadgeShowsANotificationAndTellsTheApp() {
        List<Integer> counts = new ArrayList<>();
        // Collects the "counter" extra of each local BadgeData broadcast, using -1 when a
        // broadcast lacks it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                counts.add(intent.getIntExtra("counter", -1));
            }
        }, new IntentFilter("BadgeData"));

        // Each push uses a new service instance, so the count of 1 and then 2 must come from
        // preferences. Both notifications use id 0, so the second title replaces the first.
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Din tur!")).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Ny match")).create().startCommand(0, 2);

        assertEquals(2, new SharedPreferencesHelper(context).getBadgeCounter());
        assertEquals(List.of(1, 2), counts);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("callevan"));
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Ny match", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void aMessageWithoutNotificationIsIgnoredAndANewTokenIsKept() {
        // Without a title the badge stays 0 and no notification is posted under id 0.
        Robolectric.buildService(MyFirebaseMessagingService.class, push(null)).create().startCommand(0, 1);
        assertEquals(0, new SharedPreferencesHelper(context).getBadgeCounter());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(0));

        // Calls onNewToken directly on a created service, and the token must then be readable
        // under "push_token".
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", new SharedPreferencesHelper(context).getStringPreference("push_token"));
    }
}
