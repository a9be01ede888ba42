/*
 * A game-list row holding a game and the corner type that the adapter and the spacing decoration
 * read to shape and space its card.
 */
package app.game;

import se.callevan.takorkort.backend.models.game.Game;
import app.game.item.ListItem;

public class GameRowItem extends ListItem {

  public static final int TYPE = 1;
  public int cornerType;
  public Game game;

  public GameRowItem(Game game, final int cornerType) {
    this.cornerType = cornerType;
    this.game = game;
  }

  @Override public int getViewType() {
    return TYPE;
  }
}
