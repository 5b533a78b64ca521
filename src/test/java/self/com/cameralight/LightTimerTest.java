/*
 * Exercises the LightTimer singleton in real time. cycleTimer starts a callback that repeats at
 * the given period, a second cycleTimer replaces the first, and stopTimer ends the cycle and may
 * also be called when nothing runs. Latches with timeouts bound every wait, and tearDown stops the
 * timer so no cycle survives into another test.
 */
package self.com.cameralight;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LightTimerTest {
    @After
    public void tearDown() {
        LightTimer.getSingleton().stopTimer();
    }

    @Test
    public void cycleRunsAtOnceThenRepeatsUntilStopped() throws InterruptedException {
        // The latch opens after the third run; await's two seconds bound the wait for a period of
        // 0.05.
        final CountDownLatch threeRuns = new CountDownLatch(3);
        final AtomicInteger runs = new AtomicInteger();
        LightTimer.getSingleton().cycleTimer(0.05, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                runs.incrementAndGet();
                threeRuns.countDown();
            }
        });
        assertTrue(threeRuns.await(2, TimeUnit.SECONDS));
        // The count is read right after stopping and again after 200 ms; equal counts show that no
        // run happened after stopTimer returned.
        LightTimer.getSingleton().stopTimer();
        int stoppedAt = runs.get();
        Thread.sleep(200);
        assertEquals(stoppedAt, runs.get());
    }

    @Test
    public void newCycleReplacesTheRunningOne() throws InterruptedException {
        final AtomicInteger first = new AtomicInteger();
        final CountDownLatch secondRan = new CountDownLatch(2);
        LightTimer.getSingleton().cycleTimer(0.05, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                first.incrementAndGet();
            }
        });
        LightTimer.getSingleton().cycleTimer(0.05, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                secondRan.countDown();
            }
        });
        // The first callback's count is taken just after that callback was replaced.
        int firstRuns = first.get();
        assertTrue(secondRan.await(2, TimeUnit.SECONDS));
        // One extra run is allowed for a first-cycle tick already under way at the replacement; a
        // higher count would mean both cycles kept running.
        assertTrue(first.get() <= firstRuns + 1);
    }

    @Test
    public void stopWhenIdleIsSafe() {
        // Two stops in a row with no cycle started must not throw.
        LightTimer.getSingleton().stopTimer();
        LightTimer.getSingleton().stopTimer();
    }
}
