package upgrade;

import android.view.View;

/**
 * LongClickListener used for objects in the upgrade view. Consumes every long click.
 */

public final class UpgradeLongClickListener implements View.OnLongClickListener
{
    public static final UpgradeLongClickListener INSTANCE = new UpgradeLongClickListener();

    @Override
    public boolean onLongClick(final View v)
    {
        return true;
    }
}
