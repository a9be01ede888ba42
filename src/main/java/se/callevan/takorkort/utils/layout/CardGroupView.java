/*
 * A card whose children are stacked in one vertical LinearLayout with a divider between
 * neighbours. setupContainer styles the card and adds that container as the card's direct child.
 * addView, removeView, removeViews and removeAllViews are then redirected to the container, and
 * onFinishInflate moves children declared in XML into it. The margin setters change the card's own
 * layout params in its parent.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class CardGroupView extends androidx.cardview.widget.CardView {
    public LinearLayout container;

    public CardGroupView(Context context) {
        super(context, null);
        setupContainer();
    }

    public CardGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContainer();
    }

    public CardGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupContainer();
    }

    @Override
    public void addView(View child) {
        if (container != null) {
            container.addView(child);
        }
    }

    /**
     * Runs in each constructor, so the redirected add and remove methods find the container
     * non-null from then on.
     */
    public final void setupContainer() {
        super.setRadius(getResources().getDimension(R.dimen.card_radius));
        super.setCardElevation(getResources().getDimension(R.dimen.card_elevation));
        super.setContentPadding(0, 0, 0, 0);
        super.setPreventCornerOverlap(false);

        container = new LinearLayout(getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setDividerDrawable(AppUtils.getDrawableCompat(getContext(), R.drawable.linearlayout_vertical_divider));
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setOrientation(LinearLayout.VERTICAL);
        // super.addView puts the container on the card itself, whereas the overridden addView
        // would try to add it to itself.
        super.addView(container);
    }

    @Override
    public void onFinishInflate() {
        // Move inflated children into the container; a single child replaces it instead
        if (container != null) {
            // Children from XML sit after the container, from index 1 on. The loop always takes
            // index 1, so they are moved in their original order; for example, three XML children
            // bring the child count from 4 down to 1.
            if (getChildCount() == 2) {
                super.removeViewAt(0);
            } else {
                while (getChildCount() > 1) {
                    View child = super.getChildAt(1);
                    super.removeViewAt(1);
                    container.addView(child);
                }
            }
        }
        super.onFinishInflate();
    }

    @Override
    public void removeAllViews() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void removeView(View view) {
        if (container != null) {
            container.removeView(view);
        }
    }

    @Override
    public void removeViews(int start, int count) {
        if (container != null) {
            container.removeViews(start, count);
        }
    }

    /**
     * The current params are cast to FrameLayout.LayoutParams, so the parent must supply that
     * type. When no params exist yet, match-width, wrap-height params are created. Start and end
     * margins both get the resolved pixel size.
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

    /**
     * Left, top and right all get the same resolved size and the bottom margin is set to 0. For
     * example, a 16 px dimension gives margins 16, 16, 16, 0.
     */
    public void setMarginTop(int marginTopId) {
        FrameLayout.LayoutParams bp = ((FrameLayout.LayoutParams) super.getLayoutParams());
        if (bp == null) {
            bp = new FrameLayout.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Resources r = getResources();
        int marginTop = r.getDimensionPixelSize(marginTopId);
        bp.setMargins(marginTop, marginTop, marginTop, 0);
        super.setLayoutParams(bp);
    }
}
