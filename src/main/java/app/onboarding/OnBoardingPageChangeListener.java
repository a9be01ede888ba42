package app.onboarding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
 * Listener for onboarding view slides
 */
public class OnBoardingPageChangeListener implements ViewPager.PageTransformer {

    /** A page fades out as it slides away from the middle. */
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
