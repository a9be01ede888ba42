/*
 * Runs as a broadcast receiver that raises a stored levels limit once per 48 hours elapsed since
 * the last recorded update, with at least one step each time it fires. It then either posts a
 * level-up notification or cancels this receiver's alarm. State is shared through FileStorage: an
 * UpdateInfo record with the last update time, and a levels-limit object keyed by package name.
 */
package se.callevan.takorkort.alarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import app.database.FileStorage;
import app.game.list.AppUtils;
import app.ui.motion.update.UpdateInfo;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;

public class Alarm extends BroadcastReceiver {

    public static final String TAG = Alarm.class.getSimpleName();

    /**
     * Holds a partial wake lock only while the notification is built and posted, and releases it
     * at the end.
     */
    @SuppressLint("WakelockTimeout")
    public final void showNotification(Context context, String message) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");

        wl.acquire();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notification_click", true);

        // Tapping opens MainActivity with notification_click set; FLAG_CANCEL_CURRENT replaces an
        // earlier pending intent with request code 1, so current extras are used.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri uri = Uri.parse(context.getString(R.string.raw_path, context.getPackageName(), "correctanswer"));
        String title = context.getString(R.string.level_up_title);

        builder.setAutoCancel(true);
        builder.setColor(AppUtils.getColor(context, R.color.main_green));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(title);
        builder.setSound(uri);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentInfo("Info");
        builder.setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes a new notification replace the previous one instead of stacking.
        notificationManager.notify(1, builder.build());

        wl.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Date _currentDate = new Date();
        UpdateInfo _info = FileStorage.loadLevelsUpdate(context);
        Date _latestUpdate;

        // With no record or a zero timestamp the reference time is now, so the elapsed time is
        // about zero.
        if (_info == null || _info.latestUpdate == 0) {
            _latestUpdate = new Date();

        } else {
            _latestUpdate = new Date(_info.latestUpdate);
        }

        if (_info != null) {

            long _timeDiff = TimeUnit.SECONDS.convert(_currentDate.getTime() - _latestUpdate.getTime(), TimeUnit.MILLISECONDS);

            // A reference time more than 20 seconds ahead of now is reset to now in the else
            // branch, without touching the limit.
            if (_timeDiff > -20) {
                // one level for each break of 48 hours, the break that the upgrade screen counts down
                int _diff = (int) (_timeDiff / TimeUnit.HOURS.toSeconds(48));

                // Forces a minimum step of one: 10 hours gives 36000 / 172800 = 0, raised to 1;
                // 100 hours gives 360000 / 172800 = 2.
                if (_diff == 0) {
                    _diff = 1;
                }

                int _defaultLevelsNum = context.getResources().getInteger(R.integer.levels_number_of_levels);
                String _key = String.format("levels_limit_%s", context.getPackageName());
                Object _storedLevelsLimit = FileStorage.readObjectFromFile(_key, context);
                // Uses the levels_number_of_levels resource when nothing is stored; a stored value
                // is unboxed as an Integer.
                int _levelsLimit = _storedLevelsLimit != null ? (int) _storedLevelsLimit : _defaultLevelsNum;
                _levelsLimit += _diff;

                FileStorage.writeObjectToFile(_levelsLimit, _key, context);

                // Only a limit still at or below zero posts the notification and restarts the
                // count from now.
                if (_levelsLimit <= 0) {

                    showNotification(context, context.getString(R.string.level_up_info));
                    _info.latestUpdate = new Date().getTime();
                    FileStorage.saveLevelsUpdate(context, _info);

                } else {
                    // AlarmManager.cancel removes any alarm whose intent matches this one: a
                    // broadcast to this receiver with no action or data.
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm.class), 0);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(sender);
                }

            } else {
                _info.latestUpdate = new Date().getTime();
                FileStorage.saveLevelsUpdate(context, _info);
            }
        }
    }
}
