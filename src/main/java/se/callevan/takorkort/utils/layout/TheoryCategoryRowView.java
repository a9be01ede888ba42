/*
 * Shows a theory category row holding an icon, a title, a percentage and an expand arrow, and
 * keeps its section index and expanded state for callers. Only the four-argument constructor
 * inflates fragment_theory_group and fills the view fields. The attribute-set constructor leaves
 * them null, so the setters need the former.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

/**
 * A row for a theory category. It contains an icon, the category title,
 * the percentage of knowledge and an arrow showing whether it is expanded.
 */
public class TheoryCategoryRowView extends LinearLayout {

    public TextView percentageView;
    public TextView titleView;
    public ImageView arrowView;
    public int sectionIndex;
    public boolean expanded;

    public TheoryCategoryRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TheoryCategoryRowView(Context context, String title, int sectionIndex, boolean expanded) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.fragment_theory_group, this, true);

        // Find view by id
        titleView = (TextView) findViewById(R.id.category_title);
        percentageView = (TextView) findViewById(R.id.percentage);
        ImageView iconView = (ImageView) findViewById(R.id.imageView);
        arrowView = (ImageView) findViewById(R.id.arrow);

        // UI settings
        super.setBackgroundColor(AppUtils.getColorCompat(getContext(), android.R.color.white));
        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setGravity(Gravity.CENTER_VERTICAL);
        // A view not yet added to a parent has no layout params, so a full-width row is built
        // here. The height is set again below so that existing params get it too.
        LayoutParams params = (LayoutParams) super.getLayoutParams();
        if(params == null) {
            params = new LayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_row_height_small)
            ));
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = getResources().getDimensionPixelSize(R.dimen.list_row_height_small);

        super.setLayoutParams(params);

        // Set values
        this.expanded = expanded;
        this.sectionIndex = sectionIndex;

        // Only the text before " (" is used for the icon lookup, so "Signs (12)" looks up "Signs".
        // A title without that marker is used whole, and the title must not be null.
        int id = AppUtils.getTopicIconId(context, title.split(" \\(")[0]);
        iconView.setImageResource(id == 0 ? R.drawable.ic_0184_files_18dp : id);
        // setTitle receives the whole title, suffix included, and capitalizes it.
        setTitle(title);
        setExpanded(expanded);
    }

    public int getSectionIndex() {
        return this.sectionIndex;
    }

    /**
     * Only the flag and the arrow image change here; nothing shows or hides child rows.
     */
    public void setExpanded(boolean value) {
        expanded = value;
        // Sets the arrow icon
        arrowView.setImageResource(value ? R.drawable.ic_keyboard_arrow_up_white_18dp :
                R.drawable.ic_keyboard_arrow_down_white_18dp );
    }

    /**
     * The value is only formatted into the text and is not stored in a field.
     */
    public void setPercentage(int percentage) {
        percentageView.setText(
                getContext().getString(R.string.percentage_format, percentage)
        );
    }

    // Uppercases first letter
    public void setTitle(String title) {
        titleView.setText(AppUtils.capitalize(title));
    }


}
