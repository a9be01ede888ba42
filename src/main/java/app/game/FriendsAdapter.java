/*
 * Shows a list of users in a RecyclerView, one fbuser_item row per user, with each row's name set
 * and its profile picture loaded by Picasso. Rows are built with a null click listener, so tapping
 * them does nothing.
 */
package app.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.user.User;

/**
 * The user list adapter.
 */
public class FriendsAdapter extends RecyclerView.Adapter {

    /**
     * The field holds the caller's list by reference, so changes to it appear only after the
     * adapter is notified.
     */
    public final List<User> users;

    public FriendsAdapter(List<User> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        User user = this.users.get(position);
        // A null Picasso callback means a successful or failed image load is not reported.
        Picasso.get().load(user.getProfileImageURL()).into(viewHolder.profileImage, null);
        viewHolder.titleView.setText(user.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fbuser_item, parent, false);
        return new FriendViewHolder(userView, null);
    }
}
