/*
 * Drives the countdown on the upgrade screen. Each tick writes the remaining time into the
 * activity's timer view. When the time runs out, the timer hides the activity's timer icon and
 * break-timer menu items and finishes the activity. The caller sets the duration and tick
 * interval.
 */
package upgrade;

import android.os.CountDownTimer;

import androidx.annotation.ColorRes;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.upgrade.UpgradeActivity;

/**
 * CountDownTimer for the upgrade view that shows the remaining seconds and closes the view
 * when finished.
 */

public class UpgradeCountdownTimer extends CountDownTimer
{
    public final UpgradeActivity activity;

    public UpgradeCountdownTimer(final UpgradeActivity act, final long maxInMillis, final long interval)
    {
        super(maxInMillis, interval);

        this.activity = act;
    }

    @Override
    public void onFinish()
    {
        this.activity.timerIconItem.setVisible(false);

        this.activity.breakTimerItem.setVisible(false);

        this.activity.finish();
    }

    @Override
    public void onTick(final long millisUntilFinished)
    {
        // Ticks are ignored while the activity has no timer view.
        if (this.activity.timerView != null)
        {
            // Rounded seconds minus one, so the display reaches 0 a second early; e.g. 10400 ms
            // rounds to 10 and shows 9, and 400 ms gives -1 and shows nothing.
            final int seconds = (int) Math.round(millisUntilFinished / 1000.0) - 1;

            if (seconds >= 0)
            {
                @ColorRes final int colorID;

                // The text is white above 10 seconds and main_green from 10 down to 0.
                if (seconds > 10)
                {
                    colorID = android.R.color.white;
                }
                else
                {
                    colorID = R.color.main_green;
                }

                this.activity.timerView.
                        setTextColor(AppUtils.getColorCompat(this.activity.getApplicationContext(), colorID));

                this.activity.timerView.setText(AppUtils.formatSecondsAsTime(seconds));
            }
        }
    }
}
