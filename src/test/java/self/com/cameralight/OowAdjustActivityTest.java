/*
 * Robolectric tests drive the adjust screen for an OowLight at address 12 and check the frames it
 * queues on MeshRadio, read back through TestFrames. setUp starts MeshDemoService and clears the
 * sent-frame list, so each test counts only its own frames. open places the light in the
 * ApplicationData singleton before building the activity. Each expected frame carries an opcode,
 * five payload values and a trailing 0xA3, except the read request, which ends in 0. The singleton
 * and LightTimer outlive a test, so tearDown stops the timer and the read test resets readLight
 * itself.
 */
package self.com.cameralight;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.telink.bluetooth.light.MeshRadio;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OowAdjustActivityTest {
    private ServiceController<MeshDemoService> service;
    private OowLight light;
    private OowAdjustActivity activity;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MeshDemoService.class).create();
        MeshRadio.getInstance().clearSentFrames();
        light = new OowLight(12);
        light.name = "Oow 12";
        // The singleton keeps the group flag from the previous test, so it is cleared here.
        ApplicationData.getSingleton().isGroupLight = false;
    }

    @After
    public void tearDown() {
        // Stops the shared timer, so a task repeating in one test cannot send frames in the next.
        LightTimer.getSingleton().stopTimer();
        service.destroy();
    }

    /**
     * selectLight must be in place before the build so the screen shows this light, and idling
     * afterwards runs the work posted while the activity was set up.
     */
    private void open(Light selected) {
        ApplicationData.getSingleton().selectLight = selected;
        activity = Robolectric.buildActivity(OowAdjustActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithNameAndTwoTabsThatSwitchPages() {
        open(light);
        assertEquals("Oow 12", ((TextView) activity.findViewById(R.id.aoa_deviceName_tv)).getText().toString());
        MagicIndicator indicator = activity.findViewById(R.id.aoa_lightMode_mi);
        List<TextView> titles = TestViews.findAll(indicator, TextView.class);
        assertEquals(2, titles.size());
        assertEquals("Bi-Color", titles.get(0).getText().toString());
        // The second title switches the pager to page 1 once the looper has run.
        titles.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.aoa_lightMode_vp)).getCurrentItem());
    }

    @Test
    public void biColorControlsSendTheBiColorFrame() {
        open(light);
        // One step down from the default top step sends 36, with brightness 50 in the first
        // payload byte.
        activity.findViewById(R.id.fobc_cctDown_ib).performClick();
        TestFrames.assertLast(12, TestFrames.frame(0x00, 50, 36, 0, 0, 0, 0xA3));

        // Brightness steps from 50 to 51 while CCT stays at 36, so every frame carries both.
        activity.findViewById(R.id.fobc_brightnessUp_ib).performClick();
        TestFrames.assertLast(12, TestFrames.frame(0x00, 51, 36, 0, 0, 0, 0xA3));

        // The third preset sets the CCT byte to 12 and keeps brightness 51.
        activity.findViewById(R.id.fobc_cctThirdMode_btn).performClick();
        TestFrames.assertLast(12, TestFrames.frame(0x00, 51, 12, 0, 0, 0, 0xA3));

        // A drag sends the released position once the timer is stopped.
        SeekBar brightness = activity.findViewById(R.id.fobc_brightness_sk);
        TestViews.drag(brightness, 80);
        TestFrames.assertLast(12, TestFrames.frame(0x00, 80, 12, 0, 0, 0, 0xA3));
        assertEquals("Intensity: 80%", ((TextView) activity.findViewById(R.id.fobc_brightness_tv)).getText().toString());
    }

    @Test
    public void cctStepStopsAtTheWarmLimit() {
        open(light);
        // The default is the top step (6500K), so a step up sends nothing.
        activity.findViewById(R.id.fobc_cctUp_ib).performClick();
        assertEquals(0, TestFrames.sent().size());
        assertEquals("CCT: 6500K", ((TextView) activity.findViewById(R.id.fobc_cct_tv)).getText().toString());
    }

    @Test
    public void dmxHoldSendsOnceOnRelease() throws InterruptedException {
        open(light);
        View down = activity.findViewById(R.id.fos_dmxDown_ib);
        TextView value = activity.findViewById(R.id.fos_dmxValue_tv);
        // Both events use the same times, and only the action differs.
        long now = SystemClock.uptimeMillis();
        down.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The loop waits on real time, sleeping and idling the looper until the label reads 0, and
        // stops after two seconds either way.
        long deadline = System.currentTimeMillis() + 2000;
        // The first tick runs at once and steps 1 to 0; later ticks stop at the bound.
        while (!"0".equals(value.getText().toString()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Holding sends nothing, and the release sends exactly one frame with the final value.
        assertEquals(0, TestFrames.sent().size());
        down.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, TestFrames.sent().size());
        TestFrames.assertLast(12, TestFrames.frame(0x01, 0, 0, 0, 0, 0, 0xA3));
    }

    @Test
    public void speakerSwitchSendsTheBuzzerFrame() {
        open(light);
        SwitchButton speaker = activity.findViewById(R.id.fos_speakerSwitch_sb);
        // Each toggle, without animation, flips the speaker: the first sends payload 1, the second
        // 0.
        speaker.toggle(false);
        assertTrue(light.isSpeakerOpen);
        TestFrames.assertLast(12, TestFrames.frame(0x02, 1, 0, 0, 0, 0, 0xA3));
        speaker.toggle(false);
        TestFrames.assertLast(12, TestFrames.frame(0x02, 0, 0, 0, 0, 0, 0xA3));
    }

    @Test
    public void readButtonStartsTheRead() {
        open(light);
        View read = activity.findViewById(R.id.fobc_read_btn);
        assertEquals(View.VISIBLE, read.getVisibility());
        // The click makes this light the read target, sets the read state to brightness and sends
        // a bare 0xF1 request.
        read.performClick();
        assertSame(light, ApplicationData.getSingleton().readLight);
        assertEquals(ApplicationData.ReadBrightness, ApplicationData.getSingleton().readInfoState);
        TestFrames.assertLast(12, TestFrames.frame(0xF1, 0, 0, 0, 0, 0, 0));
        // tearDown here does not reset readLight, so the test clears it before it ends.
        ApplicationData.getSingleton().readLight = new Light();
    }

    @Test
    public void readButtonIsHiddenForAGroupAndForAll() {
        // Each open builds a new activity over the same singleton, and both addresses hide the
        // read button.
        ApplicationData.getSingleton().isGroupLight = true;
        open(new OowLight(0x8011));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fobc_read_btn).getVisibility());

        ApplicationData.getSingleton().isGroupLight = false;
        open(new OowLight(0xFFFF));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fobc_read_btn).getVisibility());
    }
}
