/*
 * Advances a QuestionBaseActivity to its next question when the next button is clicked. In
 * best-in-rows mode, a wrong answer ends the session and opens the result screen with the answered
 * questions. Otherwise it moves past the given position, and once the end is passed it restarts
 * over the questions not yet answered correctly. It then shows the next question in a fresh
 * QuestionFragment, or leaves through a back press when none remain.
 */
package app.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.practice.BestInRowsResultActivity;
import se.callevan.takorkort.practice.QuestionBaseActivity;

public final class QuestionBaseNextClickListener implements View.OnClickListener {

    public final QuestionBaseActivity activity;
    public final Question question;
    public final int position;

    public QuestionBaseNextClickListener(QuestionBaseActivity activity, Question question, int position) {
        this.activity = activity;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Disabling the buttons first keeps repeated taps from acting while this transition runs.
        activity.setButtonsEnabled(false);
        // A wrong answer ends a best-in-rows run
        if (activity.practiceMode == PracticeMode.BEST_IN_ROWS && !question.isCorrectAnswered()) {
            List answeredQuestions = activity.answeredQuestions;
            Intent intent = new Intent(activity, BestInRowsResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("answered_best_in_rows", new ArrayList<>(answeredQuestions));
            // The total is one less than the number of answered entries; for example, six entries
            // report a total of 5.
            bundle.putInt("total", answeredQuestions.size() - 1);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        } else {
            // Slides the button panel down by its own height plus the panel margin, out of its
            // resting place.
            activity.buttonPanel.animate().translationY(activity.buttonPanel.getHeight() + activity.panelMargin).setDuration(50L);
            activity.currentIndex = position + 1;
            activity.hasAnswered = false;
            activity.isFavourite = false;
            // Past the end: start over with the questions that are not yet done
            if (activity.questionOrder.size() <= activity.currentIndex) {
                ArrayList<Integer> remaining = new ArrayList<>(activity.questionOrder);
                remaining.removeAll(activity.correctIndices);
                activity.currentIndex = 0;
                activity.correctIndices = new ArrayList<>();
                activity.questionOrder = new ArrayList<>(remaining);
            }
            // The order is empty here when every question was answered correctly, and that case
            // falls through to the back press.
            if (activity.questionOrder.size() != 0 && activity.questionOrder.size() > activity.currentIndex) {
                int questionIndex = activity.questionOrder.get(activity.currentIndex).intValue();
                Question nextQuestion = activity.questions.get(questionIndex);
                activity.isFavourite = nextQuestion.isFavourite();
                activity.favouriteButton.setActivated(activity.isFavourite);
                ImageButton favouriteButton = activity.favouriteButton;
                favouriteButton.setColorFilter(AppUtils.getColor(activity,
                        favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));
                activity.updateTitle(nextQuestion.getCategory(), activity.remainingCount, activity.showCount);
                // Clears the question's earlier answers before it is shown again.
                nextQuestion.setAnswered(new ArrayList<>());
                QuestionFragment fragment = QuestionFragment.newInstance(activity.currentIndex, nextQuestion, true, false);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                transaction.replace(R.id.question_activity, fragment);
                transaction.commit();
                return;
            }
            activity.onBackPressed();
        }
    }
}
