package app.onboarding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
 * Page transformer for onboarding view slides
 */
public class OnBoardingPageTransformer implements ViewPager.PageTransformer {

    /** A page fades out as it slides away from the middle. */
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
