/*
 * Practice screen that lists question categories with their progress, plus rows for wrongly
 * answered questions, saved questions and the best-in-rows score. onViewCreated looks up the views
 * and wires listeners. onResume runs after it and, each time the screen returns, rebuilds all
 * counts from the Questions table and recreates the category cards. Tapping a category toggles it
 * in selectedCategories and slides the go-to-question button in or out, but a fully completed
 * category opens a reset dialog instead. The random-practice, wrong-answered, saved and
 * best-in-rows rows open UpgradeActivity with a custom slide transition.
 */
package app.practice;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.database.DatabaseManager;
import app.dialog.ResetDialog;
import app.game.list.AppUtils;
import app.game.list.ViewSlideRunnable;
import app.model.data.ProgressRecord;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.BillboardView;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.QuestionCategoryView;
import se.callevan.takorkort.utils.layout.RowFourElements;
import se.callevan.takorkort.utils.layout.RowThreeElements;

public class PracticeFragment extends Fragment {
    public CardGroupView categoryCardGroup;
    public ScrollView scrollView;
    public AppCompatButton gotoQuestionButton;
    /**
     * Key set of the last category map built in onResume; it is empty until then.
     */
    public Set<String> categoryNames;
    /**
     * Categories the user has toggled on; reset to empty in each onResume because the cards are
     * recreated unselected.
     */
    public ArrayList<String> selectedCategories;
    public RowThreeElements wrongAnsweredRow;
    public RowFourElements favouriteRow;
    public RowFourElements bestInRowsRow;
    public BillboardView instagramBillboard;

    public PracticeFragment() {
        // Required
    }

