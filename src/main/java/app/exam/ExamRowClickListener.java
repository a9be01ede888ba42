/*
 * Row click handler for ExamListFragment. It reads the Exam from the clicked ExamRowView and opens
 * either the upgrade screen or the exam screen through the fragment's startActivity, so the
 * fragment's transition applies.
 */
package app.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Objects;

import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.ExamRowView;

public final class ExamRowClickListener implements View.OnClickListener {
    public final ExamListFragment fragment;

    public final void onClick(View view) {
        ExamListFragment examListFragment = this.fragment;
        // Throws if the listener was built with a null fragment.
        Objects.requireNonNull(examListFragment);
        Exam exam = ((ExamRowView) view).getExam();
        // Index 2 in category 0 goes to the upgrade screen, and so does index 0 in category 1.
        // Only index 0 with a category index of 0 or below, or a negative index, falls through to
        // the exam.
        if (exam.getIndex() > 0 || (exam.getIndex() == 0 && exam.getCategoryIndex() > 0)) {
            examListFragment.startActivity(new Intent(view.getContext(), UpgradeActivity.class));
        } else if (exam.getNumberOfQuestions() > 0) {
            Intent intent = new Intent(view.getContext(), ExamViewActivity.class);
            Bundle bundle = new Bundle();
            // Sent as a parcelable under "exam_parcelable"; the exam screen must read it under the
            // same key.
            bundle.putParcelable("exam_parcelable", exam);
            intent.putExtras(bundle);
            examListFragment.startActivity(intent);
        }
    }

    public ExamRowClickListener(ExamListFragment examListFragment) {
        this.fragment = examListFragment;
    }
}
