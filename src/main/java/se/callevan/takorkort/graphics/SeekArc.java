/*
 * Draws a circular progress control: a background arc over the whole sweep, a progress arc
 * covering progress / max of that sweep, and a thumb drawable at the end of the progress.
 * initialize takes defaults and XML attributes, then clamps them. onMeasure fits a square arc into
 * the view and places the thumb. setProgress recomputes the angle and the thumb, and onDraw paints
 * both arcs and then the thumb. The thumb position needs radius, which only onMeasure sets, so a
 * thumb placed before the first measure is placed again there.
 */
package se.callevan.takorkort.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.more.AttrIds;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class SeekArc extends View {

    public Paint progressPaint;

    public Paint backgroundPaint;

    public Drawable thumb;

    /**
     * Offset of the thumb from the view center in pixels, derived from radius and the progress
     * angle.
     */
    public int thumbX;

    public int thumbY;

    public int centerX;

    public int centerY;

    /**
     * Square that both arcs are drawn in, set by onMeasure.
     */
    public RectF arcBounds = new RectF();

    public float progressAngle;

    public int max = 100;

    public int progress = 0;

    /**
     * Given in dp and multiplied by density in initialize; backgroundStrokeWidth is not scaled and
     * stays in pixels unless an attribute sets it.
     */
    public int progressStrokeWidth = 4;

    public int backgroundStrokeWidth = 8;

    public int radius;

    public int startAngle = 0;

    public int sweepAngle = 360;

    public int angleOffset = 0;

    public boolean roundedEdges = false;

    public boolean enabled = true;

    /**
     * When false, onDraw mirrors the canvas so the arcs and thumb run the other way.
     */
    public boolean clockwise = true;


    public SeekArc(Context context) {
        super(context);
        initialize(context, null, 0);
    }


    public final void initialize(Context context, AttributeSet attrs, int defStyle) {
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
        int arcColor = AppUtils.getColorCompat(context, R.color.progress_gray);
        int progressColor = AppUtils.getColorCompat(context, R.color.main_green);
        thumb = AppUtils.getDrawableCompat(context, R.drawable.seek_arc_control_selector);
        // Converts the default before attributes may override it, since getDimension already
        // returns pixels.
        progressStrokeWidth = (int) (this.progressStrokeWidth * density);

        if (attrs != null) {
            TypedArray attributesArray =
                    context.obtainStyledAttributes(attrs, AttrIds.seekArc, defStyle, 0);

            // The local variable shadows the field; the field changes only when the attribute
            // supplies a drawable.
            Drawable thumb = attributesArray.getDrawable(R.styleable.SeekArc_seekArcThumb);
            if (thumb != null) {
                this.thumb = thumb;
            }

            max = attributesArray.getInteger(R.styleable.SeekArc_seekArcMax, max);
            progress = attributesArray.getInteger(R.styleable.SeekArc_seekArcProgressValue, progress);
            progressStrokeWidth = (int) attributesArray.getDimension(R.styleable.SeekArc_seekArcProgressWidth, progressStrokeWidth);
            backgroundStrokeWidth =
                    (int) attributesArray.getDimension(R.styleable.SeekArc_seekArcArcWidth, backgroundStrokeWidth);
            startAngle = attributesArray.getInt(R.styleable.SeekArc_seekArcStartAngle, startAngle);
            sweepAngle = attributesArray.getInt(R.styleable.SeekArc_seekArcSweepAngle, sweepAngle);
            angleOffset = attributesArray.getInt(R.styleable.SeekArc_seekArcRotation, angleOffset);
            roundedEdges = attributesArray.getBoolean(R.styleable.SeekArc_seekArcRoundEdges, roundedEdges);
            enabled = attributesArray.getBoolean(R.styleable.SeekArc_seekArcUserInput, enabled);
            clockwise = attributesArray.getBoolean(R.styleable.SeekArc_seekArcClockwise, clockwise);
            arcColor = attributesArray.getColor(R.styleable.SeekArc_seekArcArcColor, arcColor);
            progressColor = attributesArray.getColor(R.styleable.SeekArc_seekArcProgressColor, progressColor);

            attributesArray.recycle();
        }

        int thumbHalfHeight = this.thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = this.thumb.getIntrinsicWidth() / 2;
        // Centres the thumb's bounds on (0,0), so translating the canvas to the thumb position
        // centres the thumb there.
        this.thumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        progress = (progress > max) ? max : progress;
        progress = (progress < 0) ? 0 : progress;

        sweepAngle = (sweepAngle > 360) ? 360 : sweepAngle;
        sweepAngle = (sweepAngle < 0) ? 0 : sweepAngle;

        // Unlike sweepAngle, a startAngle above 360 falls back to 0 rather than to 360.
        startAngle = (startAngle > 360) ? 0 : startAngle;
        startAngle = (startAngle < 0) ? 0 : startAngle;
        // A progress given in the layout shows before any setProgress.
        progressAngle = ((float) progress / max) * sweepAngle;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(arcColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        if (roundedEdges) {
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }


    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Passes pressed and focused states to a stateful thumb so it can change its look, then
        // redraws.
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }

        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (!clockwise) {
            canvas.scale(-1, 1, arcBounds.centerX(), arcBounds.centerY());
        }

        // Subtracting 90 moves angle 0 from the canvas's 3 o'clock to 12 o'clock: startAngle 0
        // with offset 0 gives -90, the top.
        final int arcStart = startAngle + angleOffset - 90;
        final int arcSweep = sweepAngle;
        canvas.drawArc(arcBounds, arcStart, arcSweep, false, backgroundPaint);
        canvas.drawArc(arcBounds, arcStart, progressAngle, false, progressPaint);
        // At progress 0 and startAngle 0 the thumb angle is 90, so thumbX is 0 and thumbY is
        // radius, and the thumb lands radius pixels above the center, at the start of the arc.
        canvas.translate(centerX - thumbX, centerY - thumbY);
        thumb.draw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Uses the smaller side so the arc is a circle. Example: 400 by 300 with left padding 20
        // gives arcWidth 280, radius 140, top 10, left 60 and center (200, 150).
        int min = Math.min(width, height);
        float top;
        float left;
        int arcWidth = min - getPaddingLeft();
        radius = arcWidth / 2;
        top = height / 2f - (arcWidth / 2f);
        left = width / 2f - (arcWidth / 2f);
        centerX = (int) (width * .5f);
        centerY = (int) (height * .5f);
        arcBounds.set(left, top, left + arcWidth, top + arcWidth);
        // The same angle formula as in setProgress, so a progress taken from the layout gets its
        // thumb once radius is known.
        int progressValue = (int) progressAngle + startAngle + angleOffset + 90;
        thumbX = (int) (radius * Math.cos(Math.toRadians(progressValue)));
        thumbY = (int) (radius * Math.sin(Math.toRadians(progressValue)));


        // super.onMeasure sets the measured size from the same getDefaultSize values used above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setProgress(int newProgress) {


        // -1 leaves progress and thumb unchanged; other values are clamped to the range 0 to max.
        // Example: max 100 and sweep 360 with 25 give progressAngle 90.
        if (newProgress != -1) {
            newProgress = (newProgress > max) ? max : newProgress;
            newProgress = (newProgress < 0) ? 0 : newProgress;
            progress = newProgress;
            progressAngle = ((float) newProgress / max) * sweepAngle;

            // The int cast drops the fraction of the angle for the thumb only; the progress arc
            // uses the float angle.
            int progressValue = (int) (startAngle + progressAngle + angleOffset + 90f);
            thumbX = (int) (radius * Math.cos(Math.toRadians(progressValue)));
            thumbY = (int) (radius * Math.sin(Math.toRadians(progressValue)));
            invalidate();
        }
    }

    public void setProgressColor(int color){
        // Applies at the next draw, because no invalidate is called here.
        progressPaint.setColor(color);
    }


    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes the seekArcStyle theme attribute to initialize as the default style when reading
        // attributes.
        initialize(context, attrs, R.attr.seekArcStyle);
    }


    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }
}
