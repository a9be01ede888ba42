/*
 * Checks the word list index and its pager against the bundled content. Tapping the third word
 * opens the pager on that page with a matching tab. A level of type 9 reaches its summary through
 * the continue bar on its last page.
 */
package se.callevan.takorkort.wordlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.onboarding.BundledContent;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.utils.BoldTextView;

/** The word list index, the word pager and a word-list level's way to its summary. */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        BundledContent.fill(context);
    }

    @Test
    public void theIndexOpensTheTappedWord() {
        WordListActivity index = Robolectric.buildActivity(WordListActivity.class).setup().get();
        List<BoldTextView> rows = BundledContent.views(index.findViewById(R.id.checklist_container), BoldTextView.class);
        // The bundled content gives three words, and the test taps the third, at index 2.
        assertEquals(3, rows.size());
        rows.get(2).performClick();
        Intent toWord = shadowOf(index).getNextStartedActivity();

        WordListView pager = Robolectric.buildActivity(WordListView.class, toWord).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager viewPager = pager.findViewById(R.id.roadsign_pager);
        // The pager must open at index 2, and tab 2 must carry the tapped row's text.
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(rows.get(2).getText().toString(), pager.tabLayout.getTabAt(2).getText().toString());
    }

    @Test
    public void aWordListLevelEndsInItsSummary() throws Exception {
        Level level = null;
        // Keeps the last level of type 9 among the "se" levels. If there is none, level stays null
        // and the test fails with a NullPointerException at getWordListIDs.
        for (Level l : new FileHelper(context).loadLevels("se")) if (l.getType() == 9) level = l;
        WordListView pager = Robolectric.buildActivity(WordListView.class,
                new Intent(context, WordListView.class).putExtra("level", (Parcelable) level)).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.roadsign_pager);
        // Jumps to the last page, at size − 1, where the continue bar must be visible.
        viewPager.setCurrentItem(level.getWordListIDs().size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pager.continueBar.getVisibility());
        pager.continueBar.performClick();
        Intent toSummary = shadowOf(pager).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), toSummary.getComponent().getClassName());
        // Continuing starts SummaryActivity and finishes the pager.
        assertTrue(pager.isFinishing());
    }
}
