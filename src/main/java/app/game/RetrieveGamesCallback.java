package app.game;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveGamesDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameMainActivity;

/**
 * With a token, requests the game list starting at offset 0 and delivers it to the activity's
 * shared gamesCallback.
 */
public final class RetrieveGamesCallback implements AuthCallback {

  public final GameMainActivity activity;

  public RetrieveGamesCallback(final GameMainActivity activity) {
    this.activity = activity;
  }

  @Override public final void onResult(final String token) {
    final RetrieveGamesDelegate delegate = new RetrieveGamesDelegate(token, activity.gamesCallback);
    delegate.setOffset(0);
    delegate.doDelegate();
  }
}
