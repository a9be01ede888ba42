package app.game;

import se.callevan.takorkort.backend.delegates.implementations.DeleteGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameActivity;

/*
 * Deletes the game object on the server once an auth token is available.
 */
public final class DeleteGameCallback implements AuthCallback {

  public final GameActivity activity;

  public DeleteGameCallback(final GameActivity activity) {
    this.activity = activity;
  }

  @Override public final void onResult(final String token) {
    // Deletes by the id of the activity's current game; GameExitCallback handles the outcome.
    new DeleteGameDelegate(activity.game.getID(), token, new GameExitCallback(activity)).doDelegate();
  }
}
