// Stand-in for the MagicIndicator library, written for this project. It has only the members the
// app calls (plus what they need internally).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the selected tab. Implementations are Views laid over the whole tab row. */
public interface IPagerIndicator {
    void onPageSelected(int position);

    /** Gives the bounds of each title view in the indicator's coordinates, one entry per title. */
    void onTitleBoundsChanged(List<Rect> titleBounds);
}
