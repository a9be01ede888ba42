/*
 * Turns touch gestures on an ImageView into panning and pinch-zoom by editing a transformation
 * matrix. One finger going down starts a drag, and a second finger far enough from the first
 * starts a zoom. Lifting any finger ends the gesture. Each move rebuilds the matrix from the copy
 * saved when the gesture began and applies it to the view, so changes never pile up from frame to
 * frame. The matrix, the saved copy, the start point, the midpoint, the start distance and the
 * mode are state kept across calls for one view.
 */
package app.game.list;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageZoomTouchListener implements android.view.View.OnTouchListener {

    public static final String TAG = ImageZoomTouchListener.class.getSimpleName();

    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    public int mode = NONE;

    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public double startDistance = 1f;


    /**
     * Gives the straight-line distance between pointers 0 and 1, so the event must carry at least
     * two pointers; pointers at (0,0) and (3,4) give 5.
     */
    public final double spacing(MotionEvent event){

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent rawEvent) {
        ImageView imageView = (ImageView) view;
        // The MATRIX scale type is needed, otherwise the view ignores the image matrix set at the
        // end of this method.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        String[] event = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN"
                , "POINTER_UP", "7?", "8?", "9?"};

        // Masking drops the pointer-index bits, so a second finger going down is read as
        // ACTION_POINTER_DOWN rather than as a larger combined value.
        int eventEnd = rawEvent.getAction() & MotionEvent.ACTION_MASK;
        String actionName = event[eventEnd];

        for (int i = 0; i < rawEvent.getPointerCount(); i++) {
            int id = rawEvent.getPointerId(i);
            float x = rawEvent.getX(i);
            float y = rawEvent.getY(i);
        }

        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                savedMatrix.set(matrix);
                startPoint.set(rawEvent.getX(), rawEvent.getY());

                mode = DRAG;

                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                startDistance = spacing(rawEvent);

                // Fingers closer than 5 pixels are ignored, which leaves the mode at DRAG and
                // keeps a near-zero divisor out of the scale calculation.
                if (startDistance > 5f) {

                    savedMatrix.set(matrix);

                    midPoint.set(((rawEvent.getX(0) + rawEvent.getX(1))/2),
                            ((rawEvent.getY(0) + rawEvent.getY(1))/2));

                    mode = ZOOM;

                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:

                mode = NONE;

                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) {

                    // Resetting to the saved matrix makes the translation the total offset since
                    // the finger went down, rather than adding to earlier moves.
                    matrix.set(savedMatrix);

                    matrix.postTranslate(rawEvent.getX() - startPoint.x,
                            rawEvent.getY() - startPoint.y);

                } else if (mode == ZOOM) {

                    double endDistance = spacing(rawEvent);

                    if (endDistance > 5f) {

                        matrix.set(savedMatrix);

                        // The scale is the ratio of the current finger spread to the starting one:
                        // fingers 100 apart that move to 150 give 1.5, applied around the midpoint
                        // saved at POINTER_DOWN.
                        float scale = (float) (endDistance / startDistance);

                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }

                }

                break;
        }

        imageView.setImageMatrix(matrix);

        return true;
    }
}
