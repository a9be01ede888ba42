package app.game;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.upgrade.UpgradeActivity;

/**
 * Starts UpgradeActivity from the fragment on each tap, with no network or login check, so the tap
 * always navigates.
 */
public final class UpgradeClickListener implements View.OnClickListener {

  public final GamesMenuFragment fragment;

  public UpgradeClickListener(final GamesMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(final View view) {
    // Go to Upgrade screen
    fragment.startActivity(
        new Intent(view.getContext(), UpgradeActivity.class)
    );
  }
}