    public final View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            QuestionCategoryView questionCategoryView = (QuestionCategoryView) v;
            final String category = questionCategoryView.getCategoryName();
            // A category at 100 percent cannot be selected; tapping it opens a reset dialog for
            // the practice mode instead.
            if (questionCategoryView.getPercentage() == 100) {
                new ResetDialog(
                        v.getContext(),
                        category,
                        "practice"
                );
            } else {
                if (!selectedCategories.contains(category)) {
                    selectedCategories.add(category);
                    // Only the first selection scrolls, by the view's height, toward the end of
                    // the content.
                    if (selectedCategories.size() == 1) {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    }
                    questionCategoryView.setSelected(true);
                } else {
                    questionCategoryView.setSelected(false);
                    selectedCategories.remove(category);
                }
                // The button slides in on the first selection and out when the last one is
                // cleared. Example: selecting A gives size 1 with the tapped view selected, so it
                // slides in; selecting B gives size 2 and only changes the label; deselecting B
                // leaves size 1 with an unselected view, so there is no second slide.
                int size = selectedCategories.size();
                if (size == 0) {
                    new Handler().post(new ViewSlideRunnable(gotoQuestionButton, false));
                } else if (size == 1 && questionCategoryView.isSelected()) {
                    new Handler().post(new ViewSlideRunnable(gotoQuestionButton, true));
                }
                // The label is set only while something is selected, since size 0 has just hidden
                // the button.
                if (size > 0) {
                    gotoQuestionButton.setText(getResources().getQuantityString(
                            R.plurals.numberOfCategories,
                            size,
                            size
                    ));
                }
            }
        }
    };

    public final View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This goes through the fragment's startActivity override, so the slide transition
            // applies.
            startActivity(new Intent(v.getContext(), UpgradeActivity.class));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.practice_main_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an activity there is no context for the database, preferences or resources, so
        // nothing is refreshed.
        if (getActivity() == null) {
            return;
        }
        // Hidden until a category is picked, because selectedCategories is cleared further down.
        gotoQuestionButton.setVisibility(View.GONE);
        Map<String, ProgressRecord> categoryProgressMap;
        SQLiteOpenHelper dbHelper = DatabaseManager.getInstance(getActivity());
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(getActivity());
        String lang = prefs.getLanguage();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Resources res = getResources();
        Map<String, String> exps;
        // Load explanations
        String[] explanationEntries;
        // Each explanation entry is key|text, split at the first pipe only, so A|x|y maps A to
        // x|y. Entries without a pipe are skipped, and a missing array leaves the map empty.
        try {
            explanationEntries = res.getStringArray(R.array.explanations);
            if (explanationEntries.length == 0) {
                exps = new HashMap<>();
            } else {
                Map<String, String> explanations = new HashMap<>();
                for (String entry : explanationEntries) {
                    String[] s = entry.split("\\|", 2);
                    if (s.length == 2) explanations.put(s[0], s[1]);
                }
                exps = explanations;
            }
        } catch (Resources.NotFoundException ignored) {
            exps = new HashMap<>();
        }
        // Count questions per category and status
        Cursor c = db.rawQuery(
                "SELECT COUNT(q.QuestionStatus) as count, q.Category, q.QuestionStatus "
                        +
                        "from Questions as q where q.Language =? GROUP BY q.Category, q.QuestionStatus",
                new String[] {lang}
        );
        // A count of -1 is handled the same way as an empty result.
        if (c.getCount() == 0 || c.getCount() == -1) {
            c.close();
            categoryProgressMap = new HashMap<>();
        } else {
            // LinkedHashMap keeps categories in the order the query returns them, and that order
            // sets the card order.
            categoryProgressMap = new LinkedHashMap<>();
            if (c.moveToFirst()) {
                do {
                    int count = c.getInt(0);
                    String category = c.getString(1);
                    int status = c.getInt(2);
                    // A category has one row per status, so a single record collects its counts
                    // across those rows.
                    ProgressRecord accum = categoryProgressMap.get(category);
                    if (accum == null) {
                        accum = new ProgressRecord();
                        accum.name = category;
                        String expl = exps.get(category);
                        if (expl != null) {
                            // With an explanation the description reads like B (text); otherwise
                            // it is the capitalized category name.
                            accum.description = String.format("%s (%s)", category, expl);
                        } else {
                            accum.description = AppUtils.capitalize(category);
                        }
                    }

                    // The status 0 count goes to index, status 1 to totalCount and any other
                    // status to doneCount; if a category has two statuses above 1, the later row
                    // overwrites the earlier one.
                    switch (status) {
                        case 0:
                            accum.index = count;
                            break;
                        case 1:
                            accum.totalCount = count;
                            break;
                        default:
                            accum.doneCount = count;
                            break;
                    }
                    categoryProgressMap.put(category, accum);
                } while (c.moveToNext());
            }
            c.close();
        }
        // keySet is a live view of the map's keys, not a copy.
        categoryNames = categoryProgressMap.keySet();
        ArrayList<ProgressRecord> categoryProgressRecords = new ArrayList<>(
                categoryProgressMap.values()
        );
        c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) as count FROM Questions WHERE QuestionStatus=? AND Language=?",
                new String[] {
                        "1",
                        lang
                }
        );
        // Stays 0 when the query returns no row; otherwise the loop keeps the last row's count.
        int wrongAnsweredCount = 0;
        if (c.moveToFirst()) {
            do {
                wrongAnsweredCount = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();

        c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM Questions WHERE Favourite=? AND Language=?",
                new String[] {
                        Integer.toString(1),
                        lang
                }
        );
        // Only the number of matching rows is used.
        int favouriteCount = c.getCount();
        c.close();
        // A billboard already hidden, here or in onViewCreated when the URL string is empty, stays
        // hidden; only a visible one is checked against the preference again.
        if (instagramBillboard.getVisibility() == View.VISIBLE) {
            instagramBillboard.setVisibility(prefs.showInstagramHeader() ? View.VISIBLE : View.GONE);
        }

        favouriteRow.setTitle(getString(R.string.saved_questions, favouriteCount));
        FileHelper fileHelper = new FileHelper(getActivity());
        // The high score stored under the key bestInRows supplies the best points shown in its
        // row.
        HighScore highScore = fileHelper.getHighScore("bestInRows");
        bestInRowsRow.setTitle(getString(R.string.best_in_rows, highScore.getBestPoints()));
        wrongAnsweredRow.setTitle(getString(R.string.practice_wrong_answered_title, wrongAnsweredCount));
        // Cards are cleared before the rebuild so repeated resumes do not duplicate them.
        categoryCardGroup.removeAllViews();

        selectedCategories = new ArrayList<>();
        for (final ProgressRecord category : categoryProgressRecords) {
            QuestionCategoryView questionCategoryView = new QuestionCategoryView(
                    getActivity(),
                    category
            );

            // Every card shares categoryClickListener, which reads the category from the tapped
            // view.
            questionCategoryView.setOnClickListener(categoryClickListener);
            categoryCardGroup.addView(questionCategoryView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryCardGroup = view.findViewById(R.id.questions_card_group);
        scrollView = view.findViewById(R.id.practice_scrollview);
        view.findViewById(R.id.practice_random).setOnClickListener(upgradeClickListener);

        // Starts empty so categoryNames is non-null before the first onResume fills it.
        this.categoryNames = new HashSet<>();
        wrongAnsweredRow = view.findViewById(R.id.practice_wrong_answered_questions);
        wrongAnsweredRow.setOnClickListener(upgradeClickListener);
        favouriteRow = view.findViewById(R.id.practice_favourite);
        bestInRowsRow = view.findViewById(R.id.practice_best_in_rows);
        bestInRowsRow.setOnClickListener(upgradeClickListener);
        favouriteRow.setOnClickListener(upgradeClickListener);

        gotoQuestionButton = view.findViewById(R.id.gotoQuestion);
        instagramBillboard = view.findViewById(R.id.instagram_billboard);
        // An empty Instagram URL hides the billboard, and then it gets no click listener.
        if (AppUtils.isNullOrEmpty(getString(R.string.instagram_url))) {
            instagramBillboard.setVisibility(View.GONE);
        } else {
            instagramBillboard.setOnClickListener(new InstagramOpenListener(this));
        }
        gotoQuestionButton.setOnClickListener(new UpgradeOpenListener(this));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition needs the host activity; without one the activity still starts, but no
        // animation is set.
        if (getActivity() == null) {
            return;
        }
        // New screens enter from the right while this one stays still.
        getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
