/*
 * A Material card that applies the shared card radius and elevation, zero content padding and no
 * corner-overlap padding in each constructor. setHorizontalMargin gives the card equal start and
 * end margins from a dimension resource.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;

import se.callevan.hp.gratis.R;

public class CardView extends MaterialCardView {

    public CardView(Context context) {
        super(context, null);
        applyDefaults();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    public final void applyDefaults() {
        super.setRadius(getResources().getDimension(R.dimen.card_radius));
        super.setCardElevation(getResources().getDimension(R.dimen.card_elevation));
        super.setContentPadding(0, 0, 0, 0);
        super.setPreventCornerOverlap(false);
    }

    /**
     * The current params are cast to FrameLayout.LayoutParams, so the parent must use that type.
     * When none are set yet, match-width, wrap-height params are built and applied.
     */
    public void setHorizontalMargin(int marginId) {
        FrameLayout.LayoutParams bp = ((FrameLayout.LayoutParams) super.getLayoutParams());
        if (bp == null) {
            bp = new FrameLayout.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Resources r = getResources();
        int margin = r.getDimensionPixelSize(marginId);
        bp.setMarginStart(margin);
        bp.setMarginEnd(margin);
        super.setLayoutParams(bp);
    }
}
