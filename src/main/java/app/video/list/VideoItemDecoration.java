/*
 * Gives every video list row the same margin on all four sides, then uses a separate vertical
 * margin above the first row and below the last.
 */
package app.video.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {

    public int sideMargin;
    public int verticalMargin;

    public VideoItemDecoration(Context context) {
        // Add margins
        this.sideMargin =  context.getResources().getDimensionPixelSize(R.dimen.video_divider_margin);
        this.verticalMargin =  context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Set first, so each row gets the side margin even when no adapter is attached.
        outRect.set(this.sideMargin, this.sideMargin, this.sideMargin, this.sideMargin);

        if(parent.getAdapter() == null) {
            return;
        }

        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.top = this.verticalMargin;
        }

        // In a one-row list the row matches both checks and gets the vertical margin at both top
        // and bottom.
        if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = this.verticalMargin;
        }
    }
}
