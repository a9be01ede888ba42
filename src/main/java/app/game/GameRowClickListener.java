/*
 * Opens the game screen for a row's game when the row is tapped, passing the game as a Parcelable
 * extra under the key "_game".
 */
package app.game;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;

/**
 * Opens the tapped game of the game list.
 */
public final class GameRowClickListener implements View.OnClickListener {

  public final Game game;

  public GameRowClickListener(GameRowViewHolder holder, Game game) {
    this.game = game;
  }

  @Override public final void onClick(View view) {
    Intent intent = new Intent(view.getContext(), GameActivity.class);
    // The cast requires Game to implement Parcelable; otherwise the click throws
    // ClassCastException.
    intent.putExtra("_game", (Parcelable) game);
    view.getContext().startActivity(intent);
  }
}
