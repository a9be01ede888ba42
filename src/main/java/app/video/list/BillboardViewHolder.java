/*
 * Wraps a BillboardView; the adapter casts itemView back to that type when binding.
 */
package app.video.list;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkort.utils.layout.BillboardView;

public class BillboardViewHolder extends RecyclerView.ViewHolder {
    public BillboardViewHolder(BillboardView itemView) {
        super(itemView);
    }
}
