/*
 * Drives the three-page adjust screen for a sun light at address 105 under Robolectric and checks
 * the frames it sends and the values it shows. setUp only creates the mesh service, clears the
 * radio log, builds the light and clears the group flag. Each test then calls open, which selects
 * a light and builds the activity, so a test can seed light fields or group state first. The sun
 * helper packs an opcode and up to five values into a seven-place frame ending in SUN, and
 * assertLast compares it with the last frame sent to the light. tap clicks without idling the
 * looper.
 */
package self.com.cameralight;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SunAdjustActivityTest {
    /**
     * Last place of every frame built by sun(); the read request checked below ends in 0 instead.
     */
    private static final int SUN = 0xA1;
    private static final int ADDRESS = 105;

    private ServiceController<MeshDemoService> service;
    private SunLight light;
    private SunAdjustActivity activity;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MeshDemoService.class).create();
        MeshRadio.getInstance().clearSentFrames();
        light = new SunLight(ADDRESS);
        light.name = "Sun 5";
        // The group flag lives in a shared singleton and one test sets it to true, so it is reset
        // before each test.
        ApplicationData.getSingleton().isGroupLight = false;
    }

    @After
    public void tearDown() {
        LightTimer.getSingleton().stopTimer();
        service.destroy();
    }

    /**
     * The activity is set up for whatever selectLight holds when it is built. Tests that seed
     * light fields or the group flag do so before calling this.
     */
    private void open(Light selected) {
        ApplicationData.getSingleton().selectLight = selected;
        activity = Robolectric.buildActivity(SunAdjustActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks without running the looper. The asserts that follow tap pass without idling, so the
     * sends they check happen within the click itself.
     */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The values fill places 1 to 5 and any unused place stays 0; more than five values would
     * overrun the array. For example, sun(0x1C, 1) gives 0x1C, 1, 0, 0, 0, 0, 0xA1.
     */
    private static byte[] sun(int opcode, int... values) {
        int[] all = new int[7];
        all[0] = opcode;
        System.arraycopy(values, 0, all, 1, values.length);
        all[6] = SUN;
        return TestFrames.frame(all);
    }

    private void assertLast(int opcode, int... values) {
        TestFrames.assertLast(ADDRESS, sun(opcode, values));
    }

    /** Opens the effect picker, picks row `row` and submits. */
    private void pickEffect(int row) {
        activity.findViewById(R.id.fsem_effectMode_btn).performClick();
        idle();
        // The raw picker type is taken from the latest dialog shown, which is the one the button
        // click just opened.
        OptionsPickerView picker = (OptionsPickerView) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, row, row);
        picker.getSubmitButton().performClick();
        idle();
    }

    /**
     * The effect starts off, as the off test shows by toggling twice, so one toggle here turns it
     * on and sends the current effect.
     */
    private void switchEffectOn() {
        ((SwitchButton) activity.findViewById(R.id.fsem_onOffSwitch_sb)).toggle(false);
    }

    @Test
    public void opensWithNameAndThreeTabsThatSwitchPages() {
        open(light);
        assertEquals("Sun 5", text(R.id.aa_deviceName_tv));
        List<TextView> titles = TestViews.findAll(activity.findViewById(R.id.aa_lightMode_mi), TextView.class);
        // Three titles map to pages 0 to 2, and switching pages sends no frame.
        assertEquals(3, titles.size());
        assertEquals("Sunlight", titles.get(0).getText().toString());
        assertEquals("Set", titles.get(2).getText().toString());
        titles.get(2).performClick();
        idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).getCurrentItem());
        assertEquals(0, TestFrames.sent().size());
    }

    @Test
    public void cctStepsAndPresetsSendTheBiColorFrame() {
        open(light);
        assertEquals("CCT: 6500K", text(R.id.fsm_cct_tv));
        activity.findViewById(R.id.fsm_cctDown_ib).performClick();
        // CCT moves 100 K per unit: 36 shows 6400K, 22 shows 5000K and 12 shows 4000K in the read
        // test. The start value of 37 is the 6500K shown on opening.
        assertLast(0x00, 50, 36, 0);
        assertEquals("CCT: 6400K", text(R.id.fsm_cct_tv));

        activity.findViewById(R.id.fsm_cctFourthMode_btn).performClick();
        assertLast(0x00, 50, 22, 0);
        assertEquals("CCT: 5000K", text(R.id.fsm_cct_tv));
        assertEquals(22, ((SeekBar) activity.findViewById(R.id.fsm_cct_sk)).getProgress());

        // The top of the range sends nothing more.
        activity.findViewById(R.id.fsm_cctSixthMode_btn).performClick();
        // The count is taken after the sixth preset so that the step up alone can be shown to send
        // nothing.
        int sent = TestFrames.sent().size();
        activity.findViewById(R.id.fsm_cctUp_ib).performClick();
        assertEquals(sent, TestFrames.sent().size());
    }

    @Test
    public void brightnessStepsSkipOneToFourteen() {
        open(light);
        activity.findViewById(R.id.fsm_brightnessUp_ib).performClick();
        assertLast(0x00, 51, 37, 0);
        assertEquals("Intensity: 51%", text(R.id.fsm_brightness_tv));

        SeekBar bar = activity.findViewById(R.id.fsm_brightness_sk);
        // Bar progress is the intensity less 14, with 0 kept as 0. Progress 1 sends 15, progress
        // 56 shows 70%, a step down from 15 goes to 0, and a step up from 0 goes back to 15.
        TestViews.drag(bar, 1);
        assertLast(0x00, 15, 37, 0);

        activity.findViewById(R.id.fsm_brightnessDown_ib).performClick();
        assertLast(0x00, 0, 37, 0);
        assertEquals(0, bar.getProgress());
        activity.findViewById(R.id.fsm_brightnessUp_ib).performClick();
        assertLast(0x00, 15, 37, 0);
        assertEquals(1, bar.getProgress());
    }

    @Test
    public void readButtonStartsTheReadAndTheReplyIsShown() {
        open(light);
        View read = activity.findViewById(R.id.fsm_read_btn);
        assertEquals(View.VISIBLE, read.getVisibility());
        read.performClick();
        assertSame(light, ApplicationData.getSingleton().readLight);
        assertEquals(ApplicationData.ReadBrightness, ApplicationData.getSingleton().readInfoState);
        // The click records the light and the brightness read state in the shared data, then sends
        // 0xF1 with all zeros rather than a sun frame.
        TestFrames.assertLast(ADDRESS, TestFrames.frame(0xF1, 0, 0, 0, 0, 0, 0));
        ApplicationData.getSingleton().readLight = new Light();

        // The home screen stores the reply in the light, then broadcasts readSun.
        light.brightness = 70;
        light.currentWarmValue = 12;
        // On this broadcast both pages reload from the light: a brightness of 70 shows as bar
        // progress 56, and the CCT value 12 shows as 4000K.
        activity.sendBroadcast(new Intent("com.self.cameraLight.readSun"));
        idle();
        assertEquals("CCT: 4000K", text(R.id.fsm_cct_tv));
        assertEquals("Intensity: 70%", text(R.id.fsm_brightness_tv));
        assertEquals(56, ((SeekBar) activity.findViewById(R.id.fsm_brightness_sk)).getProgress());
        assertEquals("Intensity: 70%", text(R.id.fsem_brightness_tv));
        assertEquals(70, light.brightness);
    }

    @Test
    public void readButtonIsHiddenForAGroupAndForAll() {
        ApplicationData.getSingleton().isGroupLight = true;
        // The read button is hidden for 0x8012 with the group flag set and for 0xFFFF without it.
        open(new SunLight(0x8012));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fsm_read_btn).getVisibility());

        ApplicationData.getSingleton().isGroupLight = false;
        open(new SunLight(0xFFFF));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fsm_read_btn).getVisibility());
    }

    @Test
    public void eachEffectIsPickedShownAndSentWithItsValues() {
        open(light);
        switchEffectOn();
        // The switch sends the default intensity cycle effect, opcode 0x05, with the values 15 and
        // 2.
        assertLast(0x05, 50, 15, 2);

        // Row n + 1 of the picker is effect n; the second value is stepped twice so that each
        // value's place in the frame is seen.
        pickEffect(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fsem_strobe_cl).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fsem_intCycle_cl).getVisibility());
        assertEquals("Effect: Strobe", text(R.id.fsem_effectMode_tv));
        // Strobe sends 10 and 50. One interval step makes 11, shown as 1.1s, and two ratio steps
        // make 52, so the interval counts tenths of a second.
        assertLast(0x06, 50, 10, 50);
        tap(R.id.fsem_strobeIntervalUp_ib, 1);
        tap(R.id.fsem_strobeIntRatioUp_ib, 2);
        assertLast(0x06, 50, 11, 52);
        assertEquals("Interval: 1.1s", text(R.id.fsem_strobeInterval_tv));

        pickEffect(1);
        tap(R.id.fsem_intCycleBrightnessUp_ib, 1);
        tap(R.id.fsem_intCycleSpeedUp_ib, 2);
        // Each step resends the effect's frame at once, so the last frame holds every step:
        // brightness goes from 15 to 16 and speed from 2 to 4.
        assertLast(0x05, 50, 16, 4);

        pickEffect(3);
        tap(R.id.fsem_pulseSpeedUp_ib, 1);
        // Pulse sends only the intensity and the speed.
        assertLast(0x09, 50, 61);

        pickEffect(4);
        assertLast(0x07, 50, 1, 10);
        tap(R.id.fsem_lightingIntervalStartUp_ib, 1);
        tap(R.id.fsem_lightingIntervalEndUp_ib, 2);
        assertLast(0x07, 50, 2, 12);
        activity.findViewById(R.id.fsem_lightingStartManual_btn).performClick();
        assertLast(0x08, 50);
        // The manual start sends 0x08 and hides the interval label.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fsem_lightingInterval_tv).getVisibility());

        pickEffect(5);
        tap(R.id.fsem_tvBrightnessUp_ib, 1);
        tap(R.id.fsem_tvSpeedUp_ib, 2);
        assertLast(0x14, 50, 16, 52);

        pickEffect(6);
        tap(R.id.fsem_paparazziSpeedUp_ib, 1);
        assertLast(0x10, 50, 51);

        pickEffect(7);
        tap(R.id.fsem_candleFireBrightnessUp_ib, 1);
        tap(R.id.fsem_candleFireSpeedUp_ib, 2);
        assertLast(0x0A, 50, 16, 52);

        pickEffect(8);
        tap(R.id.fsem_badBulbStrengthUp_ib, 1);
        tap(R.id.fsem_badBulbSpeedUp_ib, 2);
        // Bad bulb sends speed, stepped twice to 52, before strength, stepped once to 51.
        assertLast(0x11, 50, 52, 51);

        pickEffect(9);
        tap(R.id.fsem_fireworkSpeedUp_ib, 1);
        tap(R.id.fsem_fireworkDecayUp_ib, 2);
        // Firework sends speed, stepped once, before decay, stepped twice.
        assertLast(0x0B, 50, 51, 52);

        pickEffect(10);
        tap(R.id.fsem_explosionSpeedUp_ib, 1);
        tap(R.id.fsem_explosionDecayUp_ib, 2);
        assertLast(0x0C, 50, 51, 52);
        activity.findViewById(R.id.fsem_explosionStartManual_btn).performClick();
        // The manual explosion sends 0x0D with the same values and removes the speed bar from the
        // layout.
        assertLast(0x0D, 50, 51, 52);
        assertEquals(View.GONE, activity.findViewById(R.id.fsem_explosionSpeed_sk).getVisibility());

        pickEffect(11);
        tap(R.id.fsem_weldingBrightnessUp_ib, 1);
        tap(R.id.fsem_weldingSpeedUp_ib, 2);
        assertLast(0x0E, 50, 16, 52);
        activity.findViewById(R.id.fsem_weldingStartManual_btn).performClick();
        // The manual welding start sends 0x0F with only the intensity and the effect brightness.
        assertLast(0x0F, 50, 16);

        pickEffect(12);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fsem_sos_cl).getVisibility());
        // SOS shows its own panel and sends only the intensity.
        assertLast(0x15, 50);

        // The header row picks nothing.
        int sent = TestFrames.sent().size();
        pickEffect(0);
        assertEquals(SunLight.SunEffectMode.SOS, light.effectMode);
        assertEquals(sent, TestFrames.sent().size());
    }

    @Test
    public void effectOffSendsStopAndPickingThenSendsNothing() {
        open(light);
        switchEffectOn();
        ((SwitchButton) activity.findViewById(R.id.fsem_onOffSwitch_sb)).toggle(false);
        assertFalse(light.isEffectOn);
        // Switching off sends 0x16 with no values and disables the master brightness bar.
        assertLast(0x16);
        assertFalse(activity.findViewById(R.id.fsem_brightness_sk).isEnabled());

        int sent = TestFrames.sent().size();
        // Picking while the effect is off stores the new effect on the light but sends nothing.
        pickEffect(6);
        assertEquals(SunLight.SunEffectMode.Paparazzi, light.effectMode);
        assertEquals(sent, TestFrames.sent().size());
    }

    @Test
    public void masterBrightnessResendsTheEffectAndCapsTheEffectBrightness() {
        // Seeded at the master intensity of 50, so one master step down pulls it to 49 as well.
        light.intCycleBrightness = 50;
        open(light);
        switchEffectOn();
        activity.findViewById(R.id.fsem_brightnessDown_ib).performClick();
        // The effect frame is resent with both the master and the effect brightness at 49.
        assertLast(0x05, 49, 49, 2);
        assertEquals("Intensity: 49%-49%", text(R.id.fsem_intCycleBrightness_tv));

        // A drag of an effect's own brightness bar stops at the master brightness.
        SeekBar master = activity.findViewById(R.id.fsem_brightness_sk);
        // Progress 26 is intensity 40 under the minus-14 mapping.
        master.setProgress(40 - 14);
        int[] bars = {R.id.fsem_intCycleBrightness_sk, R.id.fsem_tvBrightness_sk,
                R.id.fsem_candleFireBrightness_sk, R.id.fsem_weldingBrightness_sk};
        for (int id : bars) {
            SeekBar bar = activity.findViewById(id);
            bar.setProgress(30);
            // A setting of 30 is clamped to the master's 26, while 20 stays and stores 34 on the
            // light.
            assertEquals(40 - 14, bar.getProgress());
            bar.setProgress(20);
            assertEquals(20, bar.getProgress());
        }
        assertEquals(34, light.intCycleBrightness);
        assertEquals(34, light.tvBrightness);
        assertEquals(34, light.candleFireBrightness);
        assertEquals(34, light.weldingBrightness);
        // The label shows the effect brightness and then the master, here 34 and 40.
        assertEquals("Intensity: 34%-40%", text(R.id.fsem_weldingBrightness_tv));
    }

    @Test
    public void rotateScreenSwitchSendsItsState() {
        open(light);
        SwitchButton rotate = activity.findViewById(R.id.fss_rotateScreenSwitch_sb);
        rotate.toggle(false);
        // The first toggle sends 1 and the second sends 0.
        assertLast(0x1C, 1);
        rotate.toggle(false);
        assertLast(0x1C, 0);
    }

    @Test
    public void dmxAddressStepsAndSwitchesOff() {
        light.dmxAddD = 511;
        open(light);
        assertEquals("D: 511", text(R.id.fss_dmxAddD_tv));
        // The second step stops at 512, which goes out low byte first as 0x00, 0x02.
        tap(R.id.fss_dmxAddDUp_ib, 2);
        assertLast(0x1B, 0x00, 0x02);
        assertEquals("D: 512", text(R.id.fss_dmxAddD_tv));

        SwitchButton dmx = activity.findViewById(R.id.fss_dmxAddDSwitch_sb);
        dmx.toggle(false);
        // Off sends 0, 0, shows OFF and disables the step buttons. On again sends 1, 0 and enables
        // the bar.
        assertLast(0x1B, 0, 0);
        assertEquals("D: OFF", text(R.id.fss_dmxAddD_tv));
        assertFalse(activity.findViewById(R.id.fss_dmxAddDUp_ib).isEnabled());
        dmx.toggle(false);
        assertLast(0x1B, 1, 0);
        assertTrue(activity.findViewById(R.id.fss_dmxAddD_sk).isEnabled());
    }

    @Test
    public void fanButtonsSendAlwaysOnOrAuto() {
        open(light);
        assertEquals("Fan: Auto", text(R.id.fss_fan_tv));
        activity.findViewById(R.id.fss_fanAlwaysOpen_btn).performClick();
        // The screen opens on Auto; Always on sends 0 and Auto sends 1.
        assertLast(0x1D, 0);
        assertEquals("Fan: Always on", text(R.id.fss_fan_tv));
        activity.findViewById(R.id.fss_fanAuto_btn).performClick();
        assertLast(0x1D, 1);
    }

    @Test
    public void buzzerSwitchSendsItsState() {
        open(light);
        SwitchButton buzzer = activity.findViewById(R.id.fss_buzzerSwitch_sb);
        buzzer.toggle(false);
        assertLast(0x20, 1);
        buzzer.toggle(false);
        assertLast(0x20, 0);
    }

    @Test
    public void displayLockButtonsSendTheirCodes() {
        open(light);
        int[] buttons = {R.id.fss_thirtySeconds_btn, R.id.fss_oneMinute_btn, R.id.fss_twoMinutes_btn,
                R.id.fss_threeMinutes_btn, R.id.fss_fiveMinutes_btn, R.id.fss_never_btn};
        // The codes sent by each button are not contiguous, and no button sends 4.
        int[] codes = {0, 1, 2, 3, 5, 6};
        String[] labels = {"30 s", "1 min", "2 min", "3 min", "5 min", "Never"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertLast(0x21, codes[i]);
            assertEquals("Display lock: " + labels[i], text(R.id.fss_displayAutoLock_tv));
        }
    }

    @Test
    public void factoryResetIsSentOnlyAfterConfirming() {
        open(light);
        activity.findViewById(R.id.fss_factoryReset_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reset_confirm), ((TextView) dialog.findViewById(R.id.dc_tip_tv)).getText().toString());
        // Cancel closes the dialog here without idling. Only confirm sends the 0x22 frame, which
        // carries no values, and then closes the dialog.
        dialog.findViewById(R.id.dc_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, TestFrames.sent().size());

        activity.findViewById(R.id.fss_factoryReset_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dc_confirm_btn).performClick();
        assertLast(0x22);
        assertFalse(dialog.isShowing());
    }
}
