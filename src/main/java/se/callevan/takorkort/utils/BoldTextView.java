/*
 * Applies the asset font returned by loadBoldTypeface in every constructor; the static loader is
 * also called directly elsewhere, as for the upgrade screen's timer label.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        applyBoldTypeface();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldTypeface();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBoldTypeface();
    }

    /**
     * Reads the font from the asset file on each call; nothing is cached here.
     */
    public static Typeface loadBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(),
                "image/museosansrounded-700-webfont.ttf");
    }

    public final void applyBoldTypeface() {
        Typeface typeface = loadBoldTypeface(getContext());
        setTypeface(typeface);
    }
}
