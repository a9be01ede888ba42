/*
 * Lists word entries for the selected language as card groups, one per section under a header,
 * with a click listener on each word. The list is rebuilt from the database in every onResume,
 * into the container that onCreate looks up, so returning to the screen shows current data. Rows
 * come back in ascending word order and are collected into a TreeMap keyed by section, so sections
 * appear sorted by name while words keep query order within their section. startActivity is
 * overridden so screens opened from here slide in from the right.
 */
package se.callevan.takorkort.wordlist;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import app.database.DatabaseManager;
import app.wordlist.WordListItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.RowHeader;

public class WordListActivity extends BaseActivity {
    public LinearLayout container;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist_main_layout);
        updateActionBarTitle(R.string.word_list);
        // The container must be found here because onResume clears and refills it each time the
        // screen is shown.
        container = findViewById(R.id.checklist_container);
    }

    /**
     * Every activity started through this screen slides in from the right over a still background.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        DatabaseManager helper = DatabaseManager.getInstance(this);
        SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        String language = sph.getLanguage();
        SQLiteDatabase database = helper.getReadableDatabase();
        TreeMap<String, List<WordList>> data = new TreeMap<>();
        String selectQuery = "SELECT * FROM WordLists WHERE  Language=? ORDER BY Word asc";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{language});
        if (cursor.moveToFirst()) {
            // orderIndex counts rows across the whole result, not per section, so it records each
            // word's place in the full alphabetical list; e.g. words A (section X), B (section Y),
            // C (section X) get 0, 1, 2.
            int orderIndex = 0;
            do {
                WordList w = new WordList(cursor);
                w.setOrderIndex(orderIndex);
                orderIndex++;
                String section = w.getSection();
                List<WordList> sectionList = data.get(section);
                // A section's list is created the first time the section appears; putting an
                // existing list back is harmless.
                if (sectionList == null) {
                    sectionList = new ArrayList<>();
                }
                sectionList.add(w);
                data.put(section, sectionList);
            }  while (cursor.moveToNext());
        }
        // The cursor is closed once all rows are copied into WordList objects, before any views
        // are built.
        cursor.close();
        // onResume runs on every return to the screen, so old views are removed first; without
        // this each visit would append the sections again.
        container.removeAllViews();
        for (String section : data.keySet()) {
            List<WordList> wordLists = data.get(section);
            // Only sections with at least one word get a header and card.
            if (wordLists == null || wordLists.size() == 0) {
                continue;
            }
            // The header text comes from the first word's section, which equals the map key for
            // this group.
            RowHeader rowHeader = new RowHeader(this, wordLists.get(0).getSection());
            container.addView(rowHeader);
            CardGroupView groupView = new CardGroupView(this);
            groupView.setHorizontalMargin(R.dimen.activity_horizontal_margin);
            for (int i = 0; i < wordLists.size(); i++) {
                WordList wordList = wordLists.get(i);
                BoldTextView wordListView = (BoldTextView)View.inflate(WordListActivity.this, R.layout.row_wordlist, null);
                wordListView.setOnClickListener(new WordListItemClickListener(WordListActivity.this, wordList));
                wordListView.setText(wordList.getWord());
                // Words are added only when the card exposes a container; otherwise the card is
                // still added, but empty.
                if (groupView.container != null) {
                    groupView.container.addView(wordListView);
                }
            }
            container.addView(groupView);
        }

        //bit of padding
        Space space = new Space(this);
        // A trailing spacer as tall as the horizontal margin keeps the last card off the bottom
        // edge.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
        container.addView(space);
    }
}
