/*
 * Pads every item equally on all four sides, with the margin read from the fb_grid_margin
 * dimension or passed in as pixels. Neighbouring items therefore sit two margins apart.
 */
package app.game;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int margin;

  public GridSpacingDecoration(Context context) {
    margin = context.getResources().getDimensionPixelSize(R.dimen.fb_grid_margin);
  }

  public GridSpacingDecoration(int margin) {
    this.margin = margin;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(margin, margin, margin, margin);
  }
}
