/*
 * Drives TznAdjustActivity under Robolectric and checks what each control sends to the light at
 * mesh address 21, using the frames MeshRadio records. setUp creates MeshDemoService and then
 * clears the recorded frames, so each test counts only its own sends. open() puts the light into
 * ApplicationData as the selected one, builds the activity and drains the main looper. tearDown
 * stops the LightTimer singleton, resets readLight and destroys the service, because that shared
 * state would otherwise carry into the next test. The read tests act as the home screen by writing
 * values into the light and sending the READ_TZN broadcast.
 */
package self.com.cameralight;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TznAdjustActivityTest {
    /**
     * Broadcast action the page listens for to redraw after a read; the tests send it themselves.
     */
    private static final String READ_TZN = "com.self.cameraLight.readTzn";

    private ServiceController<MeshDemoService> service;
    private TznLight light;
    private ActivityController<TznAdjustActivity> controller;
    private TznAdjustActivity activity;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MeshDemoService.class).create();
        // The frames are cleared after the service is created, so any frame sent during its
        // creation is not counted in a test's totals.
        MeshRadio.getInstance().clearSentFrames();
        light = new TznLight(21);
        light.name = "Tzn 21";
        // Each test starts with a single light; the group test sets this flag itself before
        // opening.
        ApplicationData.getSingleton().isGroupLight = false;
    }

    @After
    public void tearDown() {
        LightTimer.getSingleton().stopTimer();
        // The read test makes readLight point at this test's light, so a fresh Light replaces it
        // before the next test.
        ApplicationData.getSingleton().readLight = new Light();
        service.destroy();
    }

    private void open(Light selected) {
        ApplicationData.getSingleton().selectLight = selected;
        controller = Robolectric.buildActivity(TznAdjustActivity.class).setup();
        activity = controller.get();
        // Runs the work the activity posted to the main looper during setup before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithNameAndTwoTabsThatSwitchPages() {
        open(light);
        assertEquals("Tzn 21", text(R.id.ata_deviceName_tv));
        // The tab titles are the TextViews found under the indicator, in layout order.
        List<TextView> titles = TestViews.findAll(activity.findViewById(R.id.ata_lightMode_mi), TextView.class);
        assertEquals(2, titles.size());
        assertEquals("Bi-Color", titles.get(0).getText().toString());
        assertEquals("Set", titles.get(1).getText().toString());
        // Clicking the second title must move the pager to page 1, the Set page, which shows the
        // address.
        titles.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.ata_lightMode_vp)).getCurrentItem());
        assertEquals("Address: 21", text(R.id.fts_channel_tv));
    }

    @Test
    public void biColorControlsSendTheBiColorFrame() {
        open(light);
        // The default is the top step, 3200 + 24 * 100 = 5600K, so a step up sends nothing.
        assertEquals("CCT: 5600K", text(R.id.ftbc_cct_tv));
        activity.findViewById(R.id.ftbc_cctUp_ib).performClick();
        assertEquals(0, TestFrames.sent().size());

        activity.findViewById(R.id.ftbc_cctDown_ib).performClick();
        // Byte 2 is the CCT step, (5500 - 3200) / 100 = 23, and byte 1 is the brightness, 50
        // before the brightness step down below.
        TestFrames.assertLast(21, TestFrames.frame(0x00, 50, 23, 0, 0, 0, 0xA4));
        assertEquals("CCT: 5500K", text(R.id.ftbc_cct_tv));

        activity.findViewById(R.id.ftbc_brightnessDown_ib).performClick();
        TestFrames.assertLast(21, TestFrames.frame(0x00, 49, 23, 0, 0, 0, 0xA4));

        assertEquals("4000K", text(R.id.ftbc_cctThirdMode_btn));
        activity.findViewById(R.id.ftbc_cctThirdMode_btn).performClick();
        // The preset button jumps straight to step (4000 - 3200) / 100 = 8 and keeps brightness
        // 49.
        TestFrames.assertLast(21, TestFrames.frame(0x00, 49, 8, 0, 0, 0, 0xA4));
        assertEquals("CCT: 4000K", text(R.id.ftbc_cct_tv));

        SeekBar cct = activity.findViewById(R.id.ftbc_cct_sk);
        // The drag waits for the first repeating tick before moving the bar, so the frame checked
        // next carries step 0, which is 3200K.
        TestViews.drag(cct, 0);
        TestFrames.assertLast(21, TestFrames.frame(0x00, 49, 0, 0, 0, 0, 0xA4));
        assertEquals("CCT: 3200K", text(R.id.ftbc_cct_tv));
    }

    @Test
    public void dmxHoldSendsOnceOnRelease() throws InterruptedException {
        open(light);
        View down = activity.findViewById(R.id.fts_dmxDown_ib);
        long now = SystemClock.uptimeMillis();
        // Pressing the DMX down button starts repeating ticks that only change the shown value.
        down.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        long deadline = System.currentTimeMillis() + 2000;
        // The first tick runs at once and steps 1 to 0; later ticks stop at the bound.
        while (!"0".equals(text(R.id.fts_dmxValue_tv)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // While the button is held, the ticks send no frame.
        assertEquals(0, TestFrames.sent().size());
        down.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // The release sends exactly one frame, command 0x01 with the final value 0.
        assertEquals(1, TestFrames.sent().size());
        TestFrames.assertLast(21, TestFrames.frame(0x01, 0, 0, 0, 0, 0, 0xA4));
        assertEquals("0", text(R.id.fts_dmxValue_tv));
    }

    @Test
    public void speakerSwitchSendsTheBuzzerFrame() {
        open(light);
        SwitchButton speaker = activity.findViewById(R.id.fts_speakerSwitch_sb);
        // The first toggle turns the speaker on and sends byte 1 = 1; the second turns it off and
        // sends 0.
        speaker.toggle(false);
        assertTrue(light.isSpeakerOpen);
        TestFrames.assertLast(21, TestFrames.frame(0x02, 1, 0, 0, 0, 0, 0xA4));
        speaker.toggle(false);
        TestFrames.assertLast(21, TestFrames.frame(0x02, 0, 0, 0, 0, 0, 0xA4));
    }

    @Test
    public void readButtonStartsTheReadAndTheResultRedrawsThePage() {
        open(light);
        View read = activity.findViewById(R.id.ftbc_read_btn);
        assertEquals(View.VISIBLE, read.getVisibility());
        read.performClick();
        assertSame(light, ApplicationData.getSingleton().readLight);
        assertEquals(ApplicationData.ReadBrightness, ApplicationData.getSingleton().readInfoState);
        // Starting a read sends command 0xF1 with all payload bytes 0 and records which light and
        // which value are being read.
        TestFrames.assertLast(21, TestFrames.frame(0xF1, 0, 0, 0, 0, 0, 0));

        // The home screen writes the replies into the light, then announces the read.
        light.brightness = 70;
        // Warm value 3 is drawn as 3200 + 3 * 100 = 3500K and moves the CCT bar to 3.
        light.currentWarmValue = 3;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(READ_TZN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CCT: 3500K", text(R.id.ftbc_cct_tv));
        assertEquals("Intensity: 70%", text(R.id.ftbc_brightness_tv));
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.ftbc_cct_sk)).getProgress());
        assertEquals(70, ((SeekBar) activity.findViewById(R.id.ftbc_brightness_sk)).getProgress());
    }

    @Test
    public void readButtonIsHiddenForAGroupAndForAll() {
        ApplicationData.getSingleton().isGroupLight = true;
        // A group address with isGroupLight set and the address 0xFFFF on its own both hide the
        // read button.
        open(new TznLight(0x8012));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ftbc_read_btn).getVisibility());

        ApplicationData.getSingleton().isGroupLight = false;
        open(new TznLight(0xFFFF));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ftbc_read_btn).getVisibility());
    }

    @Test
    public void aReadAfterTheScreenIsClosedReachesNoPage() {
        open(light);
        // Destroying the activity must unregister its READ_TZN receiver, which the following
        // assertion checks.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(READ_TZN)).isEmpty());
        // A page still registered would redraw while detached and throw here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(READ_TZN));
        // The test passes if delivering the broadcast throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
