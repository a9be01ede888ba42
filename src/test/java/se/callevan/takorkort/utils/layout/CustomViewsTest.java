/*
 * Builds the app's custom views in code from Robolectric attribute sets, in place of layout XML,
 * and checks that each view reads its attributes into its child views and state. The views are
 * created on a plain Activity that setUp gives AppTheme. The last test instead builds a
 * BaseActivity subclass, to check the language saved in preferences and the action bar title.
 */
package se.callevan.takorkort.utils.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.graphics.SeekArc;
import se.callevan.takorkort.utils.BaseActivity;

/** The custom views, inflated with the attributes a layout gives them. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any view is built, so each view below resolves its theme attributes against
        // AppTheme.
        activity.setTheme(R.style.AppTheme);
    }

    private static Robolectric.AttributeSetBuilder attrs() {
        // Each call starts a fresh builder. The tests chain addAttribute calls on it and end with
        // build().
        return Robolectric.buildAttributeSet();
    }

    @Test
    public void rowViewsShowTheirAttributes() {
        RowThreeElements three = new RowThreeElements(activity, attrs()
                .addAttribute(R.attr.rowTitle, "Teori").addAttribute(R.attr.rowRightIconVisible, "false")
                .addAttribute(R.attr.rowIcon, "@drawable/ic_check_white_18dp").build());
        assertEquals("Teori", three.titleView.getText().toString());
        // rowRightIconVisible "false" makes the right icon INVISIBLE, which keeps its space,
        // rather than GONE.
        assertEquals(View.INVISIBLE, three.rightIconView.getVisibility());
        assertNotNull(three.iconView.getDrawable());

        RowFourElements four = new RowFourElements(activity, attrs()
                .addAttribute(R.attr.rowTitle, "Prov").addAttribute(R.attr.rowInfo, "3 av 5").build());
        assertEquals("Prov", four.titleView.getText().toString());
        assertEquals("3 av 5", four.infoView.getText().toString());
        // Without rowRightIconVisible, the right icon stays visible.
        assertEquals(View.VISIBLE, four.rightIconView.getVisibility());

        RowHeader header = new RowHeader(activity, attrs()
                .addAttribute(R.attr.rowTitle, "Rubrik").addAttribute(R.attr.rowTitleSub, "Under").build());
        assertEquals("Rubrik", header.titleView.getText().toString());
        assertEquals("Under", header.subTitleView.getText().toString());
    }

    @Test
    public void cardViewsShowTheirAttributes() {
        BillboardView billboard = new BillboardView(activity, attrs()
                .addAttribute(R.attr.billboardTitle, "Nyhet").addAttribute(R.attr.billboardDescription, "Läs mer").build());
        assertEquals("Nyhet", billboard.titleView.getText().toString());
        assertEquals("Läs mer", billboard.descriptionView.getText().toString());
        boolean[] clicked = {false};
        billboard.setOnClickListener(v -> clicked[0] = true);
        // The listener set on the billboard must fire when its inner clickTarget is clicked, so a
        // click on the target reaches the billboard's own listener.
        billboard.clickTarget.performClick();
        assertTrue(clicked[0]);

        QuestionCategoryView category = new QuestionCategoryView(activity, attrs()
                .addAttribute(R.attr.questionCategoryTitle, "Trafikregler")
                .addAttribute(R.attr.questionCategoryPercentage, "40")
                .addAttribute(R.attr.questionCategoryIcon, "@drawable/ic_bookmark_18dp").build());
        assertEquals("Trafikregler", category.titleView.getText().toString());
        // A percentage of 40 is shown through the percentage_format string resource, while
        // getPercentage gives back the plain int 40.
        assertEquals(activity.getString(R.string.percentage_format, 40), category.percentageView.getText().toString());
        assertEquals("Trafikregler", category.getCategoryName());
        assertEquals(40, category.getPercentage());
        // Selecting and then deselecting must leave the icon drawn from the original drawable
        // resource.
        category.setSelected(true);
        category.setSelected(false);
        assertEquals(R.drawable.ic_bookmark_18dp, shadowOf(category.iconView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekArcKeepsItsProgressWithinMax() {
        SeekArc arc = new SeekArc(activity, attrs()
                .addAttribute(R.attr.seekArcMax, "50").addAttribute(R.attr.seekArcProgressValue, "80")
                .addAttribute(R.attr.seekArcSweepAngle, "360").build());
        assertEquals(50, arc.max);
        // A progress of 80 above the max of 50 is clamped to 50. With a 360° sweep, full progress
        // gives an angle of 360°.
        assertEquals(50, arc.progress);
        assertEquals(360f, arc.progressAngle, 0.01f);
        arc.setProgress(25);
        // 25 of 50 is half the sweep: 25 / 50 × 360 = 180°.
        assertEquals(180f, arc.progressAngle, 0.01f);
    }

    /** A screen on the base activity. */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.row_header);
            updateActionBarTitle("Skärm");
        }
    }

    @Test
    public void aBaseActivityAppliesTheChosenLanguage() {
        // Saves "language" = "en" through the plain activity before Screen is built, so
        // BaseActivity finds it when it sets up its resources.
        new SharedPreferencesHelper(activity).putStringPreference("language", "en");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("en", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The title given to updateActionBarTitle must reach the support action bar unchanged.
        assertEquals("Skärm", screen.getSupportActionBar().getTitle().toString());
        assertNotNull(screen.findViewById(R.id.row_header_title));
    }
}
