/*
 * Shows avatar images in a RecyclerView, each row inflated from the avatar layout and filled by
 * Picasso from a source's URL, with display order taken from a separate index list rather than the
 * source list's own order.
 */
package app.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.source.Source;

import com.squareup.picasso.Picasso;

public class AvatarAdapter extends RecyclerView.Adapter {
    public final AvatarSelectionCallback listener;

    public List<Source> sources;
    /**
     * Maps display position to an index in sources, and is null until updateSources is first
     * called. With the empty initial source list no row is bound, so it is never read before then.
     */
    public List<Integer> indices;

    public void updateSources(List<Source> sources, List<Integer> indices) {
        this.sources = sources;
        this.indices = indices;

        notifyDataSetChanged();
    }

    public AvatarAdapter(AvatarSelectionCallback listener) {
        this.listener = listener;
        this.sources = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.sources.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with indices [2, 0, 1], position 0 shows sources.get(2).
        Source source = this.sources.get(indices.get(position));
        Picasso.get().load(source.getUrl()).into(((AvatarViewHolder) holder).avatarView, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_item, parent, false);
        return new AvatarViewHolder(view, listener);
    }
}
