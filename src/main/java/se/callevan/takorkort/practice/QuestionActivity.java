/*
 * Runs a practice session over the questions passed in the launching intent. onCreate builds
 * questionOrder with AppUtils.getShuffledIndices, shows the first question in a QuestionFragment
 * and puts the remaining count in the action bar title. Fragments call back through
 * onQuestionAction, which either opens or closes a fullscreen source or text fragment over the
 * question, or records an answer. Recording an answer saves it to the local database, sends
 * progress when the user is logged in and online or flags it unsynced otherwise, then slides in
 * the button panel whose next button gets a QuestionNextClickListener built with this activity.
 * Wrong answers collected in wrongAnsweredIds are written back to preferences in onDestroy under
 * the level's chapter.
 */
package se.callevan.takorkort.practice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.AlertDialogData;
import app.dialog.ConfirmLinkDialog;
import app.database.DatabaseManager;
import app.game.list.AppUtils;
import app.practice.FullscreenImageFragment;
import app.practice.FullscreenSourceImageFragment;
import app.practice.PracticeCallback;
import app.practice.QuestionFragment;
import app.practice.QuestionNextClickListener;
import app.practice.QuestionAnswerProgressCallback;
import app.practice.QuestionFavouriteClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.BaseActivity;

public class QuestionActivity extends BaseActivity implements PracticeCallback {

    /**
     * Starting position in questionOrder, so the first shown question is
     * questions.get(questionOrder.get(DEFAULT_INDEX)).
     */
    public static final int DEFAULT_INDEX = 0;
    public List<Question> questions;
    /**
     * Ids of wrongly answered questions for the level's chapter, loaded in onCreate; null when no
     * level was passed, and then wrong answers are not collected or stored.
     */
    public Set<Long> wrongAnsweredIds;
    /**
     * Maps shown position to index in questions: questionOrder.get(k) is the index in questions of
     * the k-th shown question.
     */
    public List<Integer> questionOrder;
    /**
     * Indices into questions (not shown positions) of correctly answered questions, one entry
     * appended per correct answer.
     */
    public List<Integer> correctIndices;
    public DatabaseManager questionDatabase;
    public LinearLayout buttonPanel;
    public ImageButton favouriteButton;
    public View nextButton;
    public Fragment currentFragment;
    /**
     * Starts at questions.size() and drops by one per correct answer; onCreate uses it as the
     * quantity of the remaining-questions subtitle.
     */
    public int remainingCount;
    public int currentIndex;
    public boolean isFavourite;
    /**
     * Boxed, so it must be non-null before hideFragment or the -4000 branch unbox it; onCreate
     * sets it to false before any early return.
     */
    public Boolean hasAnswered;
    /**
     * Read from the extras with default false; stays null when the activity starts without extras,
     * which onDestroy checks.
     */
    public Boolean isApproved;
    public Boolean isSummary;
    /**
     * Bottom margin of the button panel, added to its height so the panel starts fully below its
     * resting place before sliding in.
     */
    public int panelMargin;

    public Level level;
    public SharedPreferencesHelper preferencesHelper;

