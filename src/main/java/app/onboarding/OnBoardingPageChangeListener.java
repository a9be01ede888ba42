package app.onboarding;

import androidx.viewpager.widget.ViewPager;

/*
 * Listener for onboarding view slides
 */
public class OnBoardingPageChangeListener implements ViewPager.j_2 {
}
