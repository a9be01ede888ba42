/*
 * Holds the views of one road-sign list row. They are looked up once from the item layout, so
 * binding code can set the sign image and the points label without calling findViewById again.
 */
package se.callevan.takorkort.eldatix.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;

public class RoadSignHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ImageView imageRoadSign;
    public TextView pointsAdded;
    public View view;

    public RoadSignHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        imageRoadSign = itemView.findViewById(R.id.img_roadsign);
        view = itemView.findViewById(R.id.holder_roadsign_game);
        pointsAdded = itemView.findViewById(R.id.points_added);

    }
}
