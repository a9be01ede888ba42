/*
 * Adds space below game cards: rows with cornerType below 2 get a divider gap, while other game
 * rows and non-game rows get none. The adapter's last item instead gets bottomMargin as its bottom
 * space.
 */
package app.game;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;

public class GameListSpacingDecoration extends RecyclerView.ItemDecoration {

  public int dividerHeight;
  public int bottomMargin;

  public GameListSpacingDecoration(Context context) {
    this.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.card_divide);
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // get corner type
    RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
    // Corner types 2 and 3, the ones with rounded bottom corners, get no gap.
    if (holder instanceof GameRowViewHolder && ((GameRowViewHolder) holder).cornerType < 2) {
      outRect.set(0, 0, 0, dividerHeight);
    } else {
      outRect.set(0, 0, 0, 0);
    }

    // if last item
    if(parent.getAdapter() == null) {
      return;
    }

    final int itemPosition = parent.getChildAdapterPosition(view);
    // This overwrites the divider, so the last row gets bottomMargin and not both.
    if (itemPosition == parent.getAdapter().getItemCount() - 1){
      outRect.bottom = this.bottomMargin;
    }
  }
}
