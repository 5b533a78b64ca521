package self.com.cameralight;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The one repeating timer shared by the sliders and the hold buttons. A new cycle replaces the
 * running one; the callback runs at once and then every period, on the timer's thread.
 */
public class LightTimer {
    public interface TimerCallback {
        void run();
    }

    private static final LightTimer singleton = new LightTimer();

    private Timer timer;

    public static LightTimer getSingleton() {
        return singleton;
    }

    public synchronized void cycleTimer(double seconds, final TimerCallback callback) {
        stopTimer();
        long period = Math.max(1, Math.round(seconds * 1000));
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.run();
            }
        }, 0, period);
    }

    /** Safe when nothing runs. */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
