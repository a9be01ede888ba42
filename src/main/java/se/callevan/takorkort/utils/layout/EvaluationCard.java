/*
 * A card holding a four-element row of a left icon, a title, an info text and a right icon, set up
 * from FourElementRowView XML attributes. The constructor inflates the row, reads the attributes
 * and then fills the views. The setters change single parts afterwards, and setTitle hides the
 * whole card when given no title.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.more.AttrIds;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class EvaluationCard extends androidx.cardview.widget.CardView {
    public TextView titleView;
    public TextView infoView;
    public ImageView iconView;
    public ImageView rightIconView;

    public EvaluationCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating first means the child views already exist for the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.row_four_elements, this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.FourElementRowView, 0, 0);
        String title;
        String info;
        Drawable src;
        int colorId;
        boolean showRightIcon;
        try {
            title = a.getString(R.styleable.FourElementRowView_rowTitle);
            info = a.getString(R.styleable.FourElementRowView_rowInfo);
            src = a.getDrawable(R.styleable.FourElementRowView_rowIcon);
            // Without a color attribute the default text_header is returned, so the icon is tinted
            // even when the XML sets no color.
            colorId = a.getResourceId(R.styleable.FourElementRowView_rowIconColor, R.color.text_header);
            showRightIcon = a.getBoolean(R.styleable.FourElementRowView_rowRightIconVisible, true);
        } finally {
            a.recycle();
        }

        titleView = findViewById(R.id.row_four_elements_title);
        infoView = findViewById(R.id.row_four_elements_info);
        iconView = findViewById(R.id.row_four_elements_icon);
        rightIconView = findViewById(R.id.row_four_elements_right_icon);
        // INVISIBLE keeps the right icon's space, so the other elements do not shift when it is
        // hidden.
        rightIconView.setVisibility(showRightIcon ? View.VISIBLE : View.INVISIBLE);

        if (title != null) {
            titleView.setText(title);
        }
        if (info != null) {
            infoView.setText(info);
        }
        if (src != null) {
            iconView.setImageDrawable(src);
        }
        if (colorId > 0) {
            // SRC_IN replaces the icon's own colors with the tint while keeping its shape.
            iconView.setColorFilter(AppUtils.getColorCompat(getContext(), colorId), PorterDuff.Mode.SRC_IN);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setTitle(String title) {
        // A null or empty title hides the whole card instead of showing an empty row. A later
        // non-empty title sets the text but does not make the card visible again.
        if (AppUtils.isNullOrEmpty(title)) {
            setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
    }
}
