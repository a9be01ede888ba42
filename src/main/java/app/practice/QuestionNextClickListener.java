/*
 * Moves a QuestionActivity to its next question on a next-button click. It hides the button panel
 * and advances past the given position. Once the end is passed, it restarts the order with only
 * the questions not in correctIndices. If a question remains, it is shown in a new
 * QuestionFragment with an updated questions-left title. Otherwise the level's summary opens when
 * isSummary is set, or the activity goes back.
 */
package app.practice;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.practice.QuestionActivity;

public final class QuestionNextClickListener implements View.OnClickListener {

    public final QuestionActivity activity;
    public final int position;

    public QuestionNextClickListener(QuestionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Disabling the next button first stops a further tap from advancing again while this
        // runs.
        activity.nextButton.setEnabled(false);
        activity.nextButton.setClickable(false);
        activity.hasAnswered = Boolean.FALSE;
        activity.buttonPanel.animate().translationY(activity.buttonPanel.getHeight() + activity.panelMargin).setDuration(50L);
        activity.currentIndex = position + 1;
        activity.isFavourite = false;
        // Past the end: start over with the questions that are not yet done
        if (activity.questionOrder.size() <= activity.currentIndex) {
            activity.currentIndex = 0;
            ArrayList<Integer> remaining = new ArrayList<>(activity.questionOrder);
            remaining.removeAll(activity.correctIndices);
            activity.correctIndices = new ArrayList<>();
            activity.questionOrder = new ArrayList<>(remaining);
        }
        if (activity.questionOrder.size() != 0 && activity.questionOrder.size() > activity.currentIndex) {
            int questionIndex = activity.questionOrder.get(activity.currentIndex).intValue();
            Question question = activity.questions.get(questionIndex);
            Resources resources = activity.getResources();
            // The title uses remainingCount as it stands; this listener does not change it.
            int questionsLeft = activity.remainingCount;
            activity.updateActionBarTitle(resources.getQuantityString(R.plurals.numberOfQuestionsLeft, questionsLeft,
                    Integer.valueOf(questionsLeft)));
            // Clears earlier answers so the question is shown unanswered.
            question.setAnswered(new ArrayList<>());
            activity.isFavourite = question.isFavourite();
            activity.favouriteButton.setActivated(activity.isFavourite);
            ImageButton favouriteButton = activity.favouriteButton;
            favouriteButton.setColorFilter(AppUtils.getColor(activity,
                    favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));
            QuestionFragment fragment = QuestionFragment.newInstance(activity.currentIndex, question, true, false);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.question_activity, fragment);
            transaction.commit();
            return;
        }
        // isSummary decides where a finished session goes: either SummaryActivity for the level,
        // finishing this activity, or a plain back press.
        if (activity.isSummary) {
            Intent intent = new Intent(activity, SummaryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("level", activity.level);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
}
