/*
 * Each call makes its own Timer, so several delays can run at the same time, and none can be
 * cancelled from outside because no reference is kept.
 */
package self.com.cameralight;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a callback once after a delay in seconds, on the timer's thread.
 */
public class HaloTimer {
    public interface HaloTimerCallback {
        void run();
    }

    private static final HaloTimer singleton = new HaloTimer();

    public static HaloTimer getSingleton() {
        return singleton;
    }

    public void singleTimer(double seconds, final HaloTimerCallback callback) {
        final Timer timer = new Timer();
        // The delay is converted to whole milliseconds: 1.5 seconds becomes 1500.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling after the single run ends this timer's thread.
                timer.cancel();
                callback.run();
            }
        }, Math.round(seconds * 1000));
    }
}
