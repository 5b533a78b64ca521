// Stand-in for the MagicIndicator library, written for this project. It has only the members the
// app calls (plus what they need internally).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the tab titles and the indicator for a CommonNavigator. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** Must return a View that implements IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Must return a View that implements IPagerIndicator, or null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
