/*
 * An id of 0 marks a game that is not yet on the server: it is created, and the reply goes to
 * GameLoadCallback. Any other id updates the stored game, and GameUpdateCallback receives that
 * reply.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.implementations.CreateGameDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameActivity;

/*
 * Triggers an update of game data or a creation of game based on game object's id
 */
public final class SaveGameCallback implements AuthCallback {

  public final GameActivity activity;

  public SaveGameCallback(final GameActivity activity) {
    this.activity = activity;
  }

  @Override public final void onResult(final String token) {
    if (activity.game.getID() == 0) {
      new CreateGameDelegate(activity.game, token, new GameLoadCallback(activity)).doDelegate();
    } else {
      new UpdateGameDelegate(activity.game, token, new GameUpdateCallback(activity)).doDelegate();
    }
  }
}
