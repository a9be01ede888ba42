/*
 * Holds the title text view of a list header row, looked up once when the holder is built so
 * binding can set its text directly.
 */
package app.game.header;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.row_header_title);
    }
}
