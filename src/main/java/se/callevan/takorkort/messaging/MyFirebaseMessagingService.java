/*
 * Turns incoming push messages into a persisted badge count, a system notification and a local
 * broadcast. Only messages carrying a notification part are handled: the stored badge counter is
 * incremented, a notification titled with the message title is posted, and the new count is
 * broadcast under action "BadgeData". When the data payload has a "profileImageURL", the image is
 * downloaded and rounded for use as the large icon. The `LocalBroadcastManager` is obtained in
 * `onCreate`, so message handling depends on the service having been created first. New push
 * tokens are stored in shared preferences under "push_token".
 */
package se.callevan.takorkort.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.game.list.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Handle the received data
     *
     * @param remoteMessage the received message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification are ignored entirely: no badge increment, no notification,
        // no broadcast.
        if (remoteMessage.getNotification() != null) {
            SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
            // Read, increment and write back: a stored count of 4 becomes 5, and that same 5 is
            // broadcast below.
            int badgeCount = sp.getBadgeCounter() + 1;
            sp.putBadgeCounter(badgeCount);
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                String message = notification.getTitle();
                String gameId = remoteMessage.getData().get("gameId");
                // Defaults to 0 when the data payload has no "gameId" entry.
                Long gId = 0L;
                if (!AppUtils.isEmpty(gameId)) {
                    gId = Long.parseLong(gameId);
                }
                String img = remoteMessage.getData().get("profileImageURL");

                Bitmap bitmap = null;
                if (!AppUtils.isEmpty(img)) {
                    // Any exception during download or decoding is only printed and leaves
                    // `bitmap` null, so the notification is still posted, just without a large
                    // icon.
                    try {
                        URL url = new URL(img);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(input);
                        input.close();
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The title serves as both the notification title and its text; the
                    // notification body itself is not used.
                    showNotification(message, message, bitmap);
                } else {

                    if (gId > 0) {
                        showNotification(message, message, null);
                    } else {
                        showNotification(message, message, null);
                    }
                }
            }
            // Receivers get the updated count as the int extra "counter"; this is sent whenever
            // the message had a notification part.
            Intent intent = new Intent("BadgeData");
            // add data
            intent.putExtra("counter", badgeCount);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Stores the new push token.
     *
     * @param token the new token
     */
    @Override
    public void onNewToken(String token) {
        new SharedPreferencesHelper(this).putStringPreference("push_token", token);
    }

    @Override
    public void onMessageSent(String msgId) {

    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        // Send errors are only printed; nothing is retried or reported.
        exception.printStackTrace();
    }


    /**
     * Builds and posts the notification on channel "callevan"; a null bitmap passes through as no
     * large icon.
     */
    public final void showNotification(String title, String message, Bitmap bitmap) {
        FileHelper fileHelper = new FileHelper(getApplicationContext());
        // Only a downloaded image is rounded; null skips `FileHelper` work.
        bitmap = bitmap == null ? null : fileHelper.makeBitmapRound(bitmap);
        String channelId = "callevan";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses channel "callevan", which is created before the notification is posted.
        NotificationCompat.Builder noticeBuilder = new NotificationCompat.Builder(this, channelId);
        noticeBuilder.setSmallIcon(R.drawable.ic_notification);
        noticeBuilder.setContentTitle(title);
        noticeBuilder.setContentText(message);
        noticeBuilder.setLargeIcon(bitmap);
        noticeBuilder.setSound(defaultSoundUri);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist from API 26 on and must be created before posting; creating an
            // existing channel id again does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, noticeBuilder.build());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before any message is handled, since `onMessageReceived` broadcasts through
        // it without a null check.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
