/*
 * Custom View that draws a path of level nodes (nodePositions), their outlines (nodePaths) and the
 * links between them (linkPaths), all offset by originX and originY, which onMeasure sets.
 * approvedNodeIndex divides the map: nodes up to it are drawn completed, nextIndex (one after it)
 * is the current node, and later nodes are locked, with exam nodes in examIndexes drawn as text
 * instead of icons. Most geometry, paints and bitmaps are public fields that must be filled before
 * drawing; onDraw does nothing while transform is null. moveToNode advances the approved node and,
 * for exams, animates a path through the listener classes. Touch events pick the node nearest the
 * finger and open its IntroActivity, or the upgrade screen once lockIndex or upgradeIndex is
 * reached.
 */
package se.callevan.takorkort.levels;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.levels.ui.ClearPathsAnimatorListener;
import app.levels.ui.LevelPathAnimatorListener;
import app.game.list.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.upgrade.UpgradeActivity;

public class LevelBaseView extends View {

    /**
     * Unit direction vectors; shiftPoint compares its shift argument to UP and DOWN by reference,
     * so only these instances count as those directions.
     */
    public static final Point UP = new Point(0, -1);
    public static final Point DOWN = new Point(0, 1);
    public static final Point LEFT = new Point(-1, 0);
    public static final Point RIGHT = new Point(1, 0);

    public boolean isReady;
    public boolean isMirrored;

    public int topOffset;

    public Matrix transform;
    public int originX;
    public int originY;
    public int extraOffset;

    /**
     * Y coordinate tracked for the current node: onMeasure resets it to height + topOffset, and
     * onDraw sets it to the next node's y plus the view height.
     */
    public int currentPosition;
    public int lockIndex;
    public int nextIndex;
    /**
     * Index of the node under the finger, or -1 when none; onDraw outlines it with selectedPaint.
     */
    public int pressedIndex;
    /**
     * Index of the last completed node; -1 means none, which makes nextIndex 0 in moveToNode.
     */
    public int approvedNodeIndex;
    public int upgradeIndex;

    public Path highlightPath;
    public Path pendingPath;
    public List<Path> nodePaths;
    public List<Path> linkPaths;

    public ArrayList<Point> nodePositions;
    /**
     * Remaining-question counts keyed by node index; SparseIntArray.get returns 0 for a key that
     * was never put.
     */
    public SparseIntArray examQuestionsLeft;
    public Map<String, Integer> nodeIndexes;
    public List<Integer> examIndexes;
    public List<Level> levels;

    /*
     * Resources
     */

    public Paint iconPaint;
    public Paint lockedPaint;
    public Paint linePaint;
    public Paint completedLinePaint;
    public Paint activeLinePaint;
    public Paint selectedPaint;
    public Paint highlightPaint;

    public Paint examTitlePaint;
    public Paint examSubtitlePaint;
    public Paint examTextPaint;

    public String examTitle;
    public String examPrefix;

    public Bitmap lockedBitmap;
    public Bitmap completedBitmap;
    public Bitmap pendingBitmap;
    public Bitmap currentBitmap;
    public Bitmap upgradeBitmap;

    public LevelBaseView(Context context) {
        this(context, null);
    }

    public LevelBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Radii are clamped to between 0 and half the side length. For (0, 0, 100, 40) with rx 30 and
     * ry 30, rx stays 30 but ry becomes 20, giving straight runs of 40 horizontally and 0
     * vertically.
     */
    public static Path roundedRectPath(float left, float top, float right, float bottom, float rx, float ry) {
        Path path = new Path();

        if (rx < 0) {
            rx = 0;
        }

        if (ry < 0) {
            ry = 0;
        }

        if (rx > (right - left) / 2) {
            rx = (right - left) / 2;
        }

        if (ry > (bottom - top) / 2) {
            ry = (bottom - top) / 2;
        }

        float widthMinusCorners = (right - left) - (2 * rx);
        float heightMinusCorners = (bottom - top) - (2 * ry);

        // Starts on the right edge just below the top-right corner and traces the top-right,
        // top-left, bottom-left and bottom-right corners in that order with relative quads and
        // lines, ending back at the start before close().
        path.moveTo(right, top + ry);
        path.rQuadTo(0, -ry, -rx, -ry);
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-rx, 0, -rx, ry);
        path.rLineTo(0, heightMinusCorners);

