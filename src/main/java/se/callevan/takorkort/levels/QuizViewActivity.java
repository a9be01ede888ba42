/*
 * Runs a quiz over the questions and level passed in the launching intent, showing them one at a
 * time as QuestionFragment screens in a random order fixed in onCreate. openQuestion prepares a
 * question on its first visit and appends it to questionList; showQuestion redisplays one already
 * stored there, so answers and answer order persist. Fragments report back through
 * onQuestionAction. That call either opens or closes a fullscreen source or external-text view, or
 * records the pending mark and moves on to the next question or to the result review. The shared
 * fields marked, markedIndices and markedNavigation decide where each step goes next.
 */
package se.callevan.takorkort.levels;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import app.game.list.AppUtils;
import app.dialog.QuestionAdapter;
import app.dialog.BaseDialog;
import app.exam.ExamResultFragment;
import app.levels.ui.QuizAnswerItemClickListener;
import app.levels.ui.DismissDialogClickListener;
import app.levels.ui.QuizCountdownTimer;
import app.practice.FullscreenImageFragment;
import app.practice.FullscreenSourceImageFragment;
import app.practice.PracticeCallback;
import app.practice.QuestionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.utils.BaseActivity;

public class QuizViewActivity extends BaseActivity implements PracticeCallback {

    public View markButton;
    public View resultsButton;
    /**
     * Questions in the order they were first opened. An entry's list position is its display
     * position.
     */
    public ArrayList<Question> questionList;
    /**
     * Questions as received in the intent, in their original order. They are read only through
     * questionOrder.
     */
    public ArrayList<Question> questions;
    /**
     * Maps each display position to an index into questions.
     */
    public ArrayList<Integer> questionOrder;
    public LinearLayout buttonPanel;
    /**
     * Countdown length in milliseconds; -1 means no timer.
     */
    public int timerMillis;
    public ImageView markImage;
    public ImageView gotoResultsImage;
    public TextView gotoResultsText;
    public TextView markText;
    public TextView timerView;
    public CountDownTimer timer;
    public int questionCount;

    /**
     * Pending mark choice for the question on screen. It is applied to that question when its
     * answer is reported to onQuestionAction.
     */
    public boolean marked = false;

    public ListView answeredListView;
    public BaseDialog confirmDialog;
    public BaseDialog answeredDialog;
    /**
     * Display positions of marked questions. The list has no duplicates after each addition, but
     * it is not kept sorted.
     */
    public ArrayList<Integer> markedIndices;
    /**
     * True while stepping through marked questions only, as started by gotoMarkedQuestions.
     */
    public boolean markedNavigation;
    /**
     * Fullscreen source or external-text fragment currently overlaid on the question, or null.
     */
    public Fragment currentFragment;
    public Level level;

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the dialog instead of leaving the quiz.
        confirmDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog's window can be null, so the animation style is only set when it exists.
        if (answeredDialog.getWindow() != null) {
            answeredDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_view);
        markImage = findViewById(R.id.mark_img);
        gotoResultsImage = findViewById(R.id.goto_results_img);
        gotoResultsText = findViewById(R.id.goto_results_text);
        markText = findViewById(R.id.mark_text);
        buttonPanel = findViewById(R.id.button_panel);
        resultsButton = findViewById(R.id.button);
        markButton = findViewById(R.id.mark);

        Bundle bundle = getIntent().getExtras();

        // Without extras nothing below is set up, and the bare layout stays on screen.
        if (bundle == null) return;

        questions = bundle.getParcelableArrayList("questions");
        level = bundle.getParcelable("level");
        // questionCount is the total used for titles, the unanswered count and end-of-quiz checks.
        questionCount = questions.size();

        // -1 keeps the timer hidden in onCreateOptionsMenu unless this field is changed first.
        timerMillis = -1;
        questionList = new ArrayList<>();
        markedIndices = new ArrayList<>();

        // shuffled order of the question indices
        final ArrayList<Integer> order;

        synchronized (QuizViewActivity.class) {
            order = new ArrayList<>();

            // Builds the identity order 0..n-1, which is then shuffled. For 4 questions it might
            // give [2,0,3,1], so display position 0 shows questions.get(2).
            for (int i = 0; i < questionCount; i++) {
                order.add(i);
            }

            Collections.shuffle(order);
        }

        questionOrder = new ArrayList<>(order);
        markedNavigation = false;

