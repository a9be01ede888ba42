package app.game;

import android.view.View;

import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.InviteActivity;

/**
 * On tap, gets an auth token using the activity's preferences and hands it to NewGameAuthCallback
 * for the invite screen.
 */
public final class InviteClickListener implements View.OnClickListener {

  public final InviteActivity activity;

  public InviteClickListener(final InviteActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(final View view) {
    new AuthHelper(activity.preferences, new NewGameAuthCallback(activity)).getToken();
  }
}
