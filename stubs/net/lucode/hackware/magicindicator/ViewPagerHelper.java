// Stand-in for the MagicIndicator library, written for this project. It has only the members the
// app calls (plus what they need internally).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Links a ViewPager to a MagicIndicator. */
public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /**
     * Adds a listener to the pager that passes each page selection to the indicator, then selects
     * the pager's current item in the indicator straight away. The line jumps rather than sliding.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