    @Override
    public void onQuestionAction(int actionCode, Question question) {
        // -1000 shows the first source of the question
        // -2000 and -4000 close the shown fragment
        // -3000 shows the external text
        // any other value is the position of the answered question, whose progress is saved
        if (actionCode == -1000) {
            // Only the first source is shown; a question with no sources leaves the screen
            // unchanged.
            if (question.getSources() != null && question.getSources().size() > 0) {
                // The panel is hidden while a fullscreen fragment covers the question, and
                // hideFragment brings it back.
                buttonPanel.setVisibility(View.GONE);
                currentFragment = FullscreenSourceImageFragment.newInstance(
                        question.getSources().get(0).getName());

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Added rather than replaced, so the question fragment stays underneath and is
                // uncovered when currentFragment is removed.
                fragmentTransaction.add(R.id.question_activity, currentFragment);
                fragmentTransaction.commit();
            }
        } else if (actionCode == -2000) {
            hideFragment();
        } else if (actionCode == -3000) {
            if (buttonPanel != null) {
                buttonPanel.setVisibility(View.GONE);

                currentFragment = FullscreenImageFragment.newInstance(question.getExternalText());

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.question_activity, currentFragment);
                fragmentTransaction.commit();
            }
        } else if (actionCode == -4000) {
            if (currentFragment != null) {
                // The panel holds the next button, so it returns only if the current question was
                // already answered.
                buttonPanel.setVisibility(hasAnswered ? View.VISIBLE : View.GONE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(currentFragment);
                // Cleared so a later back press finishes the activity instead of trying to remove
                // this fragment again.
                currentFragment = null;
                fragmentTransaction.commit();
            }
        } else {
            if (buttonPanel != null) {
                // Carries the activity's isFavourite flag onto the question before it is stored.
                question.setFavourite(isFavourite);
                question.setQuestionStatus(question.isDone() ? 2 : 1);

                // Logged in and online: the progress list is handed to AuthHelper together with
                // QuestionAnswerProgressCallback, and a token is requested.
                if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
                    ArrayList<ProgressReq> progressReqList = new ArrayList<>();
                    progressReqList.add(question.getProgressReqWithoutFavourite());
                    if (!question.isDone() && !isApproved) {
                        progressReqList.add(question.getProgressReq(2));
                    }

                    AppProgress appProgress = new AppProgress(progressReqList);
                    AuthHelper authHelper = new AuthHelper(this, new QuestionAnswerProgressCallback(appProgress));
                    authHelper.getToken();
                } else {
                    // Logged out or offline: the same not-done, not-approved case is remembered in
                    // preferences as a non-synced wrong answer, and the question is flagged
                    // unsynced.
                    if (!question.isDone() && !isApproved) {
                        preferencesHelper.addNonSyncedWrongAnsweredQuestions(question.getId());
                    }
                    question.setSynced(false);
                }

                question.setUpdateSource(false);
                // Saved in both branches, so the local database holds the answer whether or not
                // progress was sent.
                questionDatabase.saveQuestion(questionDatabase.getWritableDatabase(), question);

                // Only the first chosen and first correct index are compared; getAnswered() must
                // hold at least one entry by now.
                if (question.getAnswered().get(0).equals(question.getCorrectAnswerIndex().get(0))) {
                    remainingCount--;
                    // actionCode is the shown position; with questionOrder [2, 0, 1] and
                    // actionCode 1, index 0 is added.
                    correctIndices.add(questionOrder.get(actionCode));
                } else {
                    // Wrong answers in an approved session are not collected.
                    if (!isApproved) {
                        if (wrongAnsweredIds != null) {
                            wrongAnsweredIds.add(question.getId());
                        }
                    }
                }

                // Lets hideFragment and the -4000 branch restore the panel after a fullscreen view
                // closes.
                hasAnswered = true;

                // Puts the panel its height plus margin below its place, then slides it up to 0
                // after 400 ms over 100 ms; a height of 120 and a margin of 16 start it 136 px
                // down.
                buttonPanel.setTranslationY(buttonPanel.getHeight() + panelMargin);
                buttonPanel.setVisibility(View.VISIBLE);
                ViewPropertyAnimator viewPropertyAnimator = buttonPanel.animate();
                viewPropertyAnimator
                        .setStartDelay(400)
                        .translationY(0)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The next button is enabled once the slide ends.
                                nextButton.setEnabled(true);
                                nextButton.setClickable(true);
                                buttonPanel.clearAnimation();
                            }
                        });
                // The listener is built with this answer's shown position.
                nextButton.setOnClickListener(new QuestionNextClickListener(this, actionCode));
            }
        }
    }

    /**
     * Removes the shown fullscreen fragment and restores the panel only if the current question
     * has been answered; does nothing when no fragment is open.
     */
    public final void hideFragment() {
        if (currentFragment != null) {
            buttonPanel.setVisibility(hasAnswered ? View.VISIBLE : View.GONE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(currentFragment);
            currentFragment = null;
            fragmentTransaction.commit();
        }
    }

    /**
     * Opens UpgradeActivity, using the slide-in transition from the overridden startActivity.
     */
    public void gotoTheorySection(View view) {
        Intent intent = new Intent(this, UpgradeActivity.class);
        startActivity(intent);
    }

    /**
     * Back first closes an open fullscreen fragment; only with none open does it finish, sliding
     * the screen out to the right.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            hideFragment();
        } else {
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        }
    }

    /**
     * Without extras it returns right after setting hasAnswered and correctIndices, before
     * setContentView, so the views and the question list stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Set before the extras check so hasAnswered is non-null even when onCreate returns early.
        hasAnswered = false;

        correctIndices = new ArrayList<>();

        if (extras == null) {
            return;
        }

        isApproved = extras.getBoolean("isApproved");
        isSummary = extras.getBoolean("isSummary", true);

        // The list must be present in the extras, since its size is read below.
        questions = extras.getParcelableArrayList("objects");
        level = extras.getParcelable("level");
        preferencesHelper = new SharedPreferencesHelper(this);

        if (level != null) {
            // Wrong answers of earlier sessions in this chapter are loaded, so new ones join them;
            // onDestroy writes the set back under the same chapter index.
            wrongAnsweredIds = preferencesHelper.getWrongAnsweredQuestions(level.getChapterIndex());
        } else {
            wrongAnsweredIds = null;
        }

        currentIndex = DEFAULT_INDEX;
        isFavourite = false;
        remainingCount = questions.size();

        setContentView(R.layout.activity_question);

        // Hide first
        findViewById(R.id.report_question).setVisibility(View.GONE);

        favouriteButton = findViewById(R.id.favouriteQuestionBtn);
        buttonPanel = findViewById(R.id.button_panel);
        nextButton = findViewById(R.id.button);

        // INVISIBLE rather than GONE keeps the panel in the layout, so its height is measured for
        // the slide-in offset.
        buttonPanel.setVisibility(View.INVISIBLE);
        nextButton.setEnabled(true);
        nextButton.setClickable(true);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonPanel.getLayoutParams();
        panelMargin = layoutParams.bottomMargin;

        questionOrder = AppUtils.getShuffledIndices(remainingCount);
        // An empty order means no questions, so no fragment, title or favourite listener is set
        // up.
        if (questionOrder.isEmpty()) {
            return;
        }
        int questionIndex = questionOrder.get(DEFAULT_INDEX);
        Question question = questions.get(questionIndex);
        // Clears the first question's answer list before it is shown.
        question.setAnswered(new ArrayList<>());

        isFavourite = question.isFavourite();
        favouriteButton.setActivated(isFavourite);
        // Yellow marks a favourite, white a non-favourite.
        favouriteButton.setColorFilter(
                AppUtils.getColorCompat(
                        this,
                        favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));

        Fragment fragment = QuestionFragment.newInstance(currentIndex, question, true, false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.question_activity, fragment);
        fragmentTransaction.commit();

        // remainingCount picks the plural form and fills it in; with 12 questions the subtitle
        // uses the form for 12.
        String titleSubtitle = getResources().getQuantityString(
                R.plurals.numberOfQuestionsLeft, remainingCount, remainingCount);
        updateActionBarTitle(titleSubtitle);

        if (favouriteButton == null) {
            return;
        }
        favouriteButton.setOnClickListener(new QuestionFavouriteClickListener(this));
    }

    /**
     * Tints a mutated copy of the help icon, so the tint does not change other users of the same
     * drawable.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_question_main, menu);
        MenuItem itemReport = menu.findItem(R.id.action_help);

        Drawable icon = itemReport.getIcon().mutate();
        AppUtils.tintDrawable(icon, AppUtils.getColorCompat(this, R.color.actionbar_text_color));
        itemReport.setIcon(icon);
        return true;
    }

    /**
     * Stores wrongAnsweredIds unless the session is approved or began without extras; the set is
     * non-null only when a level was passed, so level is set here.
     */
    @Override
    public void onDestroy() {
        if (isApproved != null && !isApproved) {
            if (wrongAnsweredIds != null) {
                preferencesHelper.setWrongAnsweredQuestions(wrongAnsweredIds, level.getChapterIndex());
            }
        }
        super.onDestroy();
    }

    /**
     * The help item opens a report dialog for the question at currentIndex after guarding against
     * null, empty or too-short lists; home acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_help:
                if (questions == null || questionOrder == null) {
                    return true;
                }

                if (questions.size() == 0 || questionOrder.size() == 0) {
                    return true;
                }

                if (questionOrder.size() <= currentIndex) {
                    return true;
                }

                int currentQuestionIndex = questionOrder.get(currentIndex);
                Question currentQuestion = questions.get(currentQuestionIndex);

                // The dialog gets report data and a feedback text filled with the question's id
                // and category; the object is not kept.
                new ConfirmLinkDialog(
                        AlertDialogData.report(this),
                        getString(R.string.feedback_question_new,
                                currentQuestion.getId(),
                                currentQuestion.getCategory())
                );

                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * The database is fetched on each start, which comes before any answer can be saved in
     * onQuestionAction.
     */
    @Override
    public void onStart() {
        super.onStart();
        questionDatabase = DatabaseManager.getInstance(this);
    }

    /**
     * Each activity started from here slides in from the right while this one stays still.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

}
