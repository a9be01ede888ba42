/*
 * Runs a timed exam. Questions drawn at random from the database are revealed one at a time as
 * fragments, and each answer comes back through onQuestionAction, which saves it, syncs progress
 * when possible, records the mark and moves on. questions holds only the questions reached so far,
 * allQuestions holds the whole drawn set, and questionOrder maps positions into it. markedIndices,
 * currentIndex and remainingMillis are shared by navigation, the timer and saved state. A
 * CountDownTimer either covers the whole exam or restarts per question with category durations,
 * and when it expires it submits a blank answer or opens results. Negative sentinel indices open
 * or close fullscreen image overlays.
 */
package se.callevan.takorkort.exam;

import android.content.Intent;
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

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import app.dialog.BaseDialog;
import app.dialog.QuestionAdapter;
import app.exam.DismissClickListener;
import app.exam.ExamResultFragment;
import app.exam.ProgressSyncCallback;
import app.exam.QuestionItemClickListener;
import app.practice.FullscreenImageFragment;
import app.practice.FullscreenSourceImageFragment;
import app.practice.PracticeCallback;
import app.practice.QuestionFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * Implements PracticeCallback so question and overlay fragments can report back through
 * onQuestionAction.
 */
public class ExamViewActivity extends BaseActivity implements PracticeCallback {

    public static final int DEFAULT_INDEX = 0;
    public Exam exam;
    public DatabaseManager database;
    public SharedPreferencesHelper prefsHelper;
    /**
     * Total number of exam questions, taken from the exam; used for titles, bounds checks and the
     * unanswered count.
     */
    public int questionCount;
    public ListView answeredList;
    public BaseDialog confirmDialog;
    public BaseDialog answeredDialog;
    /**
     * Positions in questions that the user marked; kept free of duplicates but unordered until
     * gotoMarkedQuestions sorts it.
     */
    public ArrayList<Integer> markedIndices;
    public ImageView markIcon;
    public ImageView resultsIcon;
    public TextView markText;
    public TextView resultsText;
    /**
     * Pending mark for the question on screen; it is applied to that question only when the
     * question is answered.
     */
    public boolean currentMarked;
    public TextView timerText;
    public CountDownTimer timer;//timer reference
    /**
     * The whole randomly drawn set, indexed through questionOrder.
     */
    public ArrayList<Question> allQuestions;
    /**
     * Only the questions shown so far, appended in order and carrying their answers; the results,
     * the answered list and the unanswered count all read this list.
     */
    public ArrayList<Question> questions;
    /**
     * Maps an exam position to an index in allQuestions; onCreate builds it as the identity
     * 0..questionCount-1.
     */
    public ArrayList<Integer> questionOrder;
    /**
     * True while stepping through marked questions, which changes where onQuestionAction goes
     * next.
     */
    public boolean reviewingMarked;
    /**
     * Only the positive per-category durations; a non-empty list is what switches the timer to
     * per-question mode.
     */
    public List<Long> categoryDurations;
    /**
     * The fullscreen overlay fragment shown on top of the question, or null when none is open.
     */
    public Fragment currentFragment;
    public int currentIndex;//holds the current question index
    public long remainingMillis;//holds the remaining milliseconds of the timer
    public View buttonView;
    public View markView;
    public LinearLayout buttonPanel;

