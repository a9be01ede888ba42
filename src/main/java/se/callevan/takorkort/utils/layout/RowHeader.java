/*
 * Shows a header row as a title alone or a title with a subtitle, inflating row_header or
 * row_header_w_sub into itself. Each constructor inflates one layout and then calls bindTexts,
 * which looks up the text views and sets whichever texts are given.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.more.AttrIds;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class RowHeader extends LinearLayout {

    public AppCompatTextView titleView;
    public AppCompatTextView subTitleView;

    public RowHeader(Context context, String title) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.row_header, this, true);
        // Passing an empty subtitle makes bindTexts skip the subtitle view, so subTitleView stays
        // null for this row.
        bindTexts(title, "");
    }

    public RowHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Loads the custom stylable attributes
        Resources.Theme theme = context.getTheme();
        // Attributes are read before inflating because the subtitle decides which layout to use.
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, AttrIds.rowHeaderAttrs, 0, 0);
        String title;
        String subTitle;

        try {
            title = typedArray.getString(R.styleable.rowHeader_rowTitle);
            subTitle = typedArray.getString(R.styleable.rowHeader_rowTitleSub);
        } finally {
            typedArray.recycle();
        }

        // Uses the layout with a subtitle only if there is one
        LayoutInflater.from(context).inflate(AppUtils.isNullOrEmpty(subTitle) ?
                R.layout.row_header :
                R.layout.row_header_w_sub, this, true);

        bindTexts(title, subTitle);
    }

    public RowHeader(Context context, String title, String subTitle) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.row_header_w_sub, this, true);
        bindTexts(title, subTitle);
    }

    /**
     * Must follow inflation, since it finds the views it fills. A null title keeps the layout's
     * own text, and subTitleView is assigned only for a non-empty subtitle.
     */
    public final void bindTexts(String title, String subTitle) {
        titleView = (AppCompatTextView) findViewById(R.id.row_header_title);
        if(title != null && titleView != null) {
            titleView.setText(title);
        }

        if(!AppUtils.isNullOrEmpty(subTitle)) {
            subTitleView = (AppCompatTextView) findViewById(R.id.row_header_sub);
            if(subTitleView != null) {
                subTitleView.setText(subTitle);
            }
        }
    }

    /**
     * Needs subTitleView, which bindTexts sets only when a non-empty subtitle was bound.
     */
    public void setSubTitle(String title) {
        subTitleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
