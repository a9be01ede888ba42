/*
 * Opens the upgrade screen when clicked: it starts UpgradeActivity from the theory view, which
 * serves both as the intent's context and as the activity that launches it.
 */
package theory;

import android.content.Intent;
import android.view.View;

import app.database.DatabaseManager;

import se.callevan.takorkort.theory.TheoryView;
import se.callevan.takorkort.upgrade.UpgradeActivity;

/**
 * OnClickListener for the upgrade view button.
 */

public final class UpgradeClickListener implements View.OnClickListener
{
    public final TheoryView theoryView;
    public final DatabaseManager parent;

    public UpgradeClickListener(final TheoryView v, final DatabaseManager p)
    {
        this.theoryView = v;
        this.parent = p;
    }

    @Override
    public void onClick(final View v)
    {
        // Each click starts a new UpgradeActivity with no extras.
        this.theoryView.startActivity(new Intent(this.theoryView, UpgradeActivity.class));
    }
}
