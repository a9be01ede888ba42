/*
 * Walks the road-sign library screen by screen, handing each captured intent to the next
 * Robolectric activity: the category list, that category's signs, then the pager opened at the
 * tapped sign. A second test builds the pager directly with a level of type 6 and two signs. It
 * pages to the last sign to reveal the continue bar and follows that bar to the level summary. It
 * then checks that the level is stored as the approved node and queued as not yet synced. Both
 * tests use the bundled content and the Picasso provider set up before each.
 */
package se.callevan.takorkort.eldatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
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
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.views.RoadsignRowView;
import se.callevan.takorkort.levels.SummaryActivity;

/** The road-sign library: categories, a category's signs, the pager, and a level's summary. */
@RunWith(RobolectricTestRunner.class)
public class RoadSignLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillTheStore() {
        BundledContent.fill(context);
        // Registering Picasso's provider under the manifest's authority starts Picasso, so sign
        // rows can load their images.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
    }

    @Test
    public void categoriesLeadToTheirSignsAndTheSignsPages() {
        EldatixMainActivity library = Robolectric.buildActivity(EldatixMainActivity.class).setup().get();
        List<RoadsignRowView> categories = BundledContent.views(library.cardGroup, RoadsignRowView.class);
        // The bundled content holds a single category.
        assertEquals(1, categories.size());
        categories.get(0).findViewById(R.id.roadsign_row).performClick();
        // The category row starts its screen with a plain startActivity and passes the category
        // name as the "category" extra.
        Intent toCategory = shadowOf(library).getNextStartedActivity();
        String category = toCategory.getStringExtra("category");
        assertEquals(categories.get(0).getCategoryName(), category);

        // Reusing the captured intent gives the sign screen exactly the extras the category row
        // put in.
        EldatixViewActivity signs = Robolectric.buildActivity(EldatixViewActivity.class, toCategory).setup().get();
        List<RoadsignRowView> signRows = BundledContent.views(signs.findViewById(R.id.eldatix_card_group), RoadsignRowView.class);
        assertEquals(4, signRows.size());
        signRows.get(1).findViewById(R.id.roadsign_row).performClick();
        // A sign row opens the pager for a result, so its intent is read from the for-result
        // queue; "no" is the tapped position, 1 here.
        Intent toPager = shadowOf(signs).getNextStartedActivityForResult().intent;
        assertEquals(1, toPager.getIntExtra("no", -1));

        EldatixViewPagerActivity pager = Robolectric.buildActivity(EldatixViewPagerActivity.class, toPager).setup().get();
        // Pending main-looper work runs before the current page and the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.pager.getCurrentItem());
        // One tab for each of the category's four signs.
        assertEquals(4, pager.tabLayout.getTabCount());
        // Opened from the library, the pager keeps the continue bar hidden; it shows in the level
        // flow tested below.
        assertEquals(View.GONE, pager.continueBar.getVisibility());
        assertNotNull(pager.findViewById(R.id.recycler_view));
    }

    @Test
    public void aRoadSignLevelEndsInItsSummary() throws Exception {
        Level level = null;
        // Keeps the last level of type 6; if there is none, level stays null and
        // level.getSummaryText() below throws.
        for (Level l : new FileHelper(context).loadLevels("se")) if (l.getType() == 6) level = l;
        Intent intent = new Intent(context, EldatixViewPagerActivity.class);
        Bundle extras = new Bundle();
        // Only the first two signs of the bundled JSON are passed, so page 1 is the last page.
        ArrayList<RoadSign> signs = new ArrayList<>(new AssetHelper(context.getAssets())
                .readJSONFile("json/EldaTix.json", RoadSign[].class).subList(0, 2));
        extras.putParcelableArrayList("roadSign", signs);
        extras.putParcelable("level", level);
        intent.putExtras(extras);
        EldatixViewPagerActivity pager = Robolectric.buildActivity(EldatixViewPagerActivity.class, intent).setup().get();
        // Moving to the last page is what must bring up the continue bar.
        pager.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pager.continueBar.getVisibility());
        pager.continueBar.performClick();

        Intent toSummary = shadowOf(pager).getNextStartedActivity();
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, toSummary).setup().get();
        assertEquals(level.getSummaryText(), ((TextView) summary.findViewById(R.id.level_text)).getText().toString());
        // Finishing the level records its chapter and level index as the approved node and adds
        // exactly one entry to the levels waiting to be synced.
        assertArrayEquals(new int[]{level.getChapterIndex(), level.getLevelIndex()},
                new SharedPreferencesHelper(context).getApprovedNode());
        assertEquals(1, new SharedPreferencesHelper(context).getNonSyncedLevels().size());
    }
}
