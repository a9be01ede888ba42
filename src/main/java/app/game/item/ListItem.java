/*
 * Base for list entries; each subclass reports an integer view type that the adapter switches on.
 */
package app.game.item;

public abstract class ListItem {

    public abstract int getViewType();

}
