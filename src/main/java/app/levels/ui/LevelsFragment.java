/*
 * Builds the level chart once the view exists and refreshes progress each time the fragment
 * resumes. onViewCreated reads the level list from the arguments and finds the first unavailable
 * level. It then configures the LevelBaseView's paints, bitmaps and text sizes and lays out node
 * positions, node shapes and link paths. It also maps each chapter and level pair to a node index.
 * onResume builds on that state: it scrolls to the current level, moves the view to the approved
 * node stored in shared preferences, and sets the progress bar value and colour.
 */
package app.levels.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.LevelBaseView;
import se.callevan.takorkort.utils.BoldTextView;

/**
 * LevelsFragment shows the entire level chart.
 */
public class LevelsFragment extends Fragment {
    public ScrollView scrollView;
    public LevelBaseView levelBaseView;
    public ProgressBar progressBar;
    /**
     * Set at the end of onViewCreated and used as the denominator for the progress percentage.
     */
    public int levelCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_levels, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the scroll until this method has returned, so it runs after moveToNode
        // below.
        scrollView.post(new ScrollToCurrentLevelRunnable(this));

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getActivity());
        // Read as chapter index at [0] and level index at [1]; a third entry, when present, is 1
        // for an exam.
        int[] currentNode = sharedPreferencesHelper.getApprovedNode();
        int index = -1;
        // A level index of -1 leaves index at -1. A key missing from the map falls back to node 0,
        // so an unknown approved level shows as the first node.
        if (currentNode[1] != -1 && levelBaseView.getNodeIndexes() != null) {
            Integer resultIndex = levelBaseView
                    .getNodeIndexes()
                    .get(currentNode[0] + "_" + currentNode[1]);
            index = (resultIndex != null ? resultIndex : 0);
        }

        // Only a three-element array ending in 1 counts as an exam; a two-element array is never
        // one.
        boolean isExam = currentNode.length == 3 && currentNode[2] == 1;
        levelBaseView.setNearestLevelExamQuestionsLeft(sharedPreferencesHelper
                .getWrongAnsweredQuestions(currentNode[0]).size());
        levelBaseView.moveToNode(index, isExam);

        int percentage = AppUtils.getPercentage(levelBaseView.getApprovedNodeIndex(), levelCount);
        // Zero becomes 2 and then 3, and every other result gets one added, so a non-zero bar is
        // always shown. A result of 50 shows as 51.
        if (percentage == 0) percentage = 2;
        percentage++;

        progressBar.setProgress(percentage);

        // Above 75 is green, 25 or below is red, and 26 to 75 is yellow; after the bump, a zero
        // result always lands in red.
        if (percentage > 75) {
            Context context = progressBar.getContext();
            Drawable green = AppUtils.getDrawableCompat(context, R.drawable.progressbar_green);
            progressBar.setProgressDrawable(green);
        } else if (percentage <= 25) {
            Context context = progressBar.getContext();
            Drawable red = AppUtils.getDrawableCompat(context, R.drawable.progressbar_red);
            progressBar.setProgressDrawable(red);
        } else {
            Context context = progressBar.getContext();
            Drawable yellow = AppUtils.getDrawableCompat(context, R.drawable.progressbar_yellow);
            progressBar.setProgressDrawable(yellow);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, a level list or an attached activity, the chart is left unbuilt and
        // levelCount stays 0.
        if (args == null) return;
        List<Level> levels = args.getParcelableArrayList("arg_levels");
        if (levels == null || getActivity() == null) return;

        scrollView = view.findViewById(R.id.levelsScrollView);
        levelBaseView = view.findViewById(R.id.levelsBaseView);
        progressBar = view.findViewById(R.id.progressbar);

        scrollView.setSmoothScrollingEnabled(true);

        // index of the first level that is not available, or the level count
        int lockIndex = levels.size();
        int upgradeIndex = levels.size();

        // Stops at the first level whose notAvailable flag is TRUE; a null flag counts as
        // available. For levels 0-4 available and 5 locked, both indexes become 5.
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getNotAvailable() != null &&
                    levels.get(i).getNotAvailable()) {
                lockIndex = i;
                upgradeIndex = i;
                break;
            }
        }

        Context context = getActivity();
        int[] selectedNode = new SharedPreferencesHelper(context).getApprovedNode();
        levelBaseView.extraOffset = 0;
        levelBaseView.levels = levels;
        // step directions, repeated for every six nodes
        Point[] directions = new Point[6];
        // The loop indexes this with i % 6 for the level at list position i + 2, except right
        // after an exam, where directions[1] (DOWN) is forced.
        directions[0] = LevelBaseView.LEFT;
        directions[1] = LevelBaseView.DOWN;
        directions[2] = LevelBaseView.RIGHT;
        directions[3] = LevelBaseView.RIGHT;
        directions[4] = LevelBaseView.DOWN;
        directions[5] = LevelBaseView.LEFT;
        Resources resources = context.getResources();
        levelBaseView.isMirrored = false;
        levelBaseView.examIndexes = new ArrayList<>();
        levelBaseView.linePaint = new Paint();
        levelBaseView.completedLinePaint = levelBaseView.createStrokePaint(R.color.levels_color);
        levelBaseView.selectedPaint = new Paint();
        levelBaseView.iconPaint = new Paint();
        levelBaseView.examTitlePaint = new Paint();
        levelBaseView.examSubtitlePaint = new Paint();
        levelBaseView.examTextPaint = new Paint();
        levelBaseView.highlightPaint = new Paint();
        levelBaseView.lockedPaint = new Paint();
        levelBaseView.examQuestionsLeft = new SparseIntArray();
        levelBaseView.activeLinePaint = levelBaseView.createStrokePaint(R.color.main_green);
        levelBaseView.lockIndex = lockIndex;
        levelBaseView.upgradeIndex = upgradeIndex;
        // The chart is ready only when the first level is available, i.e. lockIndex > 0.
        levelBaseView.isReady = lockIndex > 0;
        // The local exam title is only used to size examTitlePaint. The view's examTitle field
        // instead holds the approved text.
        String examTitle = resources.getString(R.string.levels_exam_title);
        levelBaseView.examPrefix = resources.getString(R.string.levels_exam_questions_left);
        levelBaseView.examTitle = resources.getString(R.string.levels_exam_approved);

        // text sizes are scaled so that each text fits a fixed width
        levelBaseView.examTitlePaint.setAntiAlias(true);
        levelBaseView.examTitlePaint.setTypeface(BoldTextView.loadBoldTypeface(levelBaseView.getContext()));
        Rect bounds = new Rect();
        levelBaseView.examTitlePaint.getTextBounds(examTitle, 0, examTitle.length(), bounds);
        // Size is computed from bounds measured at the paint's previous size. For example, a
        // 10-character title measuring 200 px with dpToPx(84) = 252 gets 10 × 252 / 200 = 12.6.
        levelBaseView.examTitlePaint.setTextSize(
                (float) (examTitle.length() * levelBaseView.dpToPx(84)) / bounds.width());
        levelBaseView.examTitlePaint.getTextBounds(examTitle, 0, examTitle.length(), bounds);
        levelBaseView.examTitlePaint.setTextAlign(Paint.Align.CENTER);
        levelBaseView.examTitlePaint.setColor(AppUtils.getColorCompat(context, R.color.basic_txt_color));

        levelBaseView.examSubtitlePaint.setAntiAlias(true);
        // Loads the subtitle font from the app's assets; the path must name an existing asset or
        // creating the typeface fails.
        levelBaseView.examSubtitlePaint.setTypeface(Typeface.createFromAsset(
                levelBaseView.getContext().getAssets(), "image/museosansrounded-500-webfont.ttf"));
        String questionsLeftText = levelBaseView.examPrefix;
        levelBaseView.examSubtitlePaint.getTextBounds(questionsLeftText, 0, questionsLeftText.length(), bounds);
        // Same scaling as the title, but toward a 64 dp target and based on examPrefix alone.
        levelBaseView.examSubtitlePaint.setTextSize(
                (float) (levelBaseView.dpToPx(64) * levelBaseView.examPrefix.length()) / bounds.width());
        questionsLeftText = levelBaseView.examPrefix;
        levelBaseView.examSubtitlePaint.getTextBounds(questionsLeftText, 0, questionsLeftText.length(), bounds);
        levelBaseView.examSubtitlePaint.setTextAlign(Paint.Align.CENTER);
        levelBaseView.examSubtitlePaint.setColor(AppUtils.getColorCompat(context, R.color.basic_txt_color));

        levelBaseView.examTextPaint.setAntiAlias(true);
        levelBaseView.examTextPaint.setTypeface(BoldTextView.loadBoldTypeface(levelBaseView.getContext()));
        String approvedText = levelBaseView.examTitle;
        levelBaseView.examTextPaint.getTextBounds(approvedText, 0, approvedText.length(), bounds);
        // Same 84 dp scaling as the title paint, applied to the approved text, which is drawn in
        // white.
        levelBaseView.examTextPaint.setTextSize(
                (float) (levelBaseView.dpToPx(84) * levelBaseView.examTitle.length()) / bounds.width());
        approvedText = levelBaseView.examTitle;
        levelBaseView.examTextPaint.getTextBounds(approvedText, 0, approvedText.length(), bounds);
        levelBaseView.examTextPaint.setTextAlign(Paint.Align.CENTER);
        levelBaseView.examTextPaint.setColor(AppUtils.getColorCompat(context, R.color.white));

        levelBaseView.linePaint.setColor(AppUtils.getColorCompat(context, R.color.levels_color));
        levelBaseView.linePaint.setAntiAlias(true);
        levelBaseView.linePaint.setStyle(Paint.Style.FILL);
        levelBaseView.highlightPaint.setColor(AppUtils.getColorCompat(context, R.color.main_green));
        levelBaseView.highlightPaint.setAntiAlias(true);
        levelBaseView.highlightPaint.setStyle(Paint.Style.FILL);
        levelBaseView.highlightPaint.setStrokeWidth(30.0F);
        levelBaseView.selectedPaint.setColor(AppUtils.getColorCompat(context, R.color.transparent_white));
        levelBaseView.selectedPaint.setAntiAlias(true);
        levelBaseView.iconPaint.setAntiAlias(true);
        // SRC_IN keeps each bitmap's alpha and replaces its colour with the lock colour, so any
        // icon drawn with lockedPaint is recoloured.
        levelBaseView.lockedPaint.setColorFilter(new PorterDuffColorFilter(
                AppUtils.getColorCompat(context, R.color.levels_lock_color), PorterDuff.Mode.SRC_IN));

        // Resets the chart state, where -1 means no pressed or approved node and null paths mean
        // no animation in progress.
        levelBaseView.nodePositions = new ArrayList<>();
        levelBaseView.nodeIndexes = new LinkedHashMap<>();
        levelBaseView.pressedIndex = -1;
        levelBaseView.approvedNodeIndex = -1;
        levelBaseView.pendingPath = null;
        levelBaseView.highlightPath = null;

        // Distance between consecutive nodes; node circles use a 27 dp radius.
        int step = levelBaseView.dpToPx(92);
        Point firstPoint = new Point(0, 0);
        Path firstCircle = new Path();
        firstCircle.addCircle(firstPoint.x, firstPoint.y, levelBaseView.dpToPx(27), Path.Direction.CW);
        // The first two nodes are fixed: the origin, then one step DOWN, joined by a single line.
        Point lastPoint = levelBaseView.shiftPoint(firstPoint, step, LevelBaseView.DOWN);
        Path secondCircle = new Path();
        secondCircle.addCircle(lastPoint.x, lastPoint.y, levelBaseView.dpToPx(27), Path.Direction.CW);
        Path firstLine = new Path();
        firstLine.moveTo(firstPoint.x, firstPoint.y);
        firstLine.lineTo(lastPoint.x, lastPoint.y);
        ArrayList<Path> linePaths = new ArrayList<>();
        levelBaseView.linkPaths = linePaths;
        // A copy is stored, as are the loop's line paths below.
        linePaths.add(new Path(firstLine));
        ArrayList<Path> nodePaths = new ArrayList<>();
        levelBaseView.nodePaths = nodePaths;
        nodePaths.add(firstCircle);
        levelBaseView.nodePaths.add(secondCircle);
        levelBaseView.nodePositions.add(firstPoint);
        levelBaseView.nodePositions.add(lastPoint);

        levelBaseView.lockedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_levels_lock_24dp);
        levelBaseView.completedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_check_white_24dp);
        levelBaseView.pendingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_play_circle_filled_white_48dp);
        levelBaseView.currentBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_access_time_white_48dp);
        levelBaseView.upgradeBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_play_circle_filled_white_48dp);

        // The list needs at least two levels, because both are read before the loop.
        Level firstLevel = levelBaseView.levels.get(0);
        Level secondLevel = levelBaseView.levels.get(1);
        // Keys take the form chapter_level, so chapter 2 level 5 gives "2_5". A duplicate key
        // overwrites the earlier index.
        levelBaseView.nodeIndexes.put(firstLevel.getChapterIndex() + "_" + firstLevel.getLevelIndex(), 0);
        levelBaseView.nodeIndexes.put(secondLevel.getChapterIndex() + "_" + secondLevel.getLevelIndex(), 1);

        // Exam nodes are rounded rectangles 276 dp wide (138 dp each side of x = 0) and 66 dp
        // tall, with 40 dp corners.
        int examHalfWidth = levelBaseView.dpToPx(138);
        int examTopOffset = levelBaseView.dpToPx(33);
        int examBottomOffset = levelBaseView.dpToPx(33);
        int examCornerRadius = levelBaseView.dpToPx(40);
        // When set, the next regular node steps DOWN instead of following its pattern direction.
        boolean afterExam = false;
        // Covers list positions 2 to size - 1, so i is always two less than the level's index.
        for (int i = 0; i < levelBaseView.levels.size() - 2; i++) {
            List<Level> allLevels = levelBaseView.levels;
            int levelIndex = i + 2;
            Level level = allLevels.get(levelIndex);
            levelBaseView.nodeIndexes.put(level.getChapterIndex() + "_" + level.getLevelIndex(), levelIndex);
            Path nodePath = new Path();
            Path linePath = new Path();
            linePath.moveTo(lastPoint.x, lastPoint.y);
            Point nodePoint;
            // Types 3 and 4 are laid out as exams; every other type gets a circle node.
            if (level.getType() != 4 && level.getType() != 3) {
                // For example, i = 7 gives 7 % 6 = 1, which picks DOWN.
                nodePoint = levelBaseView.shiftPoint(lastPoint, step, directions[afterExam ? 1 : i % 6]);
                linePath.lineTo(nodePoint.x, nodePoint.y);
                nodePath.addCircle(nodePoint.x, nodePoint.y, levelBaseView.dpToPx(27), Path.Direction.CW);
                lastPoint = nodePoint;
                afterExam = false;
            } else {
                // exam levels are drawn as a centered rounded rectangle
                levelBaseView.examIndexes.add(levelIndex);
                lastPoint = levelBaseView.shiftPoint(lastPoint, step, directions[1]);
                linePath.lineTo(lastPoint.x, lastPoint.y);
                int y = lastPoint.y;
                float cornerRadius = examCornerRadius;
                nodePath = LevelBaseView.roundedRectPath(-examHalfWidth, y + examTopOffset, examHalfWidth,
                        y - examBottomOffset, cornerRadius, cornerRadius);
                // The exam's recorded position is centred at x = 0 on its row, while lastPoint
                // moves sideways to a column chosen by (i + 1) % 6. Values 0 or 1 go to +92 dp, 2
                // or 5 to 0, and 3 or 4 to -92 dp. For example, i = 3 gives 4, so x = -92 dp.
                nodePoint = new Point(0, lastPoint.y);
                int column = (i + 1) % 6;
                if (column == 0 || column == 1) {
                    lastPoint = new Point(levelBaseView.dpToPx(92), lastPoint.y);
                }
                if (column == 2 || column == 5) {
                    lastPoint = new Point(0, lastPoint.y);
                }
                if (column == 3 || column == 4) {
                    lastPoint = new Point(-levelBaseView.dpToPx(92), lastPoint.y);
                }
                // The link path gets a second, horizontal segment from the exam's row to the next
                // start point.
                linePath.lineTo(lastPoint.x, lastPoint.y);
                afterExam = true;
            }
            // Only loop levels can match. If the approved level is one of the first two,
            // currentPosition is not set here; when set, it is one step (92 dp) above the node's
            // y.
            if (level.getChapterIndex() == selectedNode[0] && level.getLevelIndex() == selectedNode[1]) {
                levelBaseView.currentPosition = nodePoint.y - levelBaseView.dpToPx(92);
            }
            // nodePositions and nodePaths hold one entry per level in list order, while
            // linkPaths[k] is the link into level k + 1.
            levelBaseView.nodePositions.add(nodePoint);
            levelBaseView.linkPaths.add(new Path(linePath));
            levelBaseView.nodePaths.add(nodePath);
        }
        levelBaseView.transform = new Matrix();

        view.findViewById(R.id.levels_reset).setOnClickListener(new ResetLevelsClickListener(this));
        // Set only after a full build, so an early return leaves it at 0.
        levelCount = levels.size();
    }
}
