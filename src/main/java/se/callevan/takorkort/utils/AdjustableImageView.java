/*
 * Keeps the drawable's aspect ratio when adjustViewBounds is on and exactly one dimension is
 * fixed: onMeasure derives the other dimension from the intrinsic size. It asks
 * parentDelaysPressedState whether any ancestor ViewGroup delays its children's pressed state. If
 * none does, the derived size is clamped to the spec size; otherwise it may exceed it.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustableImageView extends AppCompatImageView {

    /**
     * Mirrors the value passed to setAdjustViewBounds so onMeasure can read it.
     */
    public boolean adjustViewBounds;

    /**
     * Walks up the parent chain, returning true at the first ViewGroup ancestor whose
     * shouldDelayChildPressedState is true, and stops at the first parent that is not a ViewGroup.
     */
    public final boolean parentDelaysPressedState() {
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup.shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (adjustViewBounds) {
            int measuredWidth;
            int measuredHeight;

            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Example: a 200x100 drawable with exact height 300 gives width 600; with a width spec
            // size of 400 and no delaying ancestor the result is 400x300, otherwise 600x300.
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                measuredWidth = dw * heightSize / dh;
                if (!parentDelaysPressedState()) {
                    measuredWidth = Math.min(measuredWidth, widthSize);
                    measuredHeight = Math.min(heightSize, heightSize);
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    setMeasuredDimension(measuredWidth, heightSize);
                }
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Mirror case: a 200x100 drawable with exact width 300 gives height 150, clamped
                // to the height spec size only when no ancestor delays pressed state.
                measuredHeight = dh * widthSize / dw;
                if (!parentDelaysPressedState()) {
                    measuredWidth = Math.min(widthSize, widthSize);
                    measuredHeight = Math.min(measuredHeight, heightSize);
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    setMeasuredDimension(widthSize, measuredHeight);
                }
            } else {
                // When both or neither dimension is exact, the standard ImageView measurement
                // applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // The field has no initializer, so a value set here while the superclass constructor runs
        // is kept.
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }
    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
