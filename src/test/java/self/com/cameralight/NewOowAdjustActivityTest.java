/*
 * Robolectric tests drive the adjust screen for a NewOowLight at address 33 through its views, and
 * check the frames it queues on MeshRadio through TestFrames. setUp starts MeshDemoService and
 * empties the sent-frame list, so each test counts only its own frames. open then puts the light
 * into the ApplicationData singleton before building the activity. The ApplicationData and
 * LightTimer singletons outlive a test, so setUp and tearDown reset isGroupLight, readLight and
 * the timer. Each expected frame has seven values: an opcode, five payload values and a trailing
 * 0xA5, except the read request, which ends in 0.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewOowAdjustActivityTest {
    private ServiceController<MeshDemoService> service;
    private NewOowLight light;
    private NewOowAdjustActivity activity;

    @Before
    public void setUp() {
        // The radio list is cleared right after the service starts, so the size checks in the
        // tests count from zero.
        service = Robolectric.buildService(MeshDemoService.class).create();
        MeshRadio.getInstance().clearSentFrames();
        light = new NewOowLight(33);
        light.name = "210 33";
        // The singleton keeps this flag between tests, and the group test sets it true, so it is
        // reset here.
        ApplicationData.getSingleton().isGroupLight = false;
    }

    @After
    public void tearDown() {
        // The timer is a singleton, so stopping it keeps a repeating task from one test running
        // into the next.
        LightTimer.getSingleton().stopTimer();
        // The read test leaves this light in readLight, and a fresh Light keeps it from staying
        // the read target.
        ApplicationData.getSingleton().readLight = new Light();
        service.destroy();
    }

    /**
     * selectLight is set before the build so the screen opens on the given light, and idling the
     * main looper then runs the tasks posted during setup.
     */
    private void open(Light selected) {
        ApplicationData.getSingleton().selectLight = selected;
        activity = Robolectric.buildActivity(NewOowAdjustActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithNameAndTwoTabsThatSwitchPages() {
        open(light);
        assertEquals("210 33", text(R.id.aoa_deviceName_tv));
        List<TextView> titles = TestViews.findAll(activity.findViewById(R.id.aoa_lightMode_mi), TextView.class);
        assertEquals(2, titles.size());
        assertEquals("Bi-Color", titles.get(0).getText().toString());
        assertEquals("Set", titles.get(1).getText().toString());
        // Clicking the second title, once the looper has run, moves the pager to page 1, and that
        // page labels the light with its address.
        titles.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.aoa_lightMode_vp)).getCurrentItem());
        assertEquals("Address: 33", text(R.id.fos_channel_tv));
    }

    @Test
    public void biColorControlsSendTheBiColorFrame() {
        open(light);
        // The default is the top step, 2800 + 37 * 100 = 6500K, so a step up sends nothing.
        assertEquals("CCT: 6500K", text(R.id.fobc_cct_tv));
        activity.findViewById(R.id.fobc_cctUp_ib).performClick();
        assertEquals(0, TestFrames.sent().size());

        // One step down from the top gives step 36, 2800 + 36 * 100 = 6400K, and the frame keeps
        // the default brightness 50 in the first payload byte.
        activity.findViewById(R.id.fobc_cctDown_ib).performClick();
        TestFrames.assertLast(33, TestFrames.frame(0x00, 50, 36, 0, 0, 0, 0xA5));

        // Brightness goes from 50 to 51 while the CCT byte stays at 36, so every frame carries
        // both values.
        activity.findViewById(R.id.fobc_brightnessUp_ib).performClick();
        TestFrames.assertLast(33, TestFrames.frame(0x00, 51, 36, 0, 0, 0, 0xA5));

        assertEquals("3200K", text(R.id.fobc_cctSecondMode_btn));
        // The 3200K preset sends step 4, 2800 + 4 * 100 = 3200, and keeps brightness 51.
        activity.findViewById(R.id.fobc_cctSecondMode_btn).performClick();
        TestFrames.assertLast(33, TestFrames.frame(0x00, 51, 4, 0, 0, 0, 0xA5));
        assertEquals("CCT: 3200K", text(R.id.fobc_cct_tv));

        SeekBar brightness = activity.findViewById(R.id.fobc_brightness_sk);
        // Dragging to 100 sends the new brightness together with the CCT step 4 set by the preset.
        TestViews.drag(brightness, 100);
        TestFrames.assertLast(33, TestFrames.frame(0x00, 100, 4, 0, 0, 0, 0xA5));
        assertEquals("Intensity: 100%", text(R.id.fobc_brightness_tv));
    }

    @Test
    public void dmxHoldSendsOnceOnRelease() throws InterruptedException {
        open(light);
        View down = activity.findViewById(R.id.fos_dmxDown_ib);
        // Down and up use the same time stamps, and only the action differs.
        long now = SystemClock.uptimeMillis();
        down.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The hold runs on real time, so the loop sleeps and idles the looper until the label
        // reads 0, and gives up after two seconds.
        long deadline = System.currentTimeMillis() + 2000;
        // The first tick runs at once and steps 1 to 0; later ticks stop at the bound.
        while (!"0".equals(text(R.id.fos_dmxValue_tv)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Nothing is sent while the button is held, and the release sends exactly one frame with
        // the final value 0.
        assertEquals(0, TestFrames.sent().size());
        down.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, TestFrames.sent().size());
        TestFrames.assertLast(33, TestFrames.frame(0x01, 0, 0, 0, 0, 0, 0xA5));
        assertEquals("0", text(R.id.fos_dmxValue_tv));
    }

    @Test
    public void speakerSwitchSendsTheBuzzerFrame() {
        open(light);
        SwitchButton speaker = activity.findViewById(R.id.fos_speakerSwitch_sb);
        // Each toggle flips the switch without animation: the first turns the speaker on with
        // payload 1, the second turns it off with payload 0.
        speaker.toggle(false);
        assertTrue(light.isSpeakerOpen);
        TestFrames.assertLast(33, TestFrames.frame(0x02, 1, 0, 0, 0, 0, 0xA5));
        speaker.toggle(false);
        TestFrames.assertLast(33, TestFrames.frame(0x02, 0, 0, 0, 0, 0, 0xA5));
    }

    @Test
    public void readButtonStartsTheReadAndTheResultRedrawsThePage() {
        open(light);
        View read = activity.findViewById(R.id.fobc_read_btn);
        assertEquals(View.VISIBLE, read.getVisibility());
        read.performClick();
        // The click makes this light the read target, sets the read state to brightness and sends
        // the 0xF1 request with an all-zero payload.
        assertSame(light, ApplicationData.getSingleton().readLight);
        assertEquals(ApplicationData.ReadBrightness, ApplicationData.getSingleton().readInfoState);
        TestFrames.assertLast(33, TestFrames.frame(0xF1, 0, 0, 0, 0, 0, 0));

        // The home screen writes the replies into the light, then announces the read.
        light.brightness = 20;
        light.currentWarmValue = 12;
        // The broadcast alone makes the page redraw from the light's fields: warm value 12 shows
        // as 2800 + 12 * 100 = 4000K and brightness 20 as 20%, and both seek bars move to match.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.self.cameraLight.readNewOow"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CCT: 4000K", text(R.id.fobc_cct_tv));
        assertEquals("Intensity: 20%", text(R.id.fobc_brightness_tv));
        assertEquals(12, ((SeekBar) activity.findViewById(R.id.fobc_cct_sk)).getProgress());
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.fobc_brightness_sk)).getProgress());
    }

    @Test
    public void readButtonIsHiddenForAGroupAndForAll() {
        // Address 0x8013 is opened with isGroupLight set, then 0xFFFF with it cleared, and each
        // hides the read button; the second open replaces the first activity.
        ApplicationData.getSingleton().isGroupLight = true;
        open(new NewOowLight(0x8013));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fobc_read_btn).getVisibility());

        ApplicationData.getSingleton().isGroupLight = false;
        open(new NewOowLight(0xFFFF));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fobc_read_btn).getVisibility());
    }
}
