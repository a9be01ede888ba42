/*
 * A horizontal row showing an exam's title, a done icon and, optionally, a progress bar for the
 * best result. setup inflates the layout and gives the row a fixed height. The Exam constructor
 * then sets the title and calls setResult with the percentage computed from the best result and
 * the question count.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.exam.Exam;

public class ExamRowView extends LinearLayout {
    public Exam exam;
    public ImageView doneIcon;
    public ProgressBar progressBar;
    public TextView titleView;
    public int percentage;
    public boolean showProgress;

    /**
     * showProgress is still false here, so this row's progress bar is GONE.
     */
    public ExamRowView(Context context) {
        super(context, null);
        setup(context);
    }

    public ExamRowView(Context context, Exam exam, boolean showProgress) {
        super(context, null);
        // Must be set before setup, which reads it to show or hide the progress bar.
        this.showProgress = showProgress;
        this.exam = exam;
        setup(context);
        ExamRowView.this.setTitle(exam.getTitle());
        ExamRowView.this.setResult(AppUtils.getPercentage(exam.getBestResult(), exam.getNumberOfQuestions()), exam.getDone());
    }

    public final void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_exams, this, true);
        titleView = findViewById(R.id.exam_name);
        doneIcon = findViewById(R.id.img_exam_done);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(showProgress ? VISIBLE : GONE);

        ExamRowView.this.setOrientation(HORIZONTAL);
        // Weight 1 is given, then the height is replaced by the small list-row height, so the row
        // does not wrap its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.height = getResources().getDimensionPixelSize(R.dimen.list_row_height_small);
        ExamRowView.this.setLayoutParams(params);
    }

    public void setResult(int percentage, Boolean done) {
        this.percentage = percentage;
        // The bar is updated even when hidden, so the bar and getPercentage report the same value.
        progressBar.setProgress(percentage);
        // done may be null, and null counts as not done, showing the empty circle.
        doneIcon.setImageResource(done != null && done ? R.drawable.ic_check_white_18dp : R.drawable.ic_panorama_fish_eye_white_18dp);
    }

    public Exam getExam() {
        return exam;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setTitle(String categoryName) {
        titleView.setText(categoryName);
    }
}