    @Override
    public void onQuestionAction(int index, Question question) {
        // -1000 opens the first source image fullscreen, but only when the question has sources;
        // the bottom panel is hidden and disabled while the overlay is up.
        if (index == -1000) {
            if (question.getSources() != null && question.getSources().size() > 0) {
                currentFragment = FullscreenSourceImageFragment.newInstance(question.getSources().get(0).getName());
                buttonPanel.setVisibility(View.GONE);
                buttonPanel.setEnabled(false);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.exam_activity, currentFragment);
                ft.commit();
            }
        } else if (index == -3000) {
            // -3000 shows the question's external text as a fullscreen image, with the panel
            // hidden in the same way.
            currentFragment = FullscreenImageFragment.newInstance(question.getExternalText());
            buttonPanel.setVisibility(View.GONE);
            buttonPanel.setEnabled(false);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.exam_activity, currentFragment);
            ft.commit();
        } else if (index == -2000) {
            closeFragment();
        } else if (index == -4000) {
            // -4000 removes the overlay and restores the panel, just as closeFragment does.
            if (currentFragment != null) {
                buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
                buttonPanel.setEnabled(true);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(currentFragment);
                ft.commit();
                currentFragment = null;
            }
        } else {
            // An index at or beyond the end of questions is ignored, so an answer can only update
            // a question that is already in the list.
            if (questions.size() > index) {
                question.setMarked(currentMarked);
                questions.set(index, question);
                // Status 2 when the question is done, 1 otherwise.
                question.setQuestionStatus(question.isDone() ? 2 : 1);
                // Progress goes to the server only when the user is logged in and online, through
                // a token request whose callback carries it. Otherwise a question that is not done
                // is recorded as a non-synced wrong answer, and the question is flagged as not
                // synced.
                if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
                    ProgressReq progress = question.getProgressReqWithoutFavourite();
                    AuthHelper authHelper = new AuthHelper(prefsHelper, new ProgressSyncCallback(progress));
                    authHelper.getToken();
                } else {
                    if (!question.isDone()) {
                        prefsHelper.addNonSyncedWrongAnsweredQuestions(question.getId());
                    }
                    question.setSynced(false);
                }
                question.setUpdateSource(false);
                // The question is saved locally in every case, after the sync flags are set, so
                // the flags are stored with it.
                database.saveQuestion(database.getWritableDatabase(), question);
                if (currentMarked) {
                    //Add to marked questions:
                    markedIndices.add(index);
                    HashSet<Integer> uniqueIndices = new HashSet<>(markedIndices);//Use HashSet to remove potential duplicates
                    markedIndices.clear();
                    markedIndices.addAll(uniqueIndices);
                    // The pending mark is used up here, and the icon is reset to white for the
                    // next question.
                    currentMarked = false;
                    markIcon.setColorFilter(AppUtils.getColorCompat(this, R.color.white));
                } else {
                    // When a question is answered without the pending mark, any earlier mark on
                    // its position is dropped. The Integer cast makes remove() delete that value
                    // rather than the element at that position.
                    if (markedIndices.contains(index)) {
                        //Remove from marked indices:
                        markedIndices.remove((Integer) index);
                    }
                }
                int nextMarked = -1;
                // Picks the smallest marked position after index; for markedIndices [7, 2, 5] and
                // index 3 it picks 5, and -1 means there is none.
                for (int m : markedIndices) if (m > index && (nextMarked == -1 || m < nextMarked)) nextMarked = m;
                // While reviewing, go to the next marked position. After the last one, the confirm
                // screen appears only if every question has been reached; otherwise review ends
                // and normal order resumes.
                if (reviewingMarked && nextMarked != -1) {
                    //Go to the next marked question after this one
                    showQuestion(nextMarked);
                } else if (reviewingMarked && questions.size() == questionCount) {
                    reviewingMarked = false;
                    showConfirmFragment(0, markedIndices.size());
                } else {
                    reviewingMarked = false;
                    //Go to next question
                    currentIndex = index + 1;
                    // Reaching questionCount means the last question was answered, so the confirm
                    // screen follows with zero unanswered.
                    if (currentIndex != this.questionCount) {
                        showQuestion(currentIndex);
                    } else {
                        showConfirmFragment(0, markedIndices.size());
                    }
                }
            }
        }
    }

    /**
     * @param v the view
     */

    public void closeConfirm(View v) {
        // Dismisses the leave dialog and keeps the exam running.
        confirmDialog.dismiss();
    }


    /* Show a question at a specified index */
    public final void showQuestion(int index) {
        // During review the pending mark starts cleared, so answering without marking again
        // removes the question from markedIndices.
        currentMarked = this.markedIndices.contains(index);
        if (reviewingMarked) {
            currentMarked = false;
        }
        // With category durations, each question after the first restarts the timer, using the
        // time left if there is any and a freshly computed duration otherwise. The first
        // question's timer is started from onCreateOptionsMenu instead.
        if (index > 0 && categoryDurations.size() > 0) {
            if (timer != null) {
                timer.cancel();
            }
            long duration = remainingMillis > 0 ? remainingMillis : computeDurationMillis();
            startTimer(duration);
        }
        // A position already reached just redisplays its stored question and answers.
        if (index < questions.size()) {
            displayQuestion(index);
            return;
        }
        //get the correct question index here base on 'index'
        if (questionOrder.size() > index) {
            int id = questionOrder.get(index);
            if (allQuestions.size() > id) {
                Question q = allQuestions.get(id);
                q.setAnswered(new ArrayList<>());
                q.setMarked(false);
                int answersSize = q.getAnswers().size();
                boolean shouldMixAnswers = q.isShouldMixAnswers();
                ArrayList<Integer> order;
                synchronized (ExamViewActivity.class) {
                    order = new ArrayList<>();
                    for (int i = 0; i < answersSize; i++) {
                        order.add(i);
                    }
                    if (shouldMixAnswers) {
                        Collections.shuffle(order);
                    }
                }
                // Example: four answers give the order [0, 1, 2, 3], or a shuffle of it such as
                // [2, 0, 3, 1].
                q.setResultOrder(order);
                questions.add(q);
                Fragment fragment = QuestionFragment.newInstance(index, q, false, false);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // The first question is added into the empty container; later ones replace the
                // current fragment with a slide in from the right.
                if (index != DEFAULT_INDEX) {
                    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    ft.replace(R.id.exam_activity, fragment);
                } else {
                    ft.add(R.id.exam_activity, fragment);
                }

                ft.commit();
                updateActionBarTitle(getString(R.string.title_question_no, index + 1, questionCount));
            }
        }
    }

    /* Confirm nof unanswered */
    public final void showConfirmFragment(int unanswered, int marked) {
        // Greys out the mark and results buttons and makes them unclickable while the confirm
        // screen is shown; displayQuestion enables them again.
        setControlsEnabled(false);
        updateActionBarTitle(getString(R.string.title_confirm_exam));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        Fragment f = new ExamResultFragment();
        Bundle b = new Bundle();
        // The two counts are passed to the confirm fragment as arguments under these keys.
        b.putInt("unanswered", unanswered);
        b.putInt("marked", marked);
        f.setArguments(b);
        ft.replace(R.id.exam_activity, f);
        ft.commit();
    }

    /**
     * Method for displaying a question
     */
    public final void displayQuestion(int index) {
        setControlsEnabled(true);
        // An out-of-range position leaves the screen as it is, except that the controls are
        // re-enabled.
        if (this.questions.size() > index && index >= 0) {
            buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
            buttonPanel.setEnabled(true);
            Question question = this.questions.get(index);
            // The mark icon shows the mark stored with the question, green when the question was
            // marked as it was answered.
            int mark = question.isMarked() ? R.color.main_green_forrest : R.color.white;
            markIcon.setColorFilter(AppUtils.getColorCompat(this, mark));
            Fragment f = QuestionFragment.newInstance(index, question, false, false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.exam_activity, f);
            ft.commit();
            updateActionBarTitle(getString(R.string.title_question_no, index + 1, questionCount));
        }
    }

    /**
     * This method calculates the timer length for the next question.
     * When the categories have their own durations, the number of questions shown so far
     * is used to find the category the next question belongs to, and that category's
     * duration is returned (the last category's duration if none matches); a category without
     * one takes the duration of the whole exam. Otherwise the duration of the whole exam is returned.
     *
     * @return a long value, representing the duration(in milliseconds).
     */
    public final long computeDurationMillis() {
        // Example: categories of 10 questions at 30000 ms and 5 with no duration, a 20-minute exam
        // and 3 questions shown: 10 > 3, so 30000 is returned. With 12 shown, 10 > 12 fails and
        // sum becomes 2; then 5 > 2 picks the second category, whose zero duration gives 60000 *
        // 20 = 1200000.
        if (this.categoryDurations.size() > 0) {
            int sum = this.questions.size();
            for (int i = 0; i < exam.getQuestionAmounts().size(); i++) {
                if (exam.getQuestionAmounts().get(i).getAmount() > sum) {
                    long duration = exam.getQuestionAmounts().get(i).getDuration();
                    return duration > 0 ? duration : 60000 * exam.getTimeDurationMinutes();
                }
                sum -= exam.getQuestionAmounts().get(i).getAmount();
            }
            long duration = exam.getQuestionAmounts().get(exam.getQuestionAmounts().size() - 1).getDuration();
            return duration > 0 ? duration : 60000 * exam.getTimeDurationMinutes();
        } else {
            return 60000 * exam.getTimeDurationMinutes();
        }
    }

    public void gotoAnswered(View v) {
        // Jumps back to the first question.
        displayQuestion(DEFAULT_INDEX);
    }

    public void gotoAnsweredList(View v) {
        // The adapter gets only the questions reached so far; building a new adapter each time
        // picks up newer answers.
        answeredList.setAdapter(new QuestionAdapter(this, this.questions, false));
        answeredDialog.show();
    }

    public void gotoMarkedQuestions(View v) {
        // Sorting puts the marked positions back in exam order, which the HashSet rebuild in
        // onQuestionAction does not keep; review then starts at the lowest one.
        Collections.sort(this.markedIndices);
        reviewingMarked = true;
        currentMarked = false;
        markIcon.setColorFilter(AppUtils.getColorCompat(this, R.color.question_marked_color));
        displayQuestion(markedIndices.get(0));
    }

    public void gotoResults(View v) {
        // Positions never reached count as unanswered. Example: 65 questions with 40 reached, 38
        // of them answered, gives 27.
        int unansweredQuestions = questionCount;
        for (Question question : this.questions) {
            if (question.isAnswered()) unansweredQuestions--;
        }
        showConfirmFragment(unansweredQuestions, markedIndices.size());
    }

    public void gotoResultsActivity(View v) {
        //Create  new activity:'Exam Result'
        Intent i = new Intent(this, ExamResultActivity.class);
        Bundle b = new Bundle();//create bundle to send parcel variable ^
        //calculate the duration of the taken exam here and pass to intent
        long duration = exam.getTimeDurationMinutes() * 60000;//convert time to milliseconds
        // Example: a 20-minute exam with 300000 ms left records 1200000 - 300000 = 900000 ms
        // taken.
        duration -= remainingMillis;//calculate the duration taken(in milliseconds)
        exam.setLatestDuration(duration);//set duration
        // Results get the reached questions, the exam with its recorded duration and the total
        // count; finish() afterwards keeps back on the results screen from returning to the exam.
        b.putParcelableArrayList("result_objects", questions);
        b.putParcelable("result_value", exam);
        b.putInt("result_size", questionCount);
        i.putExtras(b);
        startActivity(i);//start activity
        finish();
    }

    public void gotoUnansweredQuestion(View v) {
        // Shows the last question reached, which is the furthest point of the exam so far.
        int unansweredIndex = this.questions.size() - 1;
        displayQuestion(unansweredIndex);
    }

    public final void setControlsEnabled(boolean enabled) {
        // Makes the mark and results buttons clickable or not, and gives their icons and labels a
        // matching grey or white.
        markView.setClickable(enabled);
        buttonView.setClickable(enabled);
        if (!enabled) {
            markIcon.setColorFilter(AppUtils.getColorCompat(this, R.color.main_gray));
            resultsIcon.setColorFilter(AppUtils.getColorCompat(this, R.color.main_gray));
            markText.setTextColor(AppUtils.getColorCompat(this, R.color.main_gray));
            resultsText.setTextColor(AppUtils.getColorCompat(this, R.color.main_gray));
        } else {
            markIcon.setColorFilter(AppUtils.getColorCompat(this, R.color.white));
            resultsIcon.setColorFilter(AppUtils.getColorCompat(this, R.color.white));
            markText.setTextColor(AppUtils.getColorCompat(this, R.color.selector_white_gray));
            resultsText.setTextColor(AppUtils.getColorCompat(this, R.color.selector_white_gray));
        }
    }

    /**
     * Restores the bottom panel's visibility from the same integer resource displayQuestion uses,
     * and removes the overlay. Without an open overlay it does nothing.
     */
    public final void closeFragment() {
        if (currentFragment != null) {
            buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
            buttonPanel.setEnabled(true);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(currentFragment);
            ft.commit();
            currentFragment = null;
        }
    }

    /**
     * This method starts the countdown timer, which ends upon user's exit
     * or when the desired time has elapsed
     *
     * @param millis the length of the timer onScreen
     */
    public final void startTimer(long millis) {
        // The tick interval is read from an integer resource; each tick updates the displayed
        // time.
        timer = new CountDownTimer(millis, getResources().getInteger(R.integer.timer_countdown_duration)) {

            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;//update remaining milliseconds
                // Rounded to whole seconds, so 10400 ms shows 10 in red while 10600 ms shows 11 in
                // the normal color; 10 seconds or less is red.
                int seconds = (int) Math.round((double) millisUntilFinished / 1000);
                int color =  seconds > 10 ? R.color.actionbar_text_color: R.color.main_red;
                timerText.setTextColor(AppUtils.getColorCompat(getApplicationContext(), color));
                timerText.setText(AppUtils.formatSecondsAsTime(seconds));
            }

            @Override
            public void onFinish() {
                // When per-category time runs out and drawn questions are still unshown, the
                // current question is submitted with answer -1 and marked not done, then handled
                // by onQuestionAction like any answer, which moves on. Otherwise the exam time is
                // over and the results open.
                if (categoryDurations.size() > 0 && questions.size() < allQuestions.size()) {
                    Question toAnswer = allQuestions.get(questionOrder.get(currentIndex));
                    ArrayList<Integer> answers = new ArrayList<>();
                    answers.add(-1);
                    toAnswer.setAnswered(answers);
                    toAnswer.setDone(false);
                    onQuestionAction(currentIndex, toAnswer);
                } else {
                    gotoResultsActivity(null);
                }
            }
        }.start();
    }

    public void leaveExam(View v) {
        // Leave button of the confirm dialog: ends the exam without results.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay; otherwise it opens the confirm dialog instead of
        // leaving.
        if (currentFragment != null) {
            closeFragment();
        } else {
            confirmDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_view);

        Bundle extras = getIntent().getExtras();
        // Without extras or an exam, the activity keeps its bare layout and sets no further state.
        if (extras == null) {
            return;
        }
        //Initialize db and exam
        this.database = DatabaseManager.getInstance(this);
        this.exam = extras.getParcelable("exam_parcelable");

        if (exam == null) return;

        remainingMillis = 0;
        questionCount = exam.getNumberOfQuestions();

        //Generate the question order:
        ArrayList<Integer> order;
        // Positions map one-to-one onto the drawn questions; the drawn set is already random.
        synchronized (ExamViewActivity.class) {
            order = new ArrayList<>();
            for (int i = 0; i < questionCount; i++) {
                order.add(i);
            }
        }

        questionOrder = new ArrayList<>(order);

        setNavigationIcon(R.drawable.ic_clear_white_24dp);
        allQuestions = new ArrayList<>();
        questions = new ArrayList<>();
        markedIndices = new ArrayList<>();
        categoryDurations = new ArrayList<>();

        prefsHelper = new SharedPreferencesHelper(this);
        reviewingMarked = false;

        confirmDialog = new BaseDialog(this, R.style.CustomAlertDialog);
        answeredDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);

        // Generate the 'confirm' dialog:
        final View confirmView = View.inflate(this, R.layout.fragment_confirm_dialog, null);
        confirmDialog.setContentView(confirmView);

        // The confirm dialog either leaves the exam or dismisses itself.
        confirmView.findViewById(R.id.btn_leave).setOnClickListener(this::leaveExam);
        confirmView.findViewById(R.id.btn_cancel).setOnClickListener(this::closeConfirm);

        // Generate the 'answered' list dialog:
        final View answeredQuestionDialogView = View.inflate(this, R.layout.list_exam_answered, null);
        answeredList = answeredQuestionDialogView.findViewById(R.id.answeredQuestionsListView);
        MaterialToolbar toolbar = answeredQuestionDialogView.findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new DismissClickListener(this));
        String language = prefsHelper.getLanguage();
        answeredDialog.setContentView(answeredQuestionDialogView);

        // Only categories with a positive duration are collected; one is enough to switch to
        // per-question timing.
        for (CategoryAmount ca : exam.getQuestionAmounts()) {
            if (ca.getDuration() > 0)
                this.categoryDurations.add(ca.getDuration());
        }

        // Draws questionCount questions in the user's language; after recreation this draw is
        // replaced just below by the saved set.
        this.allQuestions.addAll(database.getRandomQuestions(database.getReadableDatabase(), "", language, questionCount, 0));
        markIcon = findViewById(R.id.mark_img);
        resultsIcon = findViewById(R.id.goto_results_img);
        resultsText = findViewById(R.id.goto_results_text);
        markText = findViewById(R.id.mark_text);
        buttonPanel = findViewById(R.id.button_panel);
        buttonView = findViewById(R.id.button);
        markView = findViewById(R.id.mark);

        buttonPanel.setVisibility(getResources().getInteger(R.integer.show_exam_bottom_nav));
        // Tapping an entry in the answered list is handled by QuestionItemClickListener.
        answeredList.setOnItemClickListener(new QuestionItemClickListener(this));
        //A recreated exam goes on with its questions, marks and time; only a fresh start shows the first question
        if (savedInstanceState != null) {
            // No question is shown here after recreation; the timer resumes from
            // onCreateOptionsMenu using the restored remainingMillis.
            allQuestions = savedInstanceState.getParcelableArrayList("allQuestions");
            questions = savedInstanceState.getParcelableArrayList("questions");
            markedIndices = savedInstanceState.getIntegerArrayList("markedIndices");
            currentIndex = savedInstanceState.getInt("currentIndex");
            remainingMillis = savedInstanceState.getLong("remainingMillis");
            return;
        }
        currentIndex = DEFAULT_INDEX;//initialize current question index to defined constant default
        // Index 0 adds the first fragment into the empty container and starts no timer.
        showQuestion(DEFAULT_INDEX);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same values onCreate restores, including the drawn set, so a recreated exam
        // keeps the same questions.
        outState.putParcelableArrayList("allQuestions", allQuestions);
        outState.putParcelableArrayList("questions", questions);
        outState.putIntegerArrayList("markedIndices", markedIndices);
        outState.putInt("currentIndex", currentIndex);
        outState.putLong("remainingMillis", remainingMillis);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Expand the menu resource file
        getMenuInflater().inflate(R.menu.menu_exam_view, menu);
        MenuItem timerItem = menu.findItem(R.id.break_timer);
        MenuItem timerIconItem = menu.findItem(R.id.icon_timer);
        // Mutating the icon before tinting keeps the tint from changing other uses of the same
        // drawable.
        Drawable wrapDrawable = timerIconItem.getIcon().mutate();
        AppUtils.tintDrawable(wrapDrawable, AppUtils.getColorCompat(this, R.color.actionbar_text_color));
        timerIconItem.setIcon(wrapDrawable);
        //Retrieve and format the timer textview
        timerText = (TextView) timerItem.getActionView();
        // The timer text is styled and the timer started only when the exam has an overall time or
        // category durations; otherwise the timer icon is hidden. Starting here means the timer
        // runs only once timerText, which onTick writes to, exists.
        if (exam.getTimeDurationMinutes() > 0 || categoryDurations.size() > 0) {
            timerText = (TextView) timerItem.getActionView();
            timerText.setTypeface(Typeface.createFromAsset(getAssets(), "image/museosansrounded-700-webfont.ttf"));
            timerText.setTextSize(14.0F);
            timerText.setTextColor(AppUtils.getColorCompat(this, R.color.actionbar_text_color));
            //Compute the duration of the exam here, or go on with the time it had left
            long duration = remainingMillis > 0 ? remainingMillis : computeDurationMillis();
            startTimer(duration);
        } else {
            timerIconItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        // Dismissing the dialogs and cancelling the timer keep a running countdown from reaching
        // onFinish, and opening results, after the activity is destroyed.
        confirmDialog.dismiss();
        answeredDialog.dismiss();
        if (timer != null)
            timer.cancel();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The close icon in the toolbar asks for confirmation, just as back does.
            confirmDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setMarked(View v) {
        // Toggles only the pending mark; it takes effect when the question is answered.
        currentMarked = !currentMarked;//flip markers
        int colorId = currentMarked ? R.color.question_marked_color : R.color.white;
        markIcon.setColorFilter(AppUtils.getColorCompat(this, colorId));
    }

}
