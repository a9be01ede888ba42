/*
 * Provides a white, horizontal list row for XML layouts with a title, an info line, a left icon
 * and a right icon that can be hidden. The constructor inflates row_four_elements into itself,
 * reads and recycles its styled attributes, and binds the values that were set. The setters later
 * change one child each.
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

public class RowFourElements extends LinearLayout {

    public AppCompatTextView titleView;
    public AppCompatTextView infoView;
    public AppCompatImageView iconView;
    public AppCompatImageView rightIconView;

    public RowFourElements(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.row_four_elements, this, true);

        // Loads the custom stylable attributes
        Resources.Theme theme = context.getTheme();
        // Both default-style arguments are 0, so values come only from the XML tag and the theme,
        // with the fallbacks given in the reads below.
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, AttrIds.rowFourElementsAttrs, 0, 0);
        String title;           // Title on large text view
        String info;            // Info
        Drawable icon;          // Icon image
        int iconColor;           // Icon tint
        boolean rightIconVis;   // If the icon on the right side should be visible

        // The reads sit in try so recycle runs even if one throws. They are copied to locals
        // because the array must not be used after recycling.
        try{
            title = typedArray.getString(R.styleable.rowFourElements_rowTitle);
            info = typedArray.getString(R.styleable.rowFourElements_rowInfo);
            icon = typedArray.getDrawable(R.styleable.rowFourElements_rowIcon);
            // This is a color resource id, not a color value. When the attribute is absent it
            // defaults to text_header, so the icon is tinted anyway.
            iconColor = typedArray.getResourceId(R.styleable.rowFourElements_rowIconColor, R.color.text_header);
            rightIconVis = typedArray.getBoolean(R.styleable.rowFourElements_rowRightIconVisible, true);
        } finally {
            typedArray.recycle();
        }

        // Immutable settings
        super.setBackgroundColor(AppUtils.getColorCompat(getContext(), android.R.color.white));
        super.setWeightSum(38f);
        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));

        // Find and set views
        titleView = (AppCompatTextView) findViewById(R.id.row_four_elements_title);
        infoView = (AppCompatTextView) findViewById(R.id.row_four_elements_info);
        iconView = (AppCompatImageView) findViewById(R.id.row_four_elements_icon);
        rightIconView = (AppCompatImageView) findViewById(R.id.row_four_elements_right_icon);

        // INVISIBLE, unlike GONE, keeps the right icon's space, so the other columns keep their
        // widths when it is hidden.
        rightIconView.setVisibility(rightIconVis ? VISIBLE : INVISIBLE);

        // Set attributes
        if (title != null) {
            titleView.setText(title);
        }
        if (info != null) {
            infoView.setText(info);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        // Resource ids are positive, so 0 means no color resource and leaves the icon untinted.
        // SRC_IN keeps the icon's shape and replaces its colors with the tint.
        if (iconColor > 0) {
            iconView.setColorFilter(AppUtils.getColorCompat(getContext(), iconColor), PorterDuff.Mode.SRC_IN);
        }

    }

    public AppCompatImageView getIconView() {
        return iconView;
    }

    public void setIcon(int resource) {
        iconView.setImageResource(resource);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setInfo(String text) {
        infoView.setText(text);
    }

    public void setTitle(final String title) {
        // A null or empty title hides the whole row with GONE. A later non-empty title sets the
        // text but does not make the row visible again.
        if(AppUtils.isNullOrEmpty(title)) {
            this.setVisibility(GONE);  // Hide if no title
        } else {
            titleView.setText(title);
        }
    }

}
