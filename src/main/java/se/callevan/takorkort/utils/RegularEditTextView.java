/*
 * Adds no behaviour to AppCompatEditText. Its three constructors pass their arguments on
 * unchanged, so the field looks as its layout and style make it look.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field, in the regular typeface.
 */
public class RegularEditTextView extends AppCompatEditText {

    public RegularEditTextView(Context context) {
        super(context);
    }

    public RegularEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