        confirmDialog = new BaseDialog(this, R.style.CustomAlertDialog);
        answeredDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);

        final View view = View.inflate(this, R.layout.fragment_confirm_dialog, null);
        confirmDialog.setContentView(view);

        final View answerDialogView = View.inflate(this, R.layout.list_exam_answered, null);
        answeredListView = answerDialogView.findViewById(R.id.answeredQuestionsListView);

        MaterialToolbar toolbar = answerDialogView.findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new DismissDialogClickListener(this));

        answeredDialog.setContentView(answerDialogView);
        answeredListView.setOnItemClickListener(new QuizAnswerItemClickListener(this));

        // With no questions the level goes straight to SummaryActivity and this screen closes,
        // because there would be no position 0 to open.
        if (questions.isEmpty()) {
            final Context context = getApplicationContext();
            final Intent intent = new Intent(context, SummaryActivity.class);
            final Bundle extras = new Bundle();

            extras.putParcelable("level", level);
            intent.putExtras(extras);

            startActivity(intent);
            finish();

        } else {
            openQuestion(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exam_view, menu);
        MenuItem timerItem = menu.findItem(R.id.break_timer);
        MenuItem timerIconItem = menu.findItem(R.id.icon_timer);

        Drawable menuDrawable = timerIconItem.getIcon().mutate();
        menuDrawable.setColorFilter(AppUtils.getColorCompat(this, R.color.actionbar_text_color), PorterDuff.Mode.SRC_ATOP);
        timerIconItem.setIcon(menuDrawable);

        timerView = (TextView) timerItem.getActionView();

        // The timer runs only when timerMillis holds a real duration. Otherwise the timer icon is
        // hidden.
        if (timerMillis != -1) {
            timerView = (TextView) timerItem.getActionView();

            Typeface bold = Typeface.createFromAsset(this.getAssets(), "image/museosansrounded-700-webfont.ttf");

            timerView.setTypeface(bold);
            timerView.setTextSize(14.0f);
            timerView.setTextColor(AppUtils.getColorCompat(this, R.color.actionbar_text_color));

            // The countdown gets this activity, the total milliseconds and a tick interval taken
            // from an integer resource.
            timer = new QuizCountdownTimer(
                    this,
                    timerMillis,
                    getResources().getInteger(R.integer.timer_countdown_duration)
            );
            timer.start();
        } else {
            timerIconItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmDialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed so their windows do not outlive the activity.
        confirmDialog.dismiss();
        answeredDialog.dismiss();

        if (timer != null) {
            timer.cancel();
        }

        finish();
    }

    public void closeConfirm(View v) {
        confirmDialog.dismiss();
    }

    public final void openQuestion(int index) {

        // The pending mark starts from whether this position was marked before. In marked
        // navigation it is forced to false, so answering a marked question unmarks it unless the
        // user toggles the mark again.
        marked = markedIndices.contains(index);

        if (markedNavigation) {
            marked = false;
        }
        Question q;

        // find question
        if (questionList.size() - 1 >= index) {
            // already answered question exists in the list
            showQuestion(index);
        } else {
            // get new question to answer to
            q = questions.get(questionOrder.get(index));

            // On a question's first visit its answers are cleared and its mark reset before it is
            // shown.
            q.setAnswered(new ArrayList<>());
            q.setMarked(false);

            final int answersSize = q.getAnswers().size();
            final boolean shouldMixAnswers = q.isShouldMixAnswers();

            final ArrayList<Integer> resultOrder;

            synchronized (QuizViewActivity.class) {
                resultOrder = new ArrayList<>();

                for (int i = 0; i < answersSize; i++) {
                    resultOrder.add(i);
                }

                // The answer display order is the identity order, shuffled only when the question
                // asks for it. With 3 answers it is [0,1,2] or one permutation of it.
                if (shouldMixAnswers) {
                    Collections.shuffle(resultOrder);
                }
            }

            q.setResultOrder(resultOrder);
            // This branch expects index to equal questionList.size(), so the new entry lands at
            // position index and later lookups by position find it.
            questionList.add(q);

            final Fragment fragment = QuestionFragment
                    .newInstance(index, q, false, false);

            final FragmentManager fragmentManager =
                    getSupportFragmentManager();

            final FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();

            // Position 0 is added into the empty container without animation. Later positions
            // replace the current fragment with slide animations.
            if (index != 0) {

                fragmentTransaction.setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                );

                fragmentTransaction.replace(
                        R.id.exam_activity, fragment
                );

            } else {
                fragmentTransaction.add(R.id.exam_activity, fragment);
            }

            fragmentTransaction.commit();

            // The title gets the 1-based position and the total. Index 4 of 20 passes 5 and 20.
            updateActionBarTitle(
                    getString(
                            R.string.title_question_no,
                            index + 1,
                            questionCount
                    )
            );
        }
    }

    /**
     * Clickability and tint of the mark and results buttons change together, so a disabled button
     * also looks gray.
     */
    public final void setNavigationEnabled(boolean enabled) {
        markButton.setClickable(enabled);
        resultsButton.setClickable(enabled);

        if (enabled) {
            markImage.setColorFilter(AppUtils.getColorCompat(this, R.color.white));
            gotoResultsImage.setColorFilter(AppUtils.getColorCompat(this, R.color.white));
            markText.setTextColor(AppUtils.getColorCompat(this, R.color.selector_white_gray));
            gotoResultsText.setTextColor(AppUtils.getColorCompat(this, R.color.selector_white_gray));
        } else {
            markImage.setColorFilter(AppUtils.getColorCompat(this, R.color.main_gray));
            gotoResultsImage.setColorFilter(AppUtils.getColorCompat(this, R.color.main_gray));
            markText.setTextColor(AppUtils.getColorCompat(this, R.color.main_gray));
            gotoResultsText.setTextColor(AppUtils.getColorCompat(this, R.color.main_gray));
        }

    }

    /**
     * The counts reach ExamResultFragment as the "unanswered" and "marked" arguments. Navigation
     * buttons stay disabled until showQuestion turns them on again.
     */
    public final void showResults(int unanswered, int marked) {

        setNavigationEnabled(false);

        updateActionBarTitle(
                getString(
                        R.string.title_confirm_exam
                )
        );

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // inject the review fragment
        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );
        final Fragment fragment = new ExamResultFragment();

        final Bundle args = new Bundle();
        args.putInt("unanswered", unanswered);
        args.putInt("marked", marked);
        fragment.setArguments(args);

        fragmentTransaction.replace(
                R.id.exam_activity,
                fragment
        );

        fragmentTransaction.commit();

    }

    /**
     * Reuses the stored Question, so its recorded answers, answer order and mark state are what
     * the fragment shows.
     */
    public final void showQuestion(int index) {
        setNavigationEnabled(true);

        buttonPanel.setVisibility(View.VISIBLE);
        buttonPanel.setEnabled(true);

        final Question q = questionList.get(index);

        final Fragment fragment =
                QuestionFragment.newInstance(index, q, false, false);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The mark icon turns green for a question already marked and white otherwise.
        int colorId = q.isMarked() ? R.color.main_green_forrest : R.color.white;
        markImage.setColorFilter(AppUtils.getColorCompat(this, colorId));

        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );

        fragmentTransaction.replace(
                R.id.exam_activity,
                fragment
        );

        fragmentTransaction.commit();

        updateActionBarTitle(
                getString(
                        R.string.title_question_no,
                        index + 1,
                        questionCount
                )
        );
    }

    @Override
    public void onQuestionAction(int index, Question question) {
        // Negative codes are requests for auxiliary views, not question positions. -1000 and -3000
        // overlay a fullscreen fragment and hide the buttons, and -2000 and -4000 remove the
        // overlay again.
        if (index == -1000) {
            // show the first source of the question

            if (question.getSources() != null && question.getSources().size() > 0) {
                // Only the first source is shown.
                currentFragment = FullscreenSourceImageFragment.newInstance(question.getSources().get(0).getName());

                buttonPanel.setVisibility(View.GONE);
                buttonPanel.setEnabled(false);

                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The overlay is added, not used as a replacement, so the question fragment stays
                // underneath and reappears when the overlay is removed.
                fragmentTransaction.add(R.id.exam_activity, currentFragment);
                fragmentTransaction.commit();
            }

        } else if (index == -2000) {
            // close the source view

            if (currentFragment != null) {
                buttonPanel.setVisibility(View.VISIBLE);
                buttonPanel.setEnabled(true);

                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.remove(currentFragment);

                // Clearing the reference makes a repeated close request do nothing.
                currentFragment = null;
                fragmentTransaction.commit();
            }

        } else if (index == -3000) {
            // show the external text of the question

            currentFragment = FullscreenImageFragment.newInstance(question.getExternalText());

            buttonPanel.setVisibility(View.GONE);
            buttonPanel.setEnabled(false);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.exam_activity, currentFragment);
            fragmentTransaction.commit();

        } else if (index == -4000) {
            // close the external text view

            if (currentFragment != null) {
                buttonPanel.setVisibility(View.VISIBLE);
                buttonPanel.setEnabled(true);

                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.remove(currentFragment);

                currentFragment = null;
                fragmentTransaction.commit();
            }

        } else {
            // For a real position, the pending mark is stored on the question and the question is
            // written back into questionList.
            question.setMarked(marked);
            questionList.set(index, question);

            if (marked) {
                markedIndices.add(index);
                // Rebuilding through a HashSet drops duplicates when a position is marked twice,
                // but loses the list order. The nextMarked scan below does not need order, and
                // gotoMarkedQuestions sorts first.
                HashSet<Integer> hashSet = new HashSet<>(markedIndices);

                markedIndices.clear();
                markedIndices.addAll(hashSet);
                marked = false;
                // Resets the pending mark and icon so the next question starts unmarked.
                markImage.setColorFilter(AppUtils.getColorCompat(this, R.color.basic_txt_color));
            } else {
                // Integer.valueOf removes by value, not by list position. With [4,7] and index 7,
                // the value 7 is removed.
                if (markedIndices.contains(index))
                    markedIndices.remove(Integer.valueOf(index));
            }

            // if in marked navigation mode
            // get the next marked question after this one
            int nextMarked = -1;
            // Finds the smallest marked position after index. For {2,5,7} and index 3 it gives 5,
            // and for index 7 it gives -1.
            for (int m : markedIndices) if (m > index && (nextMarked == -1 || m < nextMarked)) nextMarked = m;
            if (markedNavigation && nextMarked != -1) {
                openQuestion(nextMarked);

            } else if (markedNavigation && questionList.size() == questionCount) {
                // The marked run is over and every question has been opened, so the review shows
                // zero unanswered.
                markedNavigation = false;
                showResults(0, markedIndices.size());

            } else {
                // Outside marked mode, or when it cannot continue, the quiz moves on in order.
                // Answering the last position (next == questionCount) opens the review.
                markedNavigation = false;

                final int next = index + 1;

                if (next != questionCount) {
                    openQuestion(next);
                } else {
                    showResults(0, markedIndices.size());
                }
            }
        }
    }

    public void gotoAnswered(View v) {
        showQuestion(0);
    }

    public void gotoAnsweredList(View v) {
        // A new adapter on each open makes the list show questionList as it is now.
        answeredListView.setAdapter(new QuestionAdapter(this, questionList, false));
        answeredDialog.show();
    }

    public void gotoMarkedQuestions(View v) {
        // Sorting restores ascending order lost by the HashSet rebuild, so get(0) below is the
        // lowest marked position.
        Collections.sort(markedIndices);

        markedNavigation = true;
        marked = false;
        markImage.setColorFilter(AppUtils.getColorCompat(this, R.color.main_green_forrest));

        // Expects at least one marked position.
        int i = markedIndices.get(0);
        showQuestion(i);
    }

    public void gotoResults(View v) {
        int answered = 0;
        // Only opened questions are in questionList, so unopened positions count as unanswered.
        // With 10 questions and 7 answered, 3 are reported.
        for (Question question : questionList) {
            if (question.isAnswered()) {
                answered += 1;
            }
        }

        showResults(questionCount - answered, markedIndices.size());
    }

    public void gotoResultsActivity(View v) {

        final Intent intent = new Intent(this, ExamResultActivity.class);
        final Bundle extras = new Bundle();

        // The result screen gets the questions in display order together with the total count.
        extras.putParcelableArrayList("result_objects", questionList);
        extras.putParcelable("level", level);
        extras.putInt("result_size", questionCount);
        intent.putExtras(extras);

        startActivity(intent);
        finish();
    }

    public void gotoUnansweredQuestion(View v) {

        // The last entry in questionList is the furthest position reached so far.
        showQuestion(questionList.size() - 1);
    }

    public void setMarked(View v) {
        // Only the pending flag and the icon change. The question itself is updated when its
        // answer reaches onQuestionAction.
        marked = !marked;

        int colorId = marked ? R.color.main_green_forrest : R.color.white;

        markImage.setColorFilter(AppUtils.getColorCompat(this, colorId));
    }

    public void leaveExam(View v) {
        finish();
    }

}
