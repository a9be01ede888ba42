/*
 * A list entry carrying header text, reported as view type 0 so the adapter binds it to a header
 * row.
 */
package app.game.item;

public class TextHeaderItem extends ListItem {

    public String text;

    public TextHeaderItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
