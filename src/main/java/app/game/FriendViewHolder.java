/*
 * Holds the title, badge and profile image views of one friend row and sends taps on the row to a
 * FriendItemClickListener. A short tap and a long tap call the same listener method with the row's
 * adapter position. A boolean flag tells them apart: false for a short tap, true for a long one.
 */
package app.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.friend.FriendItemClickListener;

public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public final FriendItemClickListener listener;
    public TextView titleView;
    public TextView infoBadge;
    public TextView badge;
    public ImageView profileImage;

    public FriendViewHolder(View itemView, FriendItemClickListener listener) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.text);
        this.infoBadge = itemView.findViewById(R.id.info_badge);
        this.badge = itemView.findViewById(R.id.badge);
        this.profileImage = itemView.findViewById(R.id.profile_pic);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The holder may be created without a listener
        if (this.listener != null) {
            this.listener.onFriendItemClick(getAbsoluteAdapterPosition(), false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.listener != null) {
            this.listener.onFriendItemClick(getAbsoluteAdapterPosition(), true);
        }
        // Returning true consumes the long press, so the ordinary click handler does not also fire
        // after it.
        return true;
    }
}
