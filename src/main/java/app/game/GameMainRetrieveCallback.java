/*
 * Once a token arrives, asks the server for a new game and hands the reply to
 * GameMainUpdateCallback.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameMainActivity;

public final class GameMainRetrieveCallback implements AuthCallback {

  public final GameMainActivity activity;

  public GameMainRetrieveCallback(final GameMainActivity activity) {
    this.activity = activity;
  }

  @Override public final void onResult(final String token) {
    // The flag is set before the request starts, so a repeat call while activity.isFetching is
    // still set is dropped.
    if (!activity.isFetching) {
      activity.isFetching = true;
      new RetrieveNewGameDelegate(token, new GameMainUpdateCallback(activity)).doDelegate();
    }
  }
}
