/*
 * Handles a tap on one answer option of a question shown by a QuestionFragment: it marks the
 * tapped option and records the answer on the fragment's question. When isExam is false the answer
 * may be changed, so the earlier choice is reset to its plain look and a DelayedAnswerTask runs
 * 350 ms later. When isExam is true only the first answer counts. A wrong answer there also marks
 * the correct option, and either way a sound plays, the description fades in, the view scrolls
 * down and the fragment's listener is told.
 */
package app.practice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import java.util.List;

import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.practice.AnswerOptionLayout;

public final class AnswerClickListener implements View.OnClickListener {
    public final QuestionFragment fragment;
    public final boolean isFinished;
    public final boolean isExam;
    public final List options;
    public final int position;

    public AnswerClickListener(
            QuestionFragment fragment,
            boolean isFinished,
            boolean isExam,
            List options,
            int position
    ) {
        this.fragment = fragment;
        this.isFinished = isFinished;
        this.isExam = isExam;
        this.options = options;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored once the question is finished, and also when isExam is true and an
        // answer is already stored; for example one stored answer gives size 1, which fails the
        // size check.
        if (!isFinished && (!isExam || fragment.question.getAnswered().size() <= 0)) {
            // The tapped view sits inside an AnswerOptionLayout, so its parent is the option that
            // gets selected and yields the answer value.
            AnswerOptionLayout selected = (AnswerOptionLayout) view.getParent();
            int answer = selected.select(true);
            fragment.answersLayout.setEnabled(false);
            if (!isExam) {
                if (fragment.question.getAnswered().size() > 0) {
                    // Child order in answersLayout follows the options list, so the earlier
                    // answer's index in options finds its layout.
                    int previousIndex = options.indexOf(fragment.question.getAnswered().get(0));
                    AnswerOptionLayout previous = (AnswerOptionLayout) fragment.answersLayout.getChildAt(previousIndex);
                    // Tapping the same option again leaves its selected look in place.
                    if (selected.getAnswerIndex() != previous.getAnswerIndex()) {
                        // Restore the previously chosen option to its unselected look
                        previous.setBackgroundColor(AppUtils.getColor(previous.getContext(), R.color.white));
                        previous.answerImage.setColorFilter(AppUtils.getColor(previous.getContext(), R.color.main_green));
                        previous.answerText.setTextColor(AppUtils.getColor(previous.getContext(), R.color.text_main));
                        previous.answerImage.setImageResource(R.drawable.ic_panorama_fish_eye_white_18dp);
                    }
                }
                fragment.question.setAnswered(answer);
                new Handler().postDelayed(new DelayedAnswerTask(fragment, position), 350L);
            } else {
                fragment.question.setAnswered(answer);
                if (!fragment.question.isCorrectAnswered()) {
                    // Reveal the correct option
                    int correctIndex = options.indexOf(fragment.question.getCorrectAnswerIndex(0));
                    ((AnswerOptionLayout) fragment.answersLayout.getChildAt(correctIndex)).select(true);
                    MediaPlayer wrongSound = fragment.incorrectSound;
                    if (wrongSound != null) {
                        wrongSound.start();
                    }
                } else {
                    MediaPlayer correctSound = fragment.correctSound;
                    if (correctSound != null) {
                        correctSound.start();
                    }
                }
                // The description is shown after both right and wrong answers.
                fragment.descriptionLayout.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
                fragment.descriptionLayout.setVisibility(View.VISIBLE);
                ScrollView scrollView = (ScrollView) fragment.getView();
                if (scrollView != null) {
                    // The scroll is posted with a delay so that the height it reads can include
                    // the newly shown description.
                    scrollView.postDelayed(new ScrollToBottomTask(scrollView), 300L);
                }
                fragment.listener.onQuestionAction(position, fragment.question);
            }
        }
    }
}
