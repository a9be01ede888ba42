/*
 * Pages through word entries one per tab, either the words of a level passed in the intent or
 * every word in the selected language, starting at the index given by the "wNo" extra. onCreate
 * loads the words from the database, builds a tab per word, then binds the tab layout and a
 * WordListPagerAdapter to one ViewPager. PageChangeListener shares the level, action bar and
 * continue bar with the activity: without a level it keeps the title on the current word's
 * section, with a level it shows the continue bar only on the last page. Without intent extras
 * onCreate returns before any layout is set.
 */
package se.callevan.takorkort.wordlist;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.database.DatabaseManager;
import app.dialog.SwipeDialog;
import app.onboarding.OnBoardingPageTransformer;
import app.wordlist.SummaryNavigationListener;
import app.wordlist.WordListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivityTabs;

public class WordListView extends BaseActivityTabs {
    public Level level;
    public View continueBar;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // With no extras the screen is left without content, since setContentView is never
        // reached.
        if (b==null) {
            return;
        }
        // Bundle.getInt yields 0 when "wNo" is absent, so paging then starts at the first word.
        final int wordIndex = b.getInt("wNo");
        level = b.getParcelable("level");
        final ArrayList<WordList> words;
        DatabaseManager helper = DatabaseManager.getInstance(this);
        SQLiteDatabase database;
        Cursor cursor;
        String selectQuery;
        if (level != null) {
            database = helper.getReadableDatabase();
            List<Long> wordListIds = level.getWordListIDs();
            words = new ArrayList<>();
            selectQuery = "SELECT * FROM WordLists WHERE ID";
            // Several ids use IN with one placeholder per id from makePlaceholders; a single id
            // uses "=?", giving e.g. "SELECT * FROM WordLists WHERE ID=? ORDER BY Word asc".
            if (wordListIds.size() > 1) {
                selectQuery += " IN ("
                        + helper.makePlaceholders(wordListIds.size())
                        + ")";
            } else {
                selectQuery +=  "=?";
            }
            selectQuery += " ORDER BY Word asc";
            // Each id is bound as a string, one per placeholder, in the level's list order;
            // results are still sorted by word.
            String[] strings = new String[wordListIds.size()];
            for (int i = 0; i < wordListIds.size(); i++) {
                strings[i] = String.valueOf(wordListIds.get(i));
            }
            cursor = database.rawQuery(selectQuery, strings);
            if (cursor.moveToFirst()) {
                do {
                    WordList w = new WordList(cursor);
                    words.add(w);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            database = helper.getReadableDatabase();
            SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
            String language = sph.getLanguage();
            words = new ArrayList<>();
            // Without a level, every word of the selected language loads in ascending word order.
            selectQuery = "SELECT * FROM WordLists WHERE Language=? ORDER BY Word asc";
            cursor = database.rawQuery(selectQuery, new String[]{language});
            if (cursor.moveToFirst()) {
                do {
                    WordList e = new WordList(cursor);
                    words.add(e);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The layout is set only after loading, so the early return above leaves no views to look
        // up.
        setContentView(R.layout.activity_eldatix_view_pager);
        ViewPager pager = findViewById(R.id.roadsign_pager);
        continueBar = findViewById(R.id.continue_bar);
        // The continue bar stays hidden until the page listener selects a level's last page.
        continueBar.setVisibility(View.GONE);

        // Without a level the title names the section of the starting word, so wordIndex must be a
        // valid index into words; with a level the title is just the word list name.
        String title =  level == null ? getString(R.string.word_list) + ": " + words.get(wordIndex).getSection() : getString(R.string.word_list);
        actionBar.setTitle(title);
        // The swipe hint dialog appears only when isFirstTime reports a first visit for these
        // preference keys.
        if (common.util.EmailIntents.isFirstTime(this, "swipe_preference", "swipe_wordlist")) {
            new SwipeDialog(this, R.string.swipe_theory);
        }

        TabLayout tabLayout = this.tabLayout;
        for (WordList word : words) {
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(word.getWord());
            // getTabCount() is 0 only before the first tab is added, so only that first tab is
            // added as selected.
            tabLayout.addTab(newTab, tabLayout.getTabCount()==0);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        showTabLayout();
        tabLayout.setupWithViewPager(pager);
        // The false argument keeps the pager's normal child drawing order under the transformer.
        pager.setPageTransformer(false, new OnBoardingPageTransformer());
        // The listener is registered before the adapter and setCurrentItem, so the jump to
        // wordIndex also passes through onPageSelected and sets the title or continue bar for the
        // starting page.
        pager.addOnPageChangeListener(new PageChangeListener(words));
        WordListPagerAdapter wordListPagerAdapter = new WordListPagerAdapter(getSupportFragmentManager(), words);
        pager.setAdapter(wordListPagerAdapter);
        pager.setCurrentItem(wordIndex);
        // One page on each side of the current one is kept alive.
        pager.setOffscreenPageLimit(1);
    }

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

    /** Names the word in the title and leads on from a level's last word to its summary. */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the enclosing activity next to the page list for code that receives this listener.
         */
        public final WordListView wordListView = WordListView.this;
        public final List<WordList> words;

        public PageChangeListener(List<WordList> words) {
            this.words = words;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //NOP
        }

        @Override
        public void onPageSelected(int position) {
            // Only the all-words mode changes the title per page; a level keeps the fixed title
            // set in onCreate.
            if (level == null) {
                String title = getString(R.string.word_list) + ": " + words.get(position).getSection();
                actionBar.setTitle(title);
            }

            // The bar appears only on a level's last page; e.g. with 5 words, position 4, and a
            // new SummaryNavigationListener is attached each time that page is selected.
            if (position == words.size() - 1 && level != null) {
                continueBar.setVisibility(View.VISIBLE);
                continueBar.setOnClickListener(new SummaryNavigationListener(this));
            } else {
                // Any other page hides the bar, so swiping back from the last page removes it
                // again.
                continueBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //NOP
        }
    }
}
