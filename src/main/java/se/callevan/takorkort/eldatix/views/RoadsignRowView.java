package se.callevan.takorkort.eldatix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.eldatix.SignPair;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;

/**
 * A row of the road-sign library: a sign's image and its category or name.
 * Its click target is a direct child, so that a listener finds the row as the view's parent.
 */
public class RoadsignRowView extends LinearLayout {

    private final String categoryName;
    private final int index;
    private final LinearLayout row;

    /** A category's row, shown with one of its signs. */
    public RoadsignRowView(Context context, SignPair pair, int index) {
        this(context, pair.category, pair.name, pair.category, index);
    }

    /** A sign's row in its category. */
    public RoadsignRowView(Context context, RoadSign sign, int index) {
        this(context, sign.getName(), sign.getPrimaryImageName(), sign.getCategory(), index);
    }

    private RoadsignRowView(Context context, String title, String imageName, String categoryName, int index) {
        super(context);
        this.categoryName = categoryName;
        this.index = index;
        LayoutInflater.from(context).inflate(R.layout.row_roadsign, this, true);
        row = findViewById(R.id.roadsign_row);
        ((TextView) findViewById(R.id.roadsign_title)).setText(title);
        if (imageName != null && !imageName.isEmpty()) {
            Picasso.get().load(context.getString(R.string.pics_assets_path, imageName))
                    .into((ImageView) findViewById(R.id.roadsign_img));
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        row.setOnClickListener(listener);
    }
}
