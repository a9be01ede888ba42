/*
 * Provides a larger three-part row with a title, a left icon and a right icon that can be hidden,
 * inflated from row_three_large_elements. It is built either in code from a title and drawable or
 * from XML attributes, which use the same styleable as RowThreeElements. Both constructors inflate
 * first and then pass their values to setup, which finds the views and binds them.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.more.AttrIds;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class RowThreeLargeElements extends LinearLayout {

    public TextView titleView;
    public ImageView iconView;
    public ImageView rightIconView;

    public RowThreeLargeElements(Context context,
                                 String title,
                                 Drawable icon) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.row_three_large_elements, this, true);
        // An iconColor of 0 means no tint, and the right icon is always shown for rows built in
        // code.
        setup(title, icon, 0, true);
    }

    public RowThreeLargeElements(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.row_three_large_elements, this, true);

        // Loads the custom stylable attributes
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, AttrIds.rowThreeElementsAttrs, 0, 0);
        String title;           // Title on large text view
        Drawable icon;          // Icon image
        int iconColor;           // Icon tint

        boolean rightIconVis;   // If the icon on the right side should be visible

        try {
            title = typedArray.getString(R.styleable.rowThreeElements_rowTitle);
            icon = typedArray.getDrawable(R.styleable.rowThreeElements_rowIcon);
            // Defaults to 0 here, so unlike RowThreeElements the icon stays untinted unless the
            // attribute is set.
            iconColor = typedArray.getResourceId(R.styleable.rowThreeElements_rowIconColor, 0);
            rightIconVis = typedArray.getBoolean(R.styleable.rowThreeElements_rowRightIconVisible, true);
        } finally {
            typedArray.recycle();
        }

        setup(title, icon, iconColor, rightIconVis);
    }

    /**
     * Must run after inflation, since it finds the views by id. A null title or icon keeps the
     * layout's own content.
     */
    public final void setup(String title, Drawable icon, int iconColor, boolean rightIconVis) {
        // Find and set views
        titleView = (TextView) findViewById(R.id.row_three_elements_title);
        iconView = (ImageView) findViewById(R.id.row_three_elements_icon);
        rightIconView = (ImageView) findViewById(R.id.row_three_elements_right_icon);

        rightIconView.setVisibility(rightIconVis ? VISIBLE : INVISIBLE);

        // Set attributes
        if (title != null) {
            titleView.setText(title);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        // Only a positive resource id is applied as a tint, so 0 skips tinting.
        if (iconColor > 0) {
            iconView.setColorFilter(AppUtils.getColorCompat(getContext(), iconColor), PorterDuff.Mode.SRC_IN);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIcon( Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    /**
     * A null or empty title hides the row with GONE, and nothing here makes it visible again.
     */
    public void setTitle(final String title) {
        if(AppUtils.isNullOrEmpty(title)) {
            this.setVisibility(GONE);  // Hide if no title
        } else {
            titleView.setText(title);
        }
    }

}
