/*
 * A list entry whose title and description are read from string resources when it is built; view
 * type 2 makes the adapter bind it to a billboard row.
 */
package app.video.list;

import android.content.Context;

import app.game.item.ListItem;

import se.callevan.hp.gratis.R;

public class BillboardItem extends ListItem {

    public String title;
    public String description;

    public BillboardItem(Context context) {
        this.title = context.getString(R.string.yt_title);
        this.description = context.getString(R.string.yt_description);
    }

    @Override
    public int getViewType() {
        return 2;
    }

}
