package upgrade;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.upgrade.UpgradeActivity;

/**
 * OnClickListener for the button that opens the store page for the app. Falls back to the
 * second store URL when no activity can handle the first one.
 */

public final class StoreClickListener implements View.OnClickListener
{
    public final UpgradeActivity activity;

    public StoreClickListener(final UpgradeActivity act)
    {
        this.activity = act;
    }

    @Override
    public void onClick(final View v)
    {
        final String[] gplayURLArrayCopy = this.activity.getResources().getStringArray(R.array.gplay_store);

        final String packageName = this.activity.getApplicationContext().getPackageName();
        final String appPackage;

        if (packageName.equals("se.callevan.takorkortlite"))
        {
            appPackage = "se.callevan.takorkort";
        }
        else
        {
            appPackage = packageName.substring(0, packageName.lastIndexOf("."));
        }

        // Creates app page URLs
        gplayURLArrayCopy[0] += appPackage;
        gplayURLArrayCopy[1] += appPackage;

        try
        {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gplayURLArrayCopy[0])));
        }
        catch (final ActivityNotFoundException e)
        {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gplayURLArrayCopy[1])));
        }
    }
}
