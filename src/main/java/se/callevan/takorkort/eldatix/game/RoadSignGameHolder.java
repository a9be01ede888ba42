/*
 * Minimal view holder that wraps an item view and adds no fields or behaviour.
 */
package se.callevan.takorkort.eldatix.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RoadSignGameHolder extends RecyclerView.ViewHolder {

    public RoadSignGameHolder(View v) {
        super(v);
    }
}
