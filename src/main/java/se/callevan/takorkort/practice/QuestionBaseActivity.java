/*
 * Abstract base for question practice screens that share one layout. onCreate orders the positions
 * of questions with AppUtils.getShuffledIndices, shows the first question in a QuestionFragment
 * and sets its category as title, adding the remaining count as subtitle when showCount is true.
 * onQuestionAction, called by the fragments, opens or closes fullscreen source and text fragments,
 * or records an answer by saving it locally, sending progress when logged in and online, keeping
 * it in answeredQuestions and sliding in the button panel with a QuestionBaseNextClickListener.
 * This class never assigns questions, so it has to be set before onCreate reaches it.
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

import app.database.DatabaseManager;
import app.dialog.AlertDialogData;
import app.dialog.ConfirmLinkDialog;
import app.game.list.AppUtils;
import app.practice.PracticeCallback;
import app.practice.PracticeMode;
import app.practice.FullscreenImageFragment;
import app.practice.FullscreenSourceImageFragment;
import app.practice.QuestionBaseFavouriteClickListener;
import app.practice.QuestionBaseNextClickListener;
import app.practice.QuestionBaseAnswerProgressCallback;
import app.practice.QuestionFragment;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.BaseActivity;

public abstract class QuestionBaseActivity extends BaseActivity implements PracticeCallback {

    public static final String TAG = QuestionBaseActivity.class.getSimpleName();
    public LinearLayout buttonPanel;
    public ImageButton favouriteButton;
    public View nextButton;
    /**
     * Shown after an answer only when the question's first theory section is above 0.
     */
    public View reportButton;
    public List<Question> questions;
    /**
     * Maps shown position to index in questions; questionOrder.get(k) is the index of the k-th
     * shown question.
     */
    public List<Integer> questionOrder;
    /**
     * Every question answered in this session, in the order answered, right or wrong.
     */
    public List<Question> answeredQuestions;
    /**
     * Indices into questions of correctly answered questions, one per correct answer.
     */
    public List<Integer> correctIndices;
    public int currentIndex;
    public boolean isFavourite;
    public boolean hasAnswered;
    public Fragment currentFragment;
    /**
     * Read by onCreate for the first title; false unless assigned.
     */
    public boolean showCount;
    public PracticeMode practiceMode;
    public DatabaseManager questionDatabase;
    /**
     * Starts at questions.size() and drops by one per correct answer.
     */
    public int remainingCount;
    /**
     * Bottom margin of the button panel, added to its height to place the panel off-screen before
     * sliding in.
     */
    public int panelMargin;

    public void gotoTheorySection(View view) {
        startActivity(new Intent(this, UpgradeActivity.class));
    }

    /**
     * Back first closes an open fullscreen fragment; only with none open does it finish, sliding
     * out to the right.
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
     * Removes the shown fullscreen fragment and restores the panel only if the current question
     * has been answered; no-op when none is open.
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
     * Sets enabled and clickable together on the next, report and favourite buttons; all three
     * must have been found in the layout.
     */
    public final void setButtonsEnabled(boolean isEnabled) {
        nextButton.setEnabled(isEnabled);
        reportButton.setEnabled(isEnabled);
        favouriteButton.setEnabled(isEnabled);

        nextButton.setClickable(isEnabled);
        reportButton.setClickable(isEnabled);
        favouriteButton.setClickable(isEnabled);
    }

    /**
     * Without extras it returns before anything else, leaving the views and lists null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Fetched before any answer can be saved in onQuestionAction.
        questionDatabase = DatabaseManager.getInstance(this);
        currentIndex = 0;
        isFavourite = false;
        answeredQuestions = new ArrayList<>();
        questionOrder = new ArrayList<>();
        correctIndices = new ArrayList<>();
        hasAnswered = false;
        setContentView(R.layout.activity_question);

        buttonPanel = findViewById(R.id.button_panel);
        // INVISIBLE rather than GONE keeps the panel in the layout, so its height is measured for
        // the slide-in offset.
        buttonPanel.setVisibility(View.INVISIBLE);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonPanel.getLayoutParams();
        panelMargin = layoutParams.bottomMargin;

        favouriteButton = findViewById(R.id.favouriteQuestionBtn);
        reportButton = findViewById(R.id.report_question);
        nextButton = findViewById(R.id.button);

        // With no questions, back is called; no fullscreen fragment is open yet, so the activity
        // finishes.
        if (questions.isEmpty()) {
            onBackPressed();
        } else {
            remainingCount = questions.size();
            questionOrder = AppUtils.getShuffledIndices(questions.size());
            // currentIndex is 0 here, so the first shown question is
            // questions.get(questionOrder.get(0)).
            int index = questionOrder.get(currentIndex);
            Question question = questions.get(index);

            // Clears the first question's answer list before it is shown.
            question.setAnswered(new ArrayList<>());

            isFavourite = question.isFavourite();
            favouriteButton.setActivated(isFavourite);
            // Yellow marks a favourite, white a non-favourite.
            favouriteButton.setColorFilter(
                    AppUtils.getColorCompat(
                            this,
                            favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));

            QuestionFragment questionFragment = QuestionFragment.newInstance(
                    currentIndex, question, true, false);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.question_activity, questionFragment);
            fragmentTransaction.commit();

            // The title comes from the question's category, and showCount decides whether the
            // remaining count is added.
            updateTitle(question.getCategory(), remainingCount, showCount);

            if (favouriteButton == null) {
                return;
            }

            favouriteButton.setOnClickListener(new QuestionBaseFavouriteClickListener(this));
        }
    }

    /**
     * The title is passed through AppUtils.capitalize in both branches; with showCount and 5 left,
     * the subtitle uses the plural form for 5.
     */
    public final void updateTitle(String title, int remainingCount, boolean showCount) {
        // With showCount the number of remaining questions is shown as subtitle
        if (showCount) {
            title = AppUtils.capitalize(title);
            String remainingSubtitle = getResources().getQuantityString(
                    R.plurals.numberOfQuestionsLeft, remainingCount, remainingCount);
            updateActionBarTitle(title, remainingSubtitle);
        } else {
            updateActionBarTitle(AppUtils.capitalize(title));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_question_main, menu);
        MenuItem itemReport = menu.findItem(R.id.action_help);

        // Tints a mutated copy of the icon, so other users of the same drawable keep their colour.
        Drawable icon = itemReport.getIcon().mutate();
        AppUtils.tintDrawable(icon, AppUtils.getColorCompat(this, R.color.actionbar_text_color));
        itemReport.setIcon(icon);
        return true;
    }

    /**
     * The help item opens a report dialog for the question at currentIndex after guarding against
     * null, empty or too-short lists; home closes an open fullscreen fragment or else goes back.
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
                if (currentFragment != null) {
                    hideFragment();
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onQuestionAction(int actionCode, Question question) {
        // -1000 shows the first source of the question
        // -2000 and -4000 close the shown fragment
        // -3000 shows the external text
        // any other value is the position of the answered question, whose progress is saved
        if (questionOrder.size() <= 0) {
            return;
        }

        if (actionCode == -1000) {
            // Needs the panel and at least one source; otherwise the screen is left unchanged, and
            // only the first source is shown.
            if (buttonPanel == null || question.getSources() == null || question.getSources().isEmpty()) {
                return;
            }

            buttonPanel.setVisibility(View.GONE);
            currentFragment = FullscreenSourceImageFragment.newInstance(
                    question.getSources().get(0).getName());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added on top of the question fragment, so removing currentFragment uncovers the
            // question again.
            fragmentTransaction.add(R.id.question_activity, currentFragment);
            fragmentTransaction.commit();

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
                // The panel holds the next button, so it returns only after the current question
                // has been answered.
                buttonPanel.setVisibility(hasAnswered ? View.VISIBLE : View.GONE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(currentFragment);
                currentFragment = null;
                fragmentTransaction.commit();
            }
        } else {
            if (buttonPanel != null) {
                // Carries the activity's isFavourite flag onto the question before it is stored.
                question.setFavourite(isFavourite);
                question.setQuestionStatus(question.isDone() ? 2 : 1);
                AppProgress appProgress;

                // Logged in and online: progress built without the favourite flag goes to
                // AuthHelper with QuestionBaseAnswerProgressCallback, and a token is requested;
                // otherwise the question is only flagged unsynced.
                if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
                    appProgress = question.getAppProgressWithoutFavourite();
                    AuthHelper authHelper = new AuthHelper(this, new QuestionBaseAnswerProgressCallback(appProgress));
                    authHelper.getToken();
                } else {
                    question.setSynced(false);
                }

                question.setUpdateSource(false);
                // Kept in memory as well as written to the local database below.
                answeredQuestions.add(question);
                questionDatabase.saveQuestion(questionDatabase.getWritableDatabase(), question);

                // Only the first chosen and first correct index are compared; getAnswered() must
                // hold at least one entry. A wrong answer changes no counter here.
                if (question.getAnswered().get(0).equals(question.getCorrectAnswerIndex().get(0))) {
                    remainingCount--;
                    // actionCode is the shown position; with questionOrder [2, 0, 1] and
                    // actionCode 2, index 1 is added.
                    correctIndices.add(questionOrder.get(actionCode));
                }

                // Lets hideFragment and the -4000 branch restore the panel after a fullscreen view
                // closes.
                hasAnswered = true;

                // Puts the panel its height plus margin below its place, then slides it to 0 after
                // 300 ms over 100 ms; a height of 120 and a margin of 16 start it 136 px down.
                buttonPanel.setTranslationY(buttonPanel.getHeight() + panelMargin);
                buttonPanel.setVisibility(View.VISIBLE);
                ViewPropertyAnimator viewPropertyAnimator = buttonPanel.animate();
                viewPropertyAnimator
                        .setStartDelay(300)
                        .translationY(0)
                        .setDuration(100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The three buttons become usable once the panel has slid into
                                // place.
                                setButtonsEnabled(true);
                            }
                        });

                // A sections list of [3] shows the report button; [0], an empty list or null hide
                // it.
                reportButton.setVisibility(question.getTheorySections() != null
                        && question.getTheorySections().size() > 0
                        && question.getTheorySections().get(0) > 0
                        ? View.VISIBLE
                        : View.GONE);

                // The listener is built with the answered question and its shown position.
                nextButton.setOnClickListener(new QuestionBaseNextClickListener(this, question, actionCode));
            }
        }
    }

    /**
     * Each activity started from here slides in from the right while this one stays still.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    public void setPracticeMode(PracticeMode practiceMode) {
        this.practiceMode = practiceMode;
    }

}
