/*
 * A horizontal row for one practice category showing an icon, a title and a percentage, which can
 * be marked selected. It is built either from XML attributes or from a ProgressRecord, whose
 * percentage it computes. iconResId remembers the normal icon so that setSelected can swap in a
 * done icon and restore the original later. In the record case categoryName holds the record's
 * name, not the shown text.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.more.AttrIds;
import app.model.data.ProgressRecord;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class QuestionCategoryView extends LinearLayout {
    public TextView titleView;
    public TextView percentageView;
    public ImageView iconView;
    public String categoryName;
    public int iconResId;
    public int percentage;
    public boolean selected;

    public QuestionCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The locals shadow the fields and are copied to them after the array is recycled. The
        // icon's resource id is kept besides the drawable so that deselecting can restore it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.QuestionCategoryView, 0, 0);
        String categoryName;
        int percentage;
        Drawable src;
        try {
            categoryName = a.getString(R.styleable.QuestionCategoryView_questionCategoryTitle);
            // A missing percentage attribute gives 0.
            percentage = a.getInt(R.styleable.QuestionCategoryView_questionCategoryPercentage, 0);
            src = a.getDrawable(R.styleable.QuestionCategoryView_questionCategoryIcon);
            iconResId = a.getResourceId(R.styleable.QuestionCategoryView_questionCategoryIcon, 0);
        } finally {
            a.recycle();
        }
        this.categoryName = categoryName;
        this.percentage = percentage;

        LayoutInflater.from(context).inflate(R.layout.row_practice_category, this, true);

        QuestionCategoryView.this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        QuestionCategoryView.this.setOrientation(HORIZONTAL);
        QuestionCategoryView.this.setWeightSum(32);

        titleView = findViewById(R.id.category_title);
        iconView = findViewById(R.id.category_icon);
        percentageView = findViewById(R.id.category_percentage);

        if (categoryName != null && titleView != null) {
            titleView.setText(categoryName);
        }
        if (percentageView != null) {
            percentageView.setText(getContext().getString(R.string.percentage_format, percentage));
        }
        if (src != null) {
            iconView.setImageDrawable(src);
        }
    }

    public QuestionCategoryView(Context context, ProgressRecord c) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.row_practice_category, this, true);

        titleView = findViewById(R.id.category_title);
        iconView = findViewById(R.id.category_icon);
        percentageView = findViewById(R.id.category_percentage);

        // The icon is looked up by the description up to the first " (", so "Signs (12)" is looked
        // up as "Signs". A text without " (" is used whole. A result of 0 means no icon was found,
        // and a generic file icon is used.
        int drawableId = AppUtils.getTopicIconId(context, c.description.split(" \\(")[0]);
        if (drawableId == 0) {
            drawableId = R.drawable.ic_0184_files_18dp;
        }
        QuestionCategoryView.this.setImage(drawableId);
        QuestionCategoryView.this.setTitle(c.description);
        // The percentage is totalCount's share of index plus totalCount plus doneCount, truncated
        // by integer division. For example, index 2, totalCount 3 and doneCount 5 give a total of
        // 10 and a percentage of 30. A total or totalCount of 0 leaves it at 0, which also avoids
        // dividing by zero.
        int total = c.index + c.totalCount + c.doneCount;
        int percentage = 0;
        if (total != 0 && c.totalCount != 0) {
            percentage = (100 * c.totalCount) / total;
        }
        QuestionCategoryView.this.setPercentage(percentage);

        // The record's name, not the shown description, becomes what getCategoryName returns.
        QuestionCategoryView.this.categoryName = c.name;
        QuestionCategoryView.this.selected = false;

        QuestionCategoryView.this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        QuestionCategoryView.this.setOrientation(HORIZONTAL);
        QuestionCategoryView.this.setWeightSum(32);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getPercentage() {
        return percentage;
    }

    @Override
    public boolean isSelected() {
        // Reports the selected field that setSelected keeps.
        return selected;
    }

    public void setImage(int imgSrc) {
        // Kept so that a later setSelected(false) restores this icon.
        iconResId = imgSrc;
        iconView.setImageResource(imgSrc);
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
        percentageView.setText(getContext().getString(R.string.percentage_format, percentage));
    }

    @Override
    public void setSelected(boolean selected) {
        // Selecting swaps the icon for a done mark and tints both title and icon green.
        // Deselecting restores the stored icon, colors the title background_text_main_gray and
        // tints the icon text_header.
        iconView.setImageResource(selected ? R.drawable.ic_done_white_18dp : iconResId);
        this.selected = selected;
        if (selected) {
            int mainGreen = AppUtils.getColorCompat(getContext(), R.color.main_green);
            titleView.setTextColor(mainGreen);
            iconView.setColorFilter(mainGreen);
        } else {
            int textHeader = AppUtils.getColorCompat(getContext(), R.color.text_header);
            int backgroundTextMainGray = AppUtils.getColorCompat(getContext(), R.color.background_text_main_gray);
            titleView.setTextColor(backgroundTextMainGray);
            iconView.setColorFilter(textHeader);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
