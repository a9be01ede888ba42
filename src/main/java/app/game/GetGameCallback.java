/*
 * Once a token arrives, requests the game with the stored id and hands the result to
 * GameMainLoadCallback. It checks and sets the same isFetching flag as GameMainRetrieveCallback,
 * so it starts no request while that flag is set.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.implementations.GetGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameMainActivity;

/*
 * Gets a game object based on a game id
 */
public final class GetGameCallback implements AuthCallback {

  public final GameMainActivity activity;
  public final Long gameId;

  public GetGameCallback(final GameMainActivity activity, final Long gameId) {
    this.activity = activity;
    this.gameId = gameId;
  }

  @Override public final void onResult(final String token) {
    if (!activity.isFetching) {
      activity.isFetching = true;
      new GetGameDelegate(gameId, token, new GameMainLoadCallback(activity)).doDelegate();
    }
  }
}
