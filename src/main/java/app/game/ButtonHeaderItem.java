package app.game;

import app.game.item.ListItem;

/*
 * List item for the header row with the start game buttons in the game list.
 */
public class ButtonHeaderItem extends ListItem {

  /**
   * Must differ from the text header type 0 and GameRowItem.TYPE 1.
   */
  public static final int TYPE = 2;

  @Override public int getViewType() {
    return TYPE;
  }
}
