/*
 * Builds one horizontal exam-result row by inflating exam_results_row into itself, then filling
 * its category title, topic icon, percentage text and progress bar from a TitleCount. The
 * percentage field keeps the last value passed to setPercentage, so getPercentage reads it back
 * without querying the views.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.results.listeners.TitleCount;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

/**
 * A row showing an exam result: a category with its icon and a bar
 * representing the percentage of success.
 */
public class ResultProgressBarRowView extends LinearLayout {

    public TextView percentageView;
    public ImageView iconView;
    public TextView titleView;
    public ProgressBar progressBar;

    public int percentage;

    /**
     * Inflates the row only: title, icon, text and bar keep their layout defaults, and percentage
     * stays 0 until a setter runs.
     */
    public ResultProgressBarRowView(Context context) {
        super(context, null, 0);
        initViews(context);
    }

    public ResultProgressBarRowView(Context context, TitleCount titleCount) {
        super(context, null);
        initViews(context);

        setTitle(titleCount.title);
        int id = AppUtils.getTopicIconId(getContext(), titleCount.title);
        // A topic icon id of 0 means no matching resource, so the generic files icon is shown
        // instead.
        iconView.setImageResource(id == 0 ? R.drawable.ic_0184_files_18dp : id);
        setPercentage(titleCount.count);
    }

    /**
     * Must run before any setter, since the setters use the fields it fills. Because it is final,
     * the constructors' call cannot reach an override.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.exam_results_row, this, true);

        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setWeightSum(14f);

        percentageView = (TextView) findViewById(R.id.exam_results_percentage);
        titleView = (TextView) findViewById(R.id.exam_results_category);
        progressBar = (ProgressBar) findViewById(R.id.exam_results_progressBar);
        iconView = (ImageView) findViewById(R.id.exam_results_icon);
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
        percentageView.setText(
                getContext().getString(R.string.percentage_format, percentage)
        );
        progressBar.setProgress(percentage);

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
