package se.callevan.takorkort.eldatix;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialog.SwipeDialog;
import app.onboarding.OnBoardingPageTransformer;
import app.eldatix.RoadsignListFragment;
import app.eldatix.SummaryViewPagerClickListener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import common.util.EmailIntents;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.utils.BaseActivityTabs;

/**
 * The activity holding a ViewPager.
 * Displays the eldatix of a category, one page each
 *
 * @see BaseActivityTabs
 * @see ViewPager
 */
public class EldatixViewPagerActivity extends BaseActivityTabs {

    /* The ViewPager for the eldatix */
    public ViewPager pager;
    /* List containing all eldatix in a selected category */
    public List<RoadSign> signs;
    /* Position of the viewPager */
    public int position;
    /* Category title */
    public String category;
    /* Level used in summary */
    public Level level;
    /* Continue bar */
    public View continueBar;

    /** On Page Change Listener */
    public final ViewPager.OnPageChangeListener pageChangeListener = new PageListener();

    /** Shows the continue bar on the last page of a level's signs. */
    public class PageListener implements ViewPager.OnPageChangeListener {
        public final EldatixViewPagerActivity activity = EldatixViewPagerActivity.this;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            // The continue bar appears only on the last page, and only when a level was passed in.
            // Every other page hides it.
            if (position == signs.size() - 1 && level != null) {
                continueBar.setVisibility(View.VISIBLE);
                continueBar.setOnClickListener(new SummaryViewPagerClickListener(this));
            } else {
                continueBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        // "no" is the index of the page to open first.
        category = extras.getString("category");
        position = extras.getInt("no");

        setContentView(R.layout.activity_eldatix_view_pager);

        continueBar = this.findViewById(R.id.continue_bar);
        // The bar starts hidden. Only the page-change listener shows it.
        continueBar.setVisibility(View.GONE);

        // "level" is absent when the pager is opened from EldatixViewActivity, so level is null
        // there.
        signs = extras.getParcelableArrayList("roadSign");
        level = extras.getParcelable("level");

        /* Show swipe dialog if it hasn't been shown */
        if (EmailIntents.isFirstTime(this, "swipe_preference", "swipe_roadsign")) {
            new SwipeDialog(this, R.string.swipe_roadsign);
        }

        /* Only proceed if list of eldatix is bigger than zero */
        if (signs.size() > 0) {
            pager = findViewById(R.id.roadsign_pager);
            pager.setAdapter(new RoadsignPagerAdapter(getSupportFragmentManager()));

            pager.setCurrentItem(position);

            actionBar.setTitle(category);
            pager.addOnPageChangeListener(pageChangeListener);
            pager.setPageTransformer(false, new OnBoardingPageTransformer());

            /* Load tabs */
            for (RoadSign sign : signs) {
                // One tab is added per sign, labelled with the sign's name, in list order.
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(sign.getName());
                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
            }
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            showTabLayout();

            /* Setup the tablayout from viewpager */
            tabLayout.setupWithViewPager(pager);
        }
    }

    @Override
    public void onBackPressed() {
        // With a level, back only finishes, with no result and no exit animation. Otherwise the
        // category is returned with RESULT_OK so the caller can restore it.
        if (level != null) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("category", category);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * The pager adapter creating a fragment for each roadsign
     */
    public class RoadsignPagerAdapter extends FragmentStatePagerAdapter {

        public RoadsignPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int pos) {
            // pos must be a valid index into signs. Each fragment receives its own index and its
            // sign as arguments.
            RoadSign sign = signs.get(pos);
            RoadsignListFragment signListFragment = new RoadsignListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("no", pos);
            bundle.putParcelable("roadSign", sign);
            signListFragment.setArguments(bundle);

            return signListFragment;
        }

        @Override
        public int getCount() {
            // The page count always equals the number of signs in the category.
            return signs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return signs.get(position).getName();
        }
    }
}
