/*
 * Exam overview screen. On every resume it redraws a line chart of past exam percentages, loaded
 * from the "examChart" file, and rebuilds the exam rows grouped per chapter from the database for
 * the current language. chart and examContainer are bound in onViewCreated, which must run before
 * onResume uses them. Every row shares one ExamRowClickListener, and startActivity is overridden
 * to add a slide-in transition to launches from this fragment.
 */
package app.exam;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import app.results.model.AnswerRecord;
import app.results.model.ResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ExamRowView;
import se.callevan.takorkort.utils.layout.RowHeader;

public class ExamListFragment extends Fragment {
    /**
     * Cleared and refilled on each onResume, so rows do not pile up across resumes.
     */
    public LinearLayout examContainer;

    /**
     * One listener instance for every row; it learns the exam from the clicked view.
     */
    public final View.OnClickListener rowClickListener = new ExamRowClickListener(this);

    public LineChart chart;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.exam_main_layout, viewGroup, false);
    }

    public void onResume() {
        List<Integer> list;
        CardGroupView cardGroupView;
        super.onResume();
        // A detached fragment has no activity for the file, database and resource work below.
        if (getActivity() == null) {
            return;
        }
        
        FileHelper helper = new FileHelper(getActivity());
        ResultSet answers;
        // Any load failure replaces the results with an empty set and writes it back to
        // "examChart", overwriting the stored data. answers can still be null if load returns null
        // without throwing.
        try {
            answers = helper.load("examChart", ResultSet.class);
        } catch (Exception e) {
            answers = new ResultSet();
            helper.save(answers.toString(), "examChart");
        }
        // The chart gets at least two points. No results draw a flat line at 0. A single result r
        // becomes (0, r), so one 80 draws a line rising from 0 to 80.
        if (answers == null || answers.answers.size() == 0) {
            list = Arrays.asList(0, 0);
        } else {
            List<Integer> datapoints = new ArrayList<>();
            for (AnswerRecord answer : answers.answers) {
                datapoints.add(answer.percentage);
            }
            if (datapoints.size() == 1) {
                datapoints = Arrays.asList(0, datapoints.get(0));
            }
            list = datapoints;
        }
        
        List<Entry> entries = new ArrayList<>();
        // x is the position in the list and y the percentage, so [60, 75, 90] becomes (0,60),
        // (1,75), (2,90).
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(i, list.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(3.5F);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawValues(false);

        int lineColor = AppUtils.getColorCompat(getActivity(), R.color.main_green);
        dataSet.setColor(lineColor);

        LineData lineData = new LineData(dataSet);
        chart.setData(lineData);

        chart.setDrawBorders(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawMarkers(false);
        chart.invalidate();
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setDrawLabels(true);
        leftYAxis.setDrawAxisLine(true);
        // The range 0 to 102 puts a 100 percent point just below the top edge.
        leftYAxis.setAxisMaximum(102F);
        leftYAxis.setAxisMinimum(0F);
        leftYAxis.setGridColor(AppUtils.getColorCompat(getActivity(), R.color.grey_100));

        leftYAxis.setValueFormatter(new PercentValueFormatter(this));
        leftYAxis.setCenterAxisLabels(false);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawZeroLine(true);
        chart.getAxisRight().setEnabled(false);

        chart.getLegend().setEnabled(false);

        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        String currentLang = new SharedPreferencesHelper(getActivity()).getLanguage();
        // Fetch exams and populate the correct layout:
        DatabaseManager db = DatabaseManager.getInstance(getActivity());
        // Exams grouped by chapter key; iterating by index with keyAt visits the keys in ascending
        // order.
        SparseArray<List<Exam>> examsPerChapter = Exam.getExams(db.getReadableDatabase(), currentLang);
        examContainer.removeAllViews();
        for (int i = 0; i < examsPerChapter.size(); i++) {
            Exam[] examsForChapter = examsPerChapter.get(examsPerChapter.keyAt(i)).toArray(new Exam[0]);
            // Empty chapters get neither a header nor a card.
            if (examsForChapter.length != 0) {
                // The header text comes from the first exam of the chapter.
                RowHeader header = new RowHeader(getActivity(), examsForChapter[0].getCategory(), examsForChapter[0].getDescription());
                examContainer.addView(header);
                cardGroupView = new CardGroupView(getActivity());
                cardGroupView.setHorizontalMargin(R.dimen.activity_horizontal_margin);
                for (Exam exam : examsForChapter) {
                    boolean highlighted;
                    // Only the exam with category index 1 and index 0 is highlighted, and only
                    // that row shows a result.
                    if ((exam.getCategoryIndex() == 1 && exam.getIndex() == 0) != false) {
                        highlighted = true;
                    } else {
                        highlighted = false;
                    }
                    ExamRowView rowView = new ExamRowView(getActivity(), exam, highlighted);
                    if (highlighted) {
                        int done;
                        if (answers == null) {
                            done = 0;
                        } else {
                            int correct = 0;
                            for (AnswerRecord ans : answers.answers) {
                                // A record counts only if correctCount is exactly 55 and its
                                // percentage reaches exam_complete_quota. done is that count times
                                // 20, so 3 qualifying records give 60 and 5 give 100. The row is
                                // marked complete when done also reaches the quota.
                                if (ans.correctCount == 55 && ans.percentage >= getResources().getInteger(R.integer.exam_complete_quota)) {
                                    correct++;
                                }
                            }
                            done = correct * 20;
                        }
                        rowView.setResult(done, done >= getResources().getInteger(R.integer.exam_complete_quota));
                    }
                    rowView.setOnClickListener(rowClickListener);
                    LinearLayout layout = cardGroupView.container;
                    // If the card has no container, the row is built but never added.
                    if (layout != null) {
                        layout.addView(rowView);
                    }
                }
                examContainer.addView(cardGroupView);
            }
        }
        // A trailing spacer, one horizontal margin tall, sits below the last card.
        Space space = new Space(getActivity());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
        examContainer.addView(space);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        examContainer = view.findViewById(R.id.exam_container);
        chart = view.findViewById(R.id.chart);
    }

    /**
     * Every launch through this fragment, including those from ExamRowClickListener, plays
     * enter_from_right_solid over stay_still. The transition is skipped if the fragment is
     * detached by then.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
