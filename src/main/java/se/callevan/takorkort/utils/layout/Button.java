/*
 * A button that, in every constructor, applies a minimum width, extra line spacing, a medium text
 * size and, from API 21 on, an elevation equal to the card elevation.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import se.callevan.hp.gratis.R;

public class Button extends AppCompatButton {
    public final void applyStyle(Context context) {
        super.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.btn_min_width));

        float spacingMultiplier = 1.0f;
        // Four dp are converted to pixels for the current screen, for example 8 px at a density of
        // 2.0. The multiplier of 1.0 keeps normal spacing, so only this fixed amount is added.
        float spacingAdd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        super.setLineSpacing(spacingAdd, spacingMultiplier);
        // getDimension already returns pixels, so the size is set in the pixel unit to avoid
        // scaling it a second time.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.default_text_medium_size));

        // setElevation exists only from Lollipop on, so older devices keep the button without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setElevation(context.getResources().getDimension(R.dimen.card_elevation));
        }
    }

    public Button(Context context) {
        super(context);
        applyStyle(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle(context);
    }
}
