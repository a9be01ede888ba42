/*
 * Binds a list of Friend objects to rows inflated from fbuser_item. For each row it loads the
 * profile image with Picasso and sets the name and two badges from the friend's request state
 * relative to the logged-in user. Every created holder gets the same click listener.
 */
package se.callevan.takorkort.backend.models.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.game.FriendViewHolder;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;

public class FriendsAdapter extends RecyclerView.Adapter<FriendViewHolder> {

    private List<Friend> mFriends = new ArrayList<>();
    private final FriendItemClickListener mClickListener;
    private final String mLoggedInUserId;

    public FriendsAdapter(FriendItemClickListener clickListener, String loggedInUserId) {
        this.mClickListener = clickListener;
        this.mLoggedInUserId = loggedInUserId;
    }

    /**
     * Replaces rather than appends: the adapter keeps the caller's list reference and then redraws
     * every row.
     */
    public void addItems(List<Friend> friends) {
        this.mFriends = friends;
        notifyDataSetChanged();
    }

    public void clear() {
        this.mFriends = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFriends.size();
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        Friend friend = mFriends.get(position);

        // Get the profile image
        Picasso.get().load(friend.getProfileImageURL()).into(holder.profileImage, null);

        // Set friend's name
        holder.titleView.setText(friend.getName());

        // Set the friend's request view, if any
        holder.infoBadge.setVisibility(friend.isRequested() ? View.VISIBLE : View.GONE);
        // This friend is sending us a request
        holder.badge.setVisibility(friend.isFriendRequest(mLoggedInUserId) ? View.VISIBLE : View.GONE);
        // We are sending a request to this friend
        int stringId = friend.isAwaitingAnswer(mLoggedInUserId) ? R.string.waiting_for_answer : R.string.friend_request;
        // The text is chosen even when infoBadge is hidden. For example, a REQUEST created by
        // another user shows both badges with friend_request text. A REQUEST created by the
        // logged-in user hides badge and shows waiting_for_answer.
        holder.infoBadge.setText(stringId);
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fbuser_item, parent, false);
        return new FriendViewHolder(view, mClickListener);
    }
}
