package app.game;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.user.User;

/**
 * The user list adapter.
 */
public class FriendsAdapter extends RecyclerView.Adapter {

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
        c.h.a.t.e().g(user.getProfileImageURL()).c(viewHolder.profileImage, null);
        viewHolder.titleView.setText(user.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = c.a.b.a.a_2.m(parent, R.layout.fbuser_item, parent, false);
        return new FriendViewHolder(userView, null);
    }
}
