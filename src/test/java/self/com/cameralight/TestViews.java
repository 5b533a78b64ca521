package self.com.cameralight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finds the views of one class under a view, in layout order, and drags a seek bar. */
final class TestViews {
    private TestViews() {
    }

    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /**
     * A drag: the repeating send starts, its first tick is awaited (so that no tick with the old
     * value can land after the release), then the bar moves and is released.
     */
    static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        int before = TestFrames.sent().size();
        listener.onStartTrackingTouch(bar);
        long deadline = System.currentTimeMillis() + 2000;
        while (TestFrames.sent().size() == before && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        assertTrue("the drag sent nothing", TestFrames.sent().size() > before);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }
}
