/*
 * A card that inflates billboard_layout into itself and shows an image, a title and a description,
 * taken from XML attributes or set later through the setters. Each constructor reads the
 * attributes, recycles the TypedArray, inflates the layout and then calls bindContent. bindContent
 * styles the card and looks up the child views, and every setter and the click listener depend on
 * that lookup having happened.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.more.AttrIds;

import se.callevan.hp.gratis.R;

public class BillboardView extends androidx.cardview.widget.CardView {
    public AppCompatImageView imageView;
    public AppCompatTextView titleView;
    public AppCompatTextView descriptionView;
    public View clickTarget;

    /**
     * The delegated constructor has no attributes, so it binds nulls and the title and description
     * keep the layout's text. The following bindContent call then sets both to empty strings and
     * leaves the image alone.
     */
    public BillboardView(Context context) {
        this(context, null, 0);
        bindContent("", "", null);
    }

    public BillboardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The values are copied into locals inside the try, because the array is recycled in the
        // finally block even if reading an attribute throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.BillboardView, 0, 0);
        String title;
        String description;
        Drawable imgSrc;
        try {
            title = a.getString(R.styleable.BillboardView_billboardTitle);
            description = a.getString(R.styleable.BillboardView_billboardDescription);
            imgSrc = a.getDrawable(R.styleable.BillboardView_billboardImage);
        } finally {
            a.recycle();
        }

        // Inflation must come before bindContent, which finds the title, image and click-target
        // views by id inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.billboard_layout, this, true);
        bindContent(title, description, imgSrc);
    }

    public BillboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.BillboardView, 0, 0);
        String title;
        String description;
        Drawable imgSrc;
        try {
            title = a.getString(R.styleable.BillboardView_billboardTitle);
            description = a.getString(R.styleable.BillboardView_billboardDescription);
            imgSrc = a.getDrawable(R.styleable.BillboardView_billboardImage);
        } finally {
            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.billboard_layout, this, true);
        bindContent(title, description, imgSrc);
    }

    /**
     * Reapplies the card radius, elevation, zero content padding and no corner overlap on every
     * call, then refreshes the view fields. A null title or description leaves the current text,
     * while an empty string clears it. A null drawable keeps the current image.
     */
    public final void bindContent(String title, String description, Drawable imgSrc) {
        super.setRadius(getResources().getDimension(R.dimen.card_radius));
        super.setCardElevation(getResources().getDimension(R.dimen.card_elevation));
        super.setContentPadding(0, 0, 0, 0);
        super.setPreventCornerOverlap(false);
        titleView = findViewById(R.id.billboard_title);
        imageView = findViewById(R.id.billboard_img);
        clickTarget = findViewById(R.id.billboard_view);
        descriptionView = findViewById(R.id.billboard_description);
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
        if (description != null && descriptionView != null) {
            descriptionView.setText(description);
        }
        if (imgSrc != null) {
            imageView.setImageDrawable(imgSrc);
        }
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setImage(Drawable imgSrc) {
        imageView.setImageDrawable(imgSrc);
    }

    public void setImage(int imgSrc) {
        imageView.setImageResource(imgSrc);
    }

    /**
     * Clicks are routed to the billboard_view child rather than the card itself, so the listener
     * fires only for touches that reach that view.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        clickTarget.setOnClickListener(clickListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
