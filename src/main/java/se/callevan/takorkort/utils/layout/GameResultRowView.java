/*
 * A horizontal row of icons inflated from row_game_result. The results constructor walks the
 * inflated children in order and sets each one's icon and tint from the status of the result at
 * the same index.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.game.list.AppUtils;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.game.Result;

public class GameResultRowView extends LinearLayout {
    public GameResultRowView(Context context) {
        super(context, null);
        setup(context);
    }

    public GameResultRowView(Context context, List<Result> results) {
        super(context, null);
        setup(context);

        // results needs at least as many entries as the row has children, because the i-th child
        // shows the i-th result. Every child must be an ImageView for the cast.
        for (int i = 0; i < getChildCount(); i++) {
            Context ctx = getContext();
            int status = results.get(i).getStatus();
            ImageView child = (ImageView)getChildAt(i);
            // Status -1 shows a separator-colored empty circle, 1 a green check, 0 a red cross and
            // 2 a light grey timer. Any other value leaves the icon as inflated.
            switch (status) {
                case -1:
                    child.setImageResource(R.drawable.ic_panorama_fish_eye_black_24dp);
                    child.setColorFilter(AppUtils.getColorCompat(ctx, R.color.main_separator));
                    break;
                case 1:
                    child.setImageResource(R.drawable.ic_check_white_24dp);
                    child.setColorFilter(AppUtils.getColorCompat(ctx, R.color.main_green));
                    break;
                case 0:
                    child.setImageResource(R.drawable.ic_clear_white_24dp);
                    child.setColorFilter(AppUtils.getColorCompat(ctx, R.color.main_red));
                    break;
                case 2:
                    child.setImageResource(R.drawable.ic_timer_white_24dp);
                    child.setColorFilter(AppUtils.getColorCompat(ctx, R.color.text_gray_light));
                    break;
            }
        }
    }

    public final void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_game_result, this, true);
        GameResultRowView.this.setOrientation(HORIZONTAL);
        // Padding values are raw pixels, not dp, so the vertical padding does not scale with
        // screen density. A weight sum of 5 splits the width into five shares among the children's
        // weights.
        GameResultRowView.this.setPadding(0, 20, 0, 20);
        GameResultRowView.this.setWeightSum(5);
    }
}