        path.rQuadTo(0, ry, rx, ry);
        path.rLineTo(widthMinusCorners, 0);
        path.rQuadTo(rx, 0, rx, -ry);
        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }

    /**
     * Returns the first exam index, in list order, that lies beyond approvedNodeIndex, the last
     * exam index when all are passed, or 0 when there are none. With examIndexes [4, 9]: approved
     * 2 gives 4, 5 gives 9, and 12 gives 9.
     */
    private int getNearestExamIndex() {
        if (examIndexes == null || examIndexes.size() == 0) {
            return 0;
        }

        for (int index : examIndexes) {
            if (approvedNodeIndex < index) {
                return index;
            }
        }

        return examIndexes.get(examIndexes.size() - 1);
    }

    // Create a stroke paint with
    // a specific color.
    public final Paint createStrokePaint(int color) {
        // Stroke width is 26 dp converted through dpToPx, so the line thickness scales with screen
        // density.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppUtils.getColorCompat(getContext(), color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(26));
        return paint;
    }

    // Shift a given point relative
    // to the mirrored state of the view.
    public final Point shiftPoint(Point point, int radius, Point shift) {
        // The && pairs bind before ||, so extraOffset grows by radius when a mirrored view shifts
        // UP or an unmirrored view shifts DOWN; onMeasure adds extraOffset to the default height.
        if (isMirrored && shift == UP || !isMirrored && shift == DOWN) {
            extraOffset += radius;
        }

        // The point moves against the shift vector: (10, 50) with radius 20 and RIGHT becomes
        // (-10, 50), and with UP becomes (10, 70).
        int xNeg = point.x - shift.x * radius;
        int yNeg = point.y - shift.y * radius;

        return new Point(xNeg, yNeg);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density 2.75,
     * 26 dp is 71.5 + 0.5 = 72 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The indexes are updated before the early returns, so the map state advances even when no
     * animation runs; only an exam move with a following node animates.
     */
    public void moveToNode(int nodeIndex, boolean isExam) {
        approvedNodeIndex = nodeIndex;
        nextIndex = nodeIndex + 1;

        if (!isExam) {
            return;
        }

        if (nodeIndex == -1) {
            return;
        }

        // origin is the node just approved; a non-exam call returns above and nodeIndex -1 returns
        // as well, so nodeIndex here is a valid list index.
        Point origin = nodePositions.get(nodeIndex);
        if (nextIndex >= nodePositions.size()) {
            return;
        }
        Point exam = nodePositions.get(nextIndex);

        PropertyValuesHolder holderX;
        int sharedX;

        // When the two nodes share a row or column, x moves between them; otherwise x is held
        // fixed for the whole animation, at the exam node's x if the origin is itself an exam and
        // at the origin's x if not.
        if (origin.x == exam.x || origin.y == exam.y) {
            holderX = PropertyValuesHolder.ofInt("x", origin.x, exam.x);
        } else {
            sharedX = examIndexes.contains(nodeIndex) ? exam.x : origin.x;
            holderX = PropertyValuesHolder.ofInt("x", sharedX, sharedX);
        }

        PropertyValuesHolder holderY = PropertyValuesHolder.ofInt("y", origin.y, exam.y);
        // Over 800 ms, y and a radius from 2 to 27 animate together with x; the update listener is
        // given the origin, the target and whether the target is an exam node.
        PropertyValuesHolder holderRadius = PropertyValuesHolder.ofInt("radius", 2, 27);

        ValueAnimator animator = new ValueAnimator();
        animator.setValues(holderX, holderY, holderRadius);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(
                new LevelPathAnimatorListener(
                        this,
                        origin,
                        examIndexes.contains(nextIndex),
                        exam
                )
        );

        animator.addListener(new ClearPathsAnimatorListener(this));
        animator.start();
    }

    public int getApprovedNodeIndex() {
        return approvedNodeIndex;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Map<String, Integer> getNodeIndexes() {
        return nodeIndexes;
    }

    public int getNumberOfExamIndexes() {
        return examIndexes.size();
    }

    /**
     * Returns -1 with no levels and 0 while the approved index is -1 or 0; otherwise the approved
     * count over the level count, truncated. With 10 levels and approvedNodeIndex 3: 4 / 10 * 100
     * = 40.
     */
    public int getProgressPercentage() {
        if (levels == null || levels.size() == 0) {
            return -1;
        }

        if (approvedNodeIndex <= 0) {
            return 0;
        }

        float levelIndex  = approvedNodeIndex + 1;
        float levelsCount = levels.size();

        return (int) ((levelIndex / levelsCount) * 100);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (transform == null) {
            return;
        }

        // The matrix is rebuilt on every frame so all node coordinates are drawn relative to
        // (originX, originY).
        transform.reset();
        transform.postTranslate(originX, originY);
        canvas.concat(transform);

        if (approvedNodeIndex != -1) {
            // While a pendingPath animates, the link ending at the approved node is left out here
            // because pendingPath is drawn over it further down.
            int lastPathIndex = pendingPath != null ? approvedNodeIndex - 1 : approvedNodeIndex;

            for (int i = 0; i <= lastPathIndex; i++) {
                if (i < linkPaths.size()) {
                    canvas.drawPath(linkPaths.get(i), activeLinePaint);
                }
            }
        }

        // The remaining links start where the active ones stopped: at approvedNodeIndex when a
        // pendingPath exists, otherwise one past it.
        int firstPathIndex = pendingPath != null ? approvedNodeIndex : approvedNodeIndex + 1;

        for (int i = firstPathIndex; i < linkPaths.size(); i++) {
            canvas.drawPath(linkPaths.get(i), completedLinePaint);
        }

        for (int i = 0; i < nodePaths.size(); i++) {
            // Without a highlight animation the node after the approved one is also drawn with
            // highlightPaint. With approvedNodeIndex 2 that covers nodes 0 to 3, but only 0 to 2
            // while highlightPath is set.
            int limit = highlightPath == null ? 1 : 0;

            canvas.drawPath(
                    nodePaths.get(i),
                    approvedNodeIndex >= i - limit
                            ? highlightPaint
                            : linePaint
            );
        }

        if (pendingPath != null) {
            canvas.drawPath(pendingPath, activeLinePaint);
        }

        float shiftX;
        float shiftY;

        for (int i = 0; i < nodePositions.size(); i++) {
            Point node = nodePositions.get(i);

            if (i <= approvedNodeIndex) {
                if (!examIndexes.contains(i)) {
                    shiftX = node.x - completedBitmap.getWidth() / 2f;
                    shiftY = node.y - completedBitmap.getHeight() / 2f;

                    canvas.drawBitmap(completedBitmap, shiftX, shiftY, iconPaint);
                } else {
                    canvas.drawText(examTitle, node.x, node.y + dpToPx(4), examTextPaint);
                }
            } else {
                if (nextIndex == i) {
                    if (highlightPath == null) {
                        if (!examIndexes.contains(i)) {
                            // && binds before ||, so an upgrade node always gets the current-style
                            // icon, while the lock node gets it only once isReady is set.
                            boolean isCurrentLevel = isReady && nextIndex == lockIndex || nextIndex == upgradeIndex;
                            Bitmap icon;

                            if (isCurrentLevel) {
                                icon = nextIndex == upgradeIndex ? upgradeBitmap : currentBitmap;
                            } else {
                                icon = pendingBitmap;
                            }

                            shiftX = node.x - icon.getWidth() / 2f;
                            shiftY = node.y - icon.getHeight() / 2f;

                            canvas.drawBitmap(icon, shiftX, shiftY, iconPaint);
                        } else {
                            String levelTitle = levels.get(i).getTitle();
                            String levelQuestionsLeft = examPrefix + " " + examQuestionsLeft.get(i);

                            canvas.drawText(levelTitle, node.x, node.y + dpToPx(-3), examTextPaint);
                            canvas.drawText(levelQuestionsLeft, node.x, node.y + dpToPx(13), examTextPaint);
                        }
                    }

                    // Updated whether or not an icon is drawn for the next node, including while
                    // highlightPath is set.
                    currentPosition = node.y + getHeight();
                } else {
                    if (!examIndexes.contains(i)) {
                        shiftX = node.x - lockedBitmap.getWidth() / 2f;
                        shiftY = node.y - lockedBitmap.getHeight() / 2f;

                        canvas.drawBitmap(lockedBitmap, shiftX, shiftY, lockedPaint);
                    } else {
                        String levelTitle = levels.get(i).getTitle();
                        String levelQuestionsLeft = examPrefix + " " + examQuestionsLeft.get(i);

                        canvas.drawText(levelTitle, node.x, node.y + dpToPx(-3), examTitlePaint);
                        canvas.drawText(levelQuestionsLeft, node.x, node.y + dpToPx(13), examSubtitlePaint);
                    }
                }
            }
        }

        if (highlightPath != null) {
            canvas.drawPath(highlightPath, highlightPaint);
        }

        if (pressedIndex != -1) {
            canvas.drawPath(nodePaths.get(pressedIndex), selectedPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is extraOffset plus 102 dp, or plus twice that on tablets; an EXACTLY
        // spec overrides it, AT_MOST caps it, and UNSPECIFIED uses it as is. At density 2 with
        // extraOffset 100 and AT_MOST 500, defH is 304 and height 304.
        int defH = extraOffset + dpToPx(102);

        if (getResources().getBoolean(R.bool.isTablet)) {
            defH = extraOffset + (dpToPx(102) * 2);
        }

        int width      = MeasureSpec.getSize(widthMeasureSpec);
        int measuredH  = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec);

        int height = (heightSpec == MeasureSpec.EXACTLY) ? measuredH :
                    (heightSpec == MeasureSpec.AT_MOST) ? Math.min(defH, measuredH) : defH;

        currentPosition = height + topOffset;

        originX = (width / 2);
        // The origin is centred horizontally and placed 160 px from the top when mirrored or 160
        // px above the bottom otherwise; the value is in raw pixels, not dp.
        originY = isMirrored ? 160 : (height - 160);

        setMeasuredDimension(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nodePositions == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < nodePositions.size(); i++) {
                    Point point = nodePositions.get(i);
                    // Node positions are relative to the origin, so the origin is added back to
                    // compare them with the touch coordinates.
                    double dist = Math.hypot(event.getX() - (point.x + originX), event.getY() - (point.y + originY));

                    // The first node within 87 px wins; returning true claims the gesture so the
                    // ACTION_UP arrives here, while a miss returns false and the rest of the
                    // gesture is not delivered.
                    if (dist < 87.0) {
                        pressedIndex = i;
                        invalidate();
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Only completed nodes and the single next node open anything; pressing a locked
                // node just clears the press below.
                if (pressedIndex != -1 && pressedIndex <= approvedNodeIndex + 1) {
                    // Nodes at or beyond either lockIndex or upgradeIndex open the upgrade screen,
                    // and the code then falls through to the reset below.
                    if (pressedIndex >= lockIndex || pressedIndex >= upgradeIndex) {
                        Context context = getContext();
                        context.startActivity(new Intent(context, UpgradeActivity.class));
                    } else {
                        Level level = levels.get(pressedIndex);
                        // Here pressedIndex is cleared without invalidate(), so the selection
                        // outline stays until the next redraw.
                        pressedIndex = -1;

                        Intent intent = new Intent(getContext(), IntroActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("level", level);
                        intent.putExtras(bundle);

                        getContext().startActivity(intent);
                        return true;
                    }
                }

                // Falls through to reset the pressed state
            case MotionEvent.ACTION_CANCEL:
                // Reached on cancel and by fall-through from ACTION_UP; it clears the selection
                // and redraws only if a node was pressed.
                if (pressedIndex != -1) {
                    setPressed(false);
                    pressedIndex = -1;

                    invalidate();
                }

                break;
        }

        return false;
    }

    public void setNearestLevelExamQuestionsLeft(int value) {
        if (examQuestionsLeft == null) {
            return;
        }

        // The count is stored under the exam node chosen by getNearestExamIndex, which is key 0
        // when there are no exam indexes.
        examQuestionsLeft.put(getNearestExamIndex(), value);
    }
}
