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
    public int levelCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_levels, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollView.post(new ScrollToCurrentLevelRunnable(this));

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getActivity());
        int[] currentNode = sharedPreferencesHelper.getApprovedNode();
        int index = -1;
        if (currentNode[1] != -1 && levelBaseView.getNodeIndexes() != null) {
            Integer resultIndex = levelBaseView
                    .getNodeIndexes()
                    .get(currentNode[0] + "_" + currentNode[1]);
            index = (resultIndex != null ? resultIndex : 0);
        }

        boolean isExam = currentNode.length == 3 && currentNode[2] == 1;
        levelBaseView.setNearestLevelExamQuestionsLeft(sharedPreferencesHelper
                .getWrongAnsweredQuestions(currentNode[0]).size());
        levelBaseView.moveToNode(index, isExam);

        int percentage = AppUtils.getPercentage(levelBaseView.getApprovedNodeIndex(), levelCount);
        if (percentage == 0) percentage = 2;
        percentage++;

        progressBar.setProgress(percentage);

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

        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getNotAvailable() != null &&
                    levels.get(i).getNotAvailable()) {
                lockIndex = i;
                upgradeIndex = i;
                break;
            }
        }

        Context context = getActivity();
        int[] selectedNode = {0, -1};
        levelBaseView.animationProgress = 0;
        levelBaseView.levels = levels;
        // step directions, repeated for every six nodes
        Point[] directions = new Point[6];
        directions[0] = LevelBaseView.OUTER_STEP;
        directions[1] = LevelBaseView.MIDDLE_STEP;
        directions[2] = LevelBaseView.INNER_STEP;
        directions[3] = LevelBaseView.INNER_STEP;
        directions[4] = LevelBaseView.MIDDLE_STEP;
        directions[5] = LevelBaseView.OUTER_STEP;
        Resources resources = context.getResources();
        levelBaseView.animating = false;
        levelBaseView.examNodeIndexes = new ArrayList<>();
        levelBaseView.nodePaint = new Paint();
        levelBaseView.levelsColor = levelBaseView.resolveColor(R.color.levels_color);
        levelBaseView.transparentPaint = new Paint();
        levelBaseView.iconPaint = new Paint();
        levelBaseView.examTitlePaint = new Paint();
        levelBaseView.questionsLeftPaint = new Paint();
        levelBaseView.approvedPaint = new Paint();
        levelBaseView.approvedNodePaint = new Paint();
        levelBaseView.lockPaint = new Paint();
        levelBaseView.nodeStates = new SparseIntArray();
        levelBaseView.mainGreenColor = levelBaseView.resolveColor(R.color.main_green);
        levelBaseView.lockIndex = lockIndex;
        levelBaseView.upgradeIndex = upgradeIndex;
        levelBaseView.hasAvailableLevels = lockIndex > 0;
        String examTitle = resources.getString(R.string.levels_exam_title);
        levelBaseView.examQuestionsLeftText = resources.getString(R.string.levels_exam_questions_left);
        levelBaseView.examApprovedText = resources.getString(R.string.levels_exam_approved);

        // text sizes are scaled so that each text fits a fixed width
        levelBaseView.examTitlePaint.setAntiAlias(true);
        levelBaseView.examTitlePaint.setTypeface(BoldTextView.getTypeface(levelBaseView.getContext()));
        Rect bounds = new Rect();
        levelBaseView.examTitlePaint.getTextBounds(examTitle, 0, examTitle.length(), bounds);
        levelBaseView.examTitlePaint.setTextSize(
                (float) (examTitle.length() * levelBaseView.dpToPx(84)) / bounds.width());
        levelBaseView.examTitlePaint.getTextBounds(examTitle, 0, examTitle.length(), bounds);
        levelBaseView.examTitlePaint.setTextAlign(Paint.Align.CENTER);
        levelBaseView.examTitlePaint.setColor(AppUtils.getColorCompat(context, R.color.basic_txt_color));

        levelBaseView.questionsLeftPaint.setAntiAlias(true);
        levelBaseView.questionsLeftPaint.setTypeface(Typeface.createFromAsset(
                levelBaseView.getContext().getAssets(), "image/museosansrounded-500-webfont.ttf"));
        String questionsLeftText = levelBaseView.examQuestionsLeftText;
        levelBaseView.questionsLeftPaint.getTextBounds(questionsLeftText, 0, questionsLeftText.length(), bounds);
        levelBaseView.questionsLeftPaint.setTextSize(
                (float) (levelBaseView.dpToPx(64) * levelBaseView.examQuestionsLeftText.length()) / bounds.width());
        questionsLeftText = levelBaseView.examQuestionsLeftText;
        levelBaseView.questionsLeftPaint.getTextBounds(questionsLeftText, 0, questionsLeftText.length(), bounds);
        levelBaseView.questionsLeftPaint.setTextAlign(Paint.Align.CENTER);
        levelBaseView.questionsLeftPaint.setColor(AppUtils.getColorCompat(context, R.color.basic_txt_color));

        levelBaseView.approvedPaint.setAntiAlias(true);
        levelBaseView.approvedPaint.setTypeface(BoldTextView.getTypeface(levelBaseView.getContext()));
        String approvedText = levelBaseView.examApprovedText;
        levelBaseView.approvedPaint.getTextBounds(approvedText, 0, approvedText.length(), bounds);
        levelBaseView.approvedPaint.setTextSize(
                (float) (levelBaseView.dpToPx(84) * levelBaseView.examApprovedText.length()) / bounds.width());
        approvedText = levelBaseView.examApprovedText;
        levelBaseView.approvedPaint.getTextBounds(approvedText, 0, approvedText.length(), bounds);
        levelBaseView.approvedPaint.setTextAlign(Paint.Align.CENTER);
        levelBaseView.approvedPaint.setColor(AppUtils.getColorCompat(context, R.color.white));

        levelBaseView.nodePaint.setColor(AppUtils.getColorCompat(context, R.color.levels_color));
        levelBaseView.nodePaint.setAntiAlias(true);
        levelBaseView.nodePaint.setStyle(Paint.Style.FILL);
        levelBaseView.approvedNodePaint.setColor(AppUtils.getColorCompat(context, R.color.main_green));
        levelBaseView.approvedNodePaint.setAntiAlias(true);
        levelBaseView.approvedNodePaint.setStyle(Paint.Style.FILL);
        levelBaseView.approvedNodePaint.setStrokeWidth(30.0F);
        levelBaseView.transparentPaint.setColor(AppUtils.getColorCompat(context, R.color.transparent_white));
        levelBaseView.transparentPaint.setAntiAlias(true);
        levelBaseView.iconPaint.setAntiAlias(true);
        levelBaseView.lockPaint.setColorFilter(new PorterDuffColorFilter(
                AppUtils.getColorCompat(context, R.color.levels_lock_color), PorterDuff.Mode.SRC_IN));

        levelBaseView.nodePoints = new ArrayList<>();
        levelBaseView.nodeIndexes = new LinkedHashMap<>();
        levelBaseView.selectedNodeIndex = -1;
        levelBaseView.animatedNodeIndex = -1;
        levelBaseView.pendingPath = null;
        levelBaseView.highlightPath = null;

        int step = levelBaseView.dpToPx(92);
        Point firstPoint = new Point(step * 0, 0);
        Path firstCircle = new Path();
        firstCircle.addCircle(firstPoint.x, firstPoint.y, levelBaseView.dpToPx(27), Path.Direction.CW);
        Point lastPoint = levelBaseView.offsetPoint(firstPoint, step, LevelBaseView.MIDDLE_STEP);
        Path secondCircle = new Path();
        secondCircle.addCircle(lastPoint.x, lastPoint.y, levelBaseView.dpToPx(27), Path.Direction.CW);
        Path firstLine = new Path();
        firstLine.moveTo(firstPoint.x, firstPoint.y);
        firstLine.lineTo(lastPoint.x, lastPoint.y);
        ArrayList<Path> linePaths = new ArrayList<>();
        levelBaseView.linePaths = linePaths;
        linePaths.add(new Path(firstLine));
        ArrayList<Path> nodePaths = new ArrayList<>();
        levelBaseView.nodePaths = nodePaths;
        nodePaths.add(firstCircle);
        levelBaseView.nodePaths.add(secondCircle);
        levelBaseView.nodePoints.add(firstPoint);
        levelBaseView.nodePoints.add(lastPoint);

        levelBaseView.lockBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_levels_lock_24dp);
        levelBaseView.checkBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_check_white_24dp);
        levelBaseView.playBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_play_circle_filled_white_48dp);
        levelBaseView.timeBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_access_time_white_48dp);
        levelBaseView.examPlayBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_play_circle_filled_white_48dp);

        Level firstLevel = levelBaseView.levels.get(0);
        Level secondLevel = levelBaseView.levels.get(1);
        levelBaseView.nodeIndexes.put(firstLevel.getChapterIndex() + "_" + firstLevel.getLevelIndex(), 0);
        levelBaseView.nodeIndexes.put(secondLevel.getChapterIndex() + "_" + secondLevel.getLevelIndex(), 1);

        int examHalfWidth = levelBaseView.dpToPx(138);
        int examTopOffset = levelBaseView.dpToPx(33);
        int examBottomOffset = levelBaseView.dpToPx(33);
        int examCornerRadius = levelBaseView.dpToPx(40);
        boolean afterExam = false;
        for (int i = 0; i < levelBaseView.levels.size() - 2; i++) {
            List<Level> allLevels = levelBaseView.levels;
            int levelIndex = i + 2;
            Level level = allLevels.get(levelIndex);
            levelBaseView.nodeIndexes.put(level.getChapterIndex() + "_" + level.getLevelIndex(), levelIndex);
            Path nodePath = new Path();
            Path linePath = new Path();
            linePath.moveTo(lastPoint.x, lastPoint.y);
            Point nodePoint;
            if (level.getType() != 4 && level.getType() != 3) {
                nodePoint = levelBaseView.offsetPoint(lastPoint, step, directions[afterExam ? 1 : i % 6]);
                linePath.lineTo(nodePoint.x, nodePoint.y);
                nodePath.addCircle(nodePoint.x, nodePoint.y, levelBaseView.dpToPx(27), Path.Direction.CW);
                lastPoint = nodePoint;
                afterExam = false;
            } else {
                // exam levels are drawn as a centered rounded rectangle
                levelBaseView.examNodeIndexes.add(levelIndex);
                lastPoint = levelBaseView.offsetPoint(lastPoint, step, directions[1]);
                linePath.lineTo(lastPoint.x, lastPoint.y);
                int y = lastPoint.y;
                float cornerRadius = examCornerRadius;
                nodePath = LevelBaseView.createRoundedRect(-examHalfWidth, y + examTopOffset, examHalfWidth,
                        y - examBottomOffset, cornerRadius, cornerRadius);
                nodePoint = new Point(0, lastPoint.y + 0);
                int column = (i + 1) % 6;
                if (column == 0 || column == 1) {
                    lastPoint = new Point(levelBaseView.dpToPx(92) + 0, lastPoint.y);
                }
                if (column == 2 || column == 5) {
                    lastPoint = new Point(0, lastPoint.y);
                }
                if (column == 3 || column == 4) {
                    lastPoint = new Point(0 - levelBaseView.dpToPx(92), lastPoint.y);
                }
                linePath.lineTo(lastPoint.x, lastPoint.y);
                afterExam = true;
            }
            if (level.getChapterIndex() == selectedNode[0] && level.getLevelIndex() == selectedNode[1]) {
                levelBaseView.currentPosition = nodePoint.y - levelBaseView.dpToPx(92);
            }
            levelBaseView.nodePoints.add(nodePoint);
            levelBaseView.linePaths.add(new Path(linePath));
            levelBaseView.nodePaths.add(nodePath);
        }
        levelBaseView.matrix = new Matrix();

        view.findViewById(R.id.levels_reset).setOnClickListener(new ResetLevelsClickListener(this));
        levelCount = levels.size();
    }
}
