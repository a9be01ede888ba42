/*
 * Disables the activity's play button, so a repeat tap does nothing, then starts the activity's
 * current game.
 */
package app.game;

import android.view.View;

import se.callevan.takorkort.game.GameViewActivity;

public final class GameViewClickListener implements View.OnClickListener {

  public final GameViewActivity activity;

  public GameViewClickListener(final GameViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(final View view) {
    activity.playButton.setEnabled(false);
    activity.playButton.setClickable(false);
    activity.startGame(activity.game);
  }
}
