/*
 * Provides a white, horizontal list row for XML layouts with a title, a left icon and a right icon
 * that can be hidden. The constructor inflates row_three_elements into itself, reads and recycles
 * its styled attributes, and binds the values that were set. The setters later change one child
 * each.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.more.AttrIds;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class RowThreeElements extends LinearLayout {

    public AppCompatTextView titleView;
    public AppCompatImageView iconView;
    public AppCompatImageView rightIconView;

    public RowThreeElements(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.row_three_elements, this, true);

        // Loads the custom stylable attributes
        Resources.Theme theme = context.getTheme();
        // With both default-style arguments 0, values come only from the XML tag and the theme.
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, AttrIds.rowThreeElementsAttrs, 0, 0);
        String title;           // Title on large text view
        Drawable icon;          // Icon image
        int iconColor;           // Icon tint
        boolean rightIconVis;   // If the icon on the right side should be visible

        // Values are copied out inside try so recycle always runs and the array is never read
        // afterwards.
        try{
            title = typedArray.getString(R.styleable.rowThreeElements_rowTitle);
            icon = typedArray.getDrawable(R.styleable.rowThreeElements_rowIcon);
            // Returns a color resource id. When unset it defaults to text_header, so the icon is
            // tinted unless the attribute names another color.
            iconColor = typedArray.getResourceId(R.styleable.rowThreeElements_rowIconColor, R.color.text_header);
            rightIconVis = typedArray.getBoolean(R.styleable.rowThreeElements_rowRightIconVisible, true);
        } finally {
            typedArray.recycle();
        }

        // Immutable settings
        super.setBackgroundColor(AppUtils.getColorCompat(getContext(), android.R.color.white));
        // A weight sum of 23 makes each child's layout_weight a share of 23 rather than of the
        // children's own total.
        super.setWeightSum(23f);
        super.setOrientation(LinearLayout.HORIZONTAL);

        // Find and set views
        titleView = (AppCompatTextView) findViewById(R.id.row_three_elements_title);
        iconView = (AppCompatImageView) findViewById(R.id.row_three_elements_icon);
        rightIconView = (AppCompatImageView) findViewById(R.id.row_three_elements_right_icon);

        // INVISIBLE keeps the right icon's space, so the title's width does not change when it is
        // hidden.
        rightIconView.setVisibility(rightIconVis ? VISIBLE : INVISIBLE);
        super.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        // Set attributes
        if (title != null) titleView.setText(title);
        if (icon != null) iconView.setImageDrawable(icon);
        // Only a positive id counts as a color resource, and 0 leaves the icon untinted. SRC_IN
        // keeps the icon's shape and replaces its colors with the tint.
        if (iconColor > 0) iconView.setColorFilter(AppUtils.getColorCompat(getContext(), iconColor), PorterDuff.Mode.SRC_IN);
    }

    public AppCompatImageView getIconView() {
        return iconView;
    }

    public void setIcon( int resource) {
        iconView.setImageResource(resource);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * A null or empty title sets the row GONE. A later valid title updates the text but leaves the
     * row hidden.
     */
    public void setTitle(final String title) {
        if(AppUtils.isNullOrEmpty(title)) {
            this.setVisibility(GONE);  // Hide if no title
        } else {
            titleView.setText(title);
        }
    }

}
