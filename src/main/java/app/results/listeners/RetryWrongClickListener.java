/*
 * Starts a retry quiz containing only the wrongly answered questions. It collects those questions
 * from the result activity and stores their ids in shared preferences for the level's chapter. It
 * then passes the level and the list to QuizViewActivity and closes the result screen.
 */
package app.results.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.levels.QuizViewActivity;

public final class RetryWrongClickListener implements View.OnClickListener {
    public final ExamResultActivity activity;

    public RetryWrongClickListener(final ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity.getApplicationContext(), QuizViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", activity.level);
        ArrayList wrongQuestions = new ArrayList();
        // In this set a repeated id is kept once, while the list keeps every wrong question
        // object.
        HashSet<Long> wrongIds = new HashSet<>();
        for (Question question : activity.questions) {
            if (!question.isAnsweredCorrect()) {
                wrongIds.add(question.getId());
                // Each wrong question is reset to not done before it is passed on. Correctly
                // answered questions are left out.
                question.setDone(false);
                wrongQuestions.add(question);
            }
        }
        // The id set is stored under the level's chapter index.
        new SharedPreferencesHelper(view.getContext())
              .setWrongAnsweredQuestions(wrongIds, activity.level.getChapterIndex());
        bundle.putParcelableArrayList("questions", wrongQuestions);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Calling finish after startActivity removes the result screen, so going back from the
        // quiz does not return to it.
        activity.finish();
    }

}
