/*
 * Builds the check-list screen. Each time the activity resumes, it reads the check lists for the
 * user's language from the local database, groups them by section index and rebuilds the container
 * from scratch. Sections appear in ascending key order, each as a card of clickable rows that all
 * use one click listener. A header with the section name comes before each card only when there
 * are at least two sections; otherwise a margin-high spacer takes its place. Back and the home
 * button both close the screen with a slide-out animation.
 */
package se.callevan.takorkort.checklist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import app.checklist.ui.ChecklistClickListener;
import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ChecklistRowView;
import se.callevan.takorkort.utils.layout.RowHeader;

/**
 * An Activity listing the check lists of the chosen language, grouped by section
 *
 */
public class CheckListActivity extends BaseActivity {

    /**
     * Position in a section's list whose section name labels that section's header; the query
     * order makes it the item with the lowest Idx.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * One listener instance handles clicks on every row.
     */
    public final View.OnClickListener rowClickListener = ChecklistClickListener.instance;
    public LinearLayout container;

    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default closing transition with the slide-out animation right after
        // finish().
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist_main_layout);
        updateActionBarTitle(getString(R.string.title_activity_check_list));
        container = findViewById(R.id.checklist_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens here rather than in onCreate, so returning to the screen reloads the
        // check lists for the current language setting.
        SQLiteOpenHelper helper = DatabaseManager.getInstance(this);
        String language = new SharedPreferencesHelper(this).getLanguage();
        SQLiteDatabase db = helper.getReadableDatabase();
        SparseArray<List<CheckList>> checkLists = new SparseArray<>();
        final String query = "SELECT * FROM CheckLists WHERE Language=? ORDER BY SectionIndex asc, Idx asc";
        String[] selArgs = new String[]{language};
        Cursor cursor = db.rawQuery(query, selArgs);
        // An empty result skips grouping, so the container ends up holding only the bottom spacer.
        if (cursor.moveToFirst()) {
            do {
                CheckList cl = new CheckList(cursor);
                int section = cl.getSectionIndex().intValue();
                List<CheckList> sectionItems = checkLists.get(section);
                if (sectionItems == null) {
                    sectionItems = new ArrayList<>();
                }
                sectionItems.add(cl);
                // Putting the list back is what registers a newly created section list; for an
                // existing list it puts the same list again.
                checkLists.put(section, sectionItems);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Clears views from any earlier resume so sections are not added twice.
        container.removeAllViews();
        int keys = checkLists.size();
        // Example: rows in sections 0 and 2 give two keys, so headers are shown; rows only in
        // section 0 give one key, so a spacer is used instead.
        final boolean showHeaders = keys > 1;
        RowHeader rh;
        for (int i = 0; i < checkLists.size(); i++) {
            // SparseArray keeps its keys sorted, so sections are laid out by ascending
            // SectionIndex whatever order they were inserted in.
            int key = checkLists.keyAt(i);
            List<CheckList> sectionLists = checkLists.get(key);
            if (sectionLists.size() != 0) {
                if (showHeaders) {
                    rh = new RowHeader(this, sectionLists.get(DEFAULT_INDEX).getSection());
                    container.addView(rh);
                } else {
                    Space space = new Space(this);
                    ViewGroup.LayoutParams sl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
                    space.setLayoutParams(sl);
                    container.addView(space);
                }
                CardGroupView cardGroup = new CardGroupView(this);
                cardGroup.setHorizontalMargin(R.dimen.activity_horizontal_margin);
                for (CheckList cl : sectionLists) {
                    ChecklistRowView row = new ChecklistRowView(this, cl);
                    row.setOnClickListener(rowClickListener);
                    LinearLayout content = cardGroup.container;
                    // Rows are added only when the card exposes an inner container; otherwise the
                    // card is added without rows.
                    if (content != null) {
                        content.addView(row);
                    }
                }
                container.addView(cardGroup);
            }
        }
        // Bottom spacer so the last card keeps a margin below it.
        Space space = new Space(this);
        ViewGroup.LayoutParams sl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        space.setLayoutParams(sl);
        container.addView(space);
    }
}
