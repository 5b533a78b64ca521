// Stand-in for the MagicIndicator library, written for this project. It has only the members the
// app calls (plus what they need internally).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Links a ViewPager to a MagicIndicator. */
public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /**
     * Adds a listener to the pager that passes every page event to the indicator, then selects the
     * pager's current item in the indicator straight away.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
