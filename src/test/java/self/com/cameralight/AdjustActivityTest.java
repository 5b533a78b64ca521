/*
 * Drives AdjustActivity under Robolectric against a StickLight at mesh address 12 and checks,
 * through TestFrames, the frames sent for the controls on its four pages: RGB, flash, loop, and
 * the speaker, DMX and channel page. Each test builds a fresh MeshDemoService and activity. open()
 * stores the light in the ApplicationData singleton before the activity is built, and idle()
 * drains the main looper so posted work has run before any assertion. Hold tests press a button on
 * the test thread and poll a light field until the repeating step has changed it, then release.
 * tearDown stops the shared LightTimer and destroys the service so neither outlives a test.
 */
package self.com.cameralight;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {
    /**
     * Created in setUp and destroyed in tearDown, so each test has its own MeshDemoService.
     */
    private ServiceController<MeshDemoService> service;
    private StickLight light;
    private AdjustActivity activity;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MeshDemoService.class).create();
        // Empties the record of sent frames, so tests count and read only the frames their own
        // steps send.
        MeshRadio.getInstance().clearSentFrames();
        // The preset test expects orange as 255, 128, 0, so the RGB presets must be loaded before
        // any screen opens.
        ApplicationData.getSingleton().initRgbStableModes(RuntimeEnvironment.getApplication());
        // Address 12 is the destination every frame check expects, unless a channel change moves
        // the light.
        light = new StickLight(12);
        light.name = "Normal 12";
    }

    @After
    public void tearDown() {
        // LightTimer is a singleton, so a repeat left running by a hold test would keep firing
        // into the next test unless it is stopped here.
        LightTimer.getSingleton().stopTimer();
        service.destroy();
    }

    private void open(StickLight selected) {
        // The screen changes the fields of this same light object, as the tests' reads of
        // light.currentFlashMode and similar show, so the selection must be stored before the
        // activity is built.
        ApplicationData.getSingleton().selectLight = selected;
        // setup() takes the activity through create, start and resume, so its views exist when it
        // returns.
        activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Runs the tasks already queued on the main looper, so work the screen posted has happened
        // before an assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pages in order: 0 RGB, 1 flash, 2 loop, 3 speaker, DMX and channel. Idling afterwards lets
     * the pager build and show the page.
     */
    private void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).setCurrentItem(page);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The false argument asks for no animation. The switch's change listener has run by the time
     * this returns, as the frame checks right after each call show.
     */
    private void toggle(int id) {
        ((SwitchButton) activity.findViewById(id)).toggle(false);
    }

    /** The flash/loop/speaker frame: brightness, then the two mode values. */
    private static byte[] mode(int brightness, int a, int b) {
        // The trailing zeros fill out the six data bytes after command 0x23; for example mode(50,
        // 17, 12) is 0x23, 50, 17, 12, 0, 0, 0.
        return TestFrames.frame(0x23, brightness, a, b, 0, 0, 0);
    }

    private static void touch(View view, int action) {
        // The event's down time and event time are both now, and its position is (0, 0), the
        // view's top-left corner.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** Holds the button until the timer has changed the watched value once, then lets go. */
    private static void holdOneStep(View button, IntSource value) throws InterruptedException {
        // Read before pressing, so the loop can tell when the repeating step has changed the
        // value.
        int before = value.get();
        touch(button, MotionEvent.ACTION_DOWN);
        // Two seconds bound the wait. If the value never changes, the button is still released and
        // the later frame checks fail instead of the test hanging.
        long deadline = System.currentTimeMillis() + 2000;
        // The value changes while this thread only sleeps and never idles the looper, so the step
        // runs on another thread; polling in 10 ms slices catches it.
        while (value.get() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // The release is what makes the screen send; the tests idle afterwards and expect exactly
        // one frame for the whole hold.
        touch(button, MotionEvent.ACTION_UP);
    }

    private interface IntSource {
        int get();
    }

    @Test
    public void opensWithNameAndFourTabsThatSwitchPages() {
        open(light);
        assertEquals("Normal 12", text(R.id.aa_deviceName_tv));
        // Collects every TextView under the indicator, which here are exactly the four tab titles.
        List<TextView> titles = TestViews.findAll(activity.findViewById(R.id.aa_lightMode_mi), TextView.class);
        assertEquals(4, titles.size());
        assertEquals("RGB", titles.get(0).getText().toString());
        // Tapping the fourth title must move the pager to index 3, the page that holds the channel
        // controls.
        titles.get(3).performClick();
        idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).getCurrentItem());
        // The channel button shows for a single light at address 12; the 0xFFFF test at the end
        // expects it gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fs_channel_btn).getVisibility());
    }

    @Test
    public void rgbStepsDragAndPresetsSendTheRgbFrame() {
        open(light);
        // Red starts at 0, so one step up gives 1. The RGB frame is command 0x02 followed by red,
        // green and blue.
        activity.findViewById(R.id.fr_redUp_ib).performClick();
        TestFrames.assertLast(12, TestFrames.frame(0x02, 1, 0, 0, 0, 0, 0));
        assertEquals("R: 1", text(R.id.fr_red_tv));

        SeekBar blue = activity.findViewById(R.id.fr_blue_sk);
        // Dragging blue to 200 leaves red at 1, so the frame carries both values.
        TestViews.drag(blue, 200);
        TestFrames.assertLast(12, TestFrames.frame(0x02, 1, 0, 200, 0, 0, 0));

        // Preset 1 (orange) replaces all three values and sends them once.
        int before = TestFrames.sent().size();
        activity.findViewById(R.id.fr_secondStableColor_btn).performClick();
        // Exactly one more frame: applying the three preset values must not send once per colour.
        assertEquals(before + 1, TestFrames.sent().size());
        TestFrames.assertLast(12, TestFrames.frame(0x02, 255, 128, 0, 0, 0, 0));
        assertEquals("G: 128", text(R.id.fr_green_tv));
        // Blue falls from the dragged 200 to the preset's 0, so the bar follows the preset too.
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.fr_blue_sk)).getProgress());
    }

    @Test
    public void eachFlashModeSendsItsOnAndOffFrames() {
        open(light);
        // Each row holds the switch id, the first mode value when on, the second mode value when
        // on, and the first mode value when off. Off always sends 0 as the second value.
        int[][] modes = {
                {R.id.ff_flashFirstModeSwitch_sb, 12, 25, 12},
                {R.id.ff_flashSecondModeSwitch_sb, 13, 100, 13},
                {R.id.ff_sosModeSwitch_sb, 14, 1, 14},
                {R.id.ff_lmFirstModeSwitch_sb, 15, 1, 15},
                {R.id.ff_lmSecondModeSwitch_sb, 16, 1, 16},
        };
        for (int[] m : modes) {
            toggle(m[0]);
            // Brightness stays at its default of 50 throughout, and the light's current flash mode
            // equals the first mode value.
            TestFrames.assertLast(12, mode(50, m[1], m[2]));
            assertEquals(m[1], light.currentFlashMode);
            toggle(m[0]);
            TestFrames.assertLast(12, mode(50, m[3], 0));
            assertEquals(0, light.currentFlashMode);
            // Once the mode is off, the brightness bar is hidden.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.ff_brightness_sk).getVisibility());
        }

        // Flash 3: the default 1.00 s goes out as 100 + 2048 = 0x0864; off is always (8, 0).
        assertEquals("1.00s", text(R.id.ff_flashThirdModeValue_tv));
        toggle(R.id.ff_flashThirdModeSwitch_sb);
        // The 0x0864 value is split across the two mode bytes, high byte 0x08 first and low byte
        // 0x64 second, which is why mode(50, 8, 0x64) matches it.
        TestFrames.assertLast(12, mode(50, 8, 0x64));
        // Unlike the table rows, this mode is recorded on the light as 50, not as its first frame
        // value of 8.
        assertEquals(50, light.currentFlashMode);
        toggle(R.id.ff_flashThirdModeSwitch_sb);
        TestFrames.assertLast(12, mode(50, 8, 0));
        assertEquals(0, light.currentFlashMode);
    }

    @Test
    public void photoLightingStartRepeatsItsMode() {
        open(light);
        View start = activity.findViewById(R.id.ff_lmSecondModeStart_btn);
        // The start button stays disabled until its photo-lighting mode is switched on.
        assertFalse(start.isEnabled());
        toggle(R.id.ff_lmSecondModeSwitch_sb);
        assertTrue(start.isEnabled());
        // Clearing after the switch leaves only the start click's own frame to count.
        MeshRadio.getInstance().clearSentFrames();
        start.performClick();
        // One click sends the mode once, with second value 1, the same frame as when the switch
        // turned it on.
        assertEquals(1, TestFrames.sent().size());
        TestFrames.assertLast(12, mode(50, 16, 1));
    }

    @Test
    public void switchingFlashModesSendsOnlyTheNewModeAndBrightnessResendsIt() {
        open(light);
        toggle(R.id.ff_flashFirstModeSwitch_sb);
        MeshRadio.getInstance().clearSentFrames();
        toggle(R.id.ff_sosModeSwitch_sb);
        // The replaced mode's switch goes off when its animation ends, and its listener then
        // sends no off frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A full second of idling still yields only one frame, so nothing was queued to go out
        // later.
        assertEquals(1, TestFrames.sent().size());
        TestFrames.assertLast(12, mode(50, 14, 1));
        assertFalse(((SwitchButton) activity.findViewById(R.id.ff_flashFirstModeSwitch_sb)).isChecked());

        activity.findViewById(R.id.ff_brightnessUp_ib).performClick();
        // Brightness up from 50 to 51 resends the active SOS mode with the new brightness.
        TestFrames.assertLast(12, mode(51, 14, 1));
        assertEquals("Intensity: 51%", text(R.id.ff_brightness_tv));
    }

    @Test
    public void flashThirdDurationHoldStepsAndSendsOnRelease() throws InterruptedException {
        open(light);
        // Flash 3 is switched on first and the frames are cleared, so the count below holds only
        // what the hold sent.
        toggle(R.id.ff_flashThirdModeSwitch_sb);
        MeshRadio.getInstance().clearSentFrames();
        // One step takes the duration from 100 to 101 hundredths of a second.
        holdOneStep(activity.findViewById(R.id.ff_flashThirdModeUp_ib), () -> light.currentFlashThirdModeValue);
        idle();
        assertEquals(1, TestFrames.sent().size());
        // 101 + 2048 = 0x0865, sent as 8 and 0x65.
        TestFrames.assertLast(12, mode(50, 8, 0x65));
        assertEquals("1.01s", text(R.id.ff_flashThirdModeValue_tv));
    }

    @Test
    public void loopsSendTheirModesAndOffStopsTheBrightnessResend() throws InterruptedException {
        open(light);
        // Page 2 holds the loop controls; showing it first builds their views.
        showPage(2);
        // Each loop turned off by its own switch is no longer the light's mode.
        toggle(R.id.fl_loopFirstModeSwitch_sb);
        toggle(R.id.fl_loopFirstModeSwitch_sb);
        // Turning a loop off sends its mode value with 0, here 17.
        TestFrames.assertLast(12, mode(50, 17, 0));
        assertEquals(0, light.currentLoopMode);
        toggle(R.id.fl_loopSecondModeSwitch_sb);
        toggle(R.id.fl_loopSecondModeSwitch_sb);
        TestFrames.assertLast(12, mode(50, 18, 0));
        assertEquals(0, light.currentLoopMode);

        // Switched on, the three loops send 17, 18 and 19 with the default second values 12, 4 and
        // 2.
        toggle(R.id.fl_loopFirstModeSwitch_sb);
        TestFrames.assertLast(12, mode(50, 17, 12));
        toggle(R.id.fl_loopSecondModeSwitch_sb);
        TestFrames.assertLast(12, mode(50, 18, 4));
        toggle(R.id.fl_loopThirdModeSwitch_sb);
        TestFrames.assertLast(12, mode(50, 19, 2));

        // One step up moves loop 3 from 2 to 3, shown as "3s".
        holdOneStep(activity.findViewById(R.id.fl_loopThirdModeUp_ib), () -> light.currentLoopThirdModeValue);
        idle();
        TestFrames.assertLast(12, mode(50, 19, 3));
        assertEquals("3s", text(R.id.fl_loopThirdModeValue_tv));

        activity.findViewById(R.id.fl_brightnessDown_ib).performClick();
        // Brightness down from 50 to 49 resends loop 3 with its new value of 3.
        TestFrames.assertLast(12, mode(49, 19, 3));

        toggle(R.id.fl_loopThirdModeSwitch_sb);
        // The off frame for loop 3 keeps the lowered brightness of 49.
        TestFrames.assertLast(12, mode(49, 19, 0));
        assertEquals(0, light.currentLoopMode);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fl_brightness_sk).getVisibility());
        // With the loop off, a brightness change sends nothing.
        int count = TestFrames.sent().size();
        SeekBar brightness = activity.findViewById(R.id.fl_brightness_sk);
        // The hidden bar cannot be dragged, so its end-of-drag callback is called directly, as a
        // finished drag would call it.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(count, TestFrames.sent().size());
    }

    @Test
    public void brightnessChangedOnLoopShowsOnFlashWhenItIsShown() {
        open(light);
        showPage(2);
        toggle(R.id.fl_loopFirstModeSwitch_sb);
        // The loop page raises the light's brightness from 50 to 51 while the flash page is off
        // screen.
        activity.findViewById(R.id.fl_brightnessUp_ib).performClick();
        TestFrames.assertLast(12, mode(51, 17, 12));
        // Showing the flash page marks it visible, and BaseFragment then refreshes it, so the
        // flash controls read the 51 that the loop page set.
        showPage(1);
        assertEquals("Intensity: 51%", text(R.id.ff_brightness_tv));
        assertEquals(51, ((SeekBar) activity.findViewById(R.id.ff_brightness_sk)).getProgress());
    }

    @Test
    public void speakerSwitchSendsModeTwenty() {
        open(light);
        showPage(3);
        toggle(R.id.fs_speakerSwitch_sb);
        // The speaker uses mode 20, with 1 for on and 0 for off, and the light's isSpeakerOpen
        // flag follows it.
        TestFrames.assertLast(12, mode(50, 20, 1));
        assertTrue(light.isSpeakerOpen);
        toggle(R.id.fs_speakerSwitch_sb);
        TestFrames.assertLast(12, mode(50, 20, 0));
        assertFalse(light.isSpeakerOpen);
    }

    @Test
    public void dmxHoldSendsOnceOnRelease() throws InterruptedException {
        open(light);
        showPage(3);
        // DMX steps on a hold like the durations do, and only the release sends.
        holdOneStep(activity.findViewById(R.id.fs_dmxDown_ib), () -> light.currentDmxValue);
        idle();
        assertEquals(1, TestFrames.sent().size());
        // Command 0x01 carries the DMX value as its first data byte, here 0.
        TestFrames.assertLast(12, TestFrames.frame(0x01, 0, 0, 0, 0, 0, 0));
        assertEquals("0", text(R.id.fs_dmxValue_tv));
    }

    private String channelTip(String entry) {
        ((EditText) activity.findViewById(R.id.fs_channel_et)).setText(entry);
        activity.findViewById(R.id.fs_channel_btn).performClick();
        // getLatestDialog can return an earlier dialog that was already dismissed, so a dialog
        // counts only while it is showing.
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip == null || !tip.isShowing()) {
            // null means no tip was shown, which the tests treat as an accepted channel.
            return null;
        }
        String shown = ((TextView) tip.findViewById(R.id.dt_tip_tv)).getText().toString();
        // Confirming closes the tip, so the next entry starts with no dialog showing.
        tip.findViewById(R.id.dt_confirm_btn).performClick();
        return shown;
    }

    @Test
    public void channelChecksItsRangeThenSendsAndKeepsTheNewAddress() {
        open(light);
        showPage(3);
        // The field starts with the light's current address, 12.
        assertEquals("12", text(R.id.fs_channel_et));
        // "1.5" is not a whole number and "100" is outside this light's range; neither sends a
        // frame.
        assertEquals(activity.getString(R.string.channel_not_number), channelTip("1.5"));
        assertEquals(activity.getString(R.string.panel_light_channel_range), channelTip("100"));
        assertEquals(0, TestFrames.sent().size());

        assertNull(channelTip("7"));
        // Command 0x24 carrying the new address 7 still goes to the old address 12.
        TestFrames.assertLast(12, TestFrames.frame(0x24, 7, 0, 0, 0, 0, 0));
        // The light object itself now holds address 7.
        assertEquals(7, light.meshAddress);
        // Later commands go to the new address.
        toggle(R.id.fs_speakerSwitch_sb);
        TestFrames.assertLast(7, mode(50, 20, 1));
    }

    @Test
    public void ringLightChannelMustBeInItsRange() {
        // At address 150 the ring-light range applies: 200 and 100 are refused, and 199 is
        // accepted.
        open(new StickLight(150));
        showPage(3);
        assertEquals(activity.getString(R.string.ring_light_channel_range), channelTip("200"));
        assertEquals(activity.getString(R.string.ring_light_channel_range), channelTip("100"));
        assertNull(channelTip("199"));
        TestFrames.assertLast(150, TestFrames.frame(0x24, 199, 0, 0, 0, 0, 0));
        // The selection in ApplicationData is the same object whose address changed.
        assertEquals(199, ((StickLight) ApplicationData.getSingleton().selectLight).meshAddress);
    }

    @Test
    public void channelRowIsHiddenForAll() {
        // At 0xFFFF, the address the home screen gives its "All" rows, both the channel row and
        // its button are gone.
        open(new StickLight(0xFFFF));
        showPage(3);
        assertEquals(View.GONE, activity.findViewById(R.id.fs_channel_cl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fs_channel_btn).getVisibility());
    }
}
