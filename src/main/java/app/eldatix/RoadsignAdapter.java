/*
 * Shows one road sign as a vertical list in which position 0 is a text row and every later
 * position is an image. getItemViewType returns 0 for the first position and 1 for the rest,
 * onCreateViewHolder inflates the text or image layout from that type, and onBindViewHolder fills
 * the holder by checking its class. The text item is a "name__description" string, and each image
 * item is a file name that a string resource turns into a path for Picasso to load. The list and
 * context are stored as passed, and the list is read again on every count and bind.
 */
package app.eldatix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.utils.AdjustableImageView;

public class RoadsignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<String> items;

    public class ImageHolder extends RecyclerView.ViewHolder {
        public AdjustableImageView image;

        public ImageHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.rs_img);
        }
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public TextView info;
        public TextView name;

        public TextHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.info = view.findViewById(R.id.info);
        }
    }

    public RoadsignAdapter(List<String> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String item = this.items.get(position);
        if (viewHolder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) viewHolder;
            // Text items are "name__description"; a description of "0" means none
            String[] split = item.split("__");
            textHolder.name.setText(split[0]);
            // The info line shows only when the split gives exactly two parts. With no "__" there
            // is one part, and a description that itself holds "__" gives three or more, so both
            // cases hide it like "0".
            if (split.length == 2 && !split[1].equals("0")) {
                textHolder.info.setVisibility(View.VISIBLE);
                // The regex matches a backslash followed by n, and the replacement is a real
                // newline. So a description typed as the characters Stop\nhere shows on two lines.
                textHolder.info.setText(split[1].replaceAll("\\\\n", "\\\n"));
            } else {
                textHolder.info.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) viewHolder;
            // An empty file name starts no load.
            if (!item.isEmpty()) {
                Picasso.get().load(this.context.getString(R.string.pics_assets_path, item)).into(imageHolder.image, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new TextHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_roadsign, viewGroup, false));
        }
        return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_roadsign_img, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The first item holds the text, all others are images
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
