/*
 * Once a token arrives, requests a new game against the current game's opponent. The opponent is
 * found through activity.userId, and GameRestartCallback receives the reply along with the given
 * context.
 */
package app.game;

import android.content.Context;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameActivity;

public final class RetrieveNewGameCallback implements AuthCallback {

  public final GameActivity activity;
  public final Context context;

  public RetrieveNewGameCallback(GameActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override public final void onResult(final String token) {
    final Player opponent = activity.game.getOpponentPlayer(activity.userId);
    new RetrieveNewGameDelegate(
        opponent.getUserID(),
        token,
        new GameRestartCallback(
            activity,
            context
        )
    ).doDelegate();
  }
}
