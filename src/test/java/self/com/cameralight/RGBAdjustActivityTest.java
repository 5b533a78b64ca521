/*
 * Robolectric tests drive every page of the adjust screen for a NewStickLight at address 0x21.
 * They check each frame queued on MeshRadio and the labels and seek bars the screen redraws. setUp
 * loads the stable RGB modes, selects the light and builds the activity, so each test starts on
 * page 0 with an empty sent-frame list. Small helpers act on a view and then idle the main looper,
 * and frame with assertLast builds the expected frame and compares it with the last one sent.
 * Two-byte values such as hue, CIE coordinates and the DMX address go out low byte first.
 */
package self.com.cameralight;

import android.app.Dialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RGBAdjustActivityTest {
    private static final int Address = 0x21;

    private ServiceController<MeshDemoService> service;
    private NewStickLight light;
    private RGBAdjustActivity activity;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MeshDemoService.class).create();
        MeshRadio.getInstance().clearSentFrames();
        ApplicationData.getSingleton().initRgbStableModes(RuntimeEnvironment.getApplication());
        light = new NewStickLight(Address);
        light.name = "RGB 33";
        // The light is selected before the build so the activity opens on it.
        ApplicationData.getSingleton().selectLight = light;
        activity = Robolectric.buildActivity(RGBAdjustActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Stops the shared timer, so a repeating send in one test does not reach the next.
        LightTimer.getSingleton().stopTimer();
        service.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the page change lets the new page finish building, so its views can be found.
     */
    private void page(int position) {
        ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).setCurrentItem(position);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void toggle(int id) {
        ((SwitchButton) activity.findViewById(id)).toggle(false);
    }

    /** A frame of this light: the opcode, the payload (bytes 1..5, rest 0) and type code 0xA0. */
    private static byte[] frame(int opcode, int... payload) {
        // Byte 0 is the opcode, the payload fills bytes 1 to 5 and byte 6 is 0xA0. A short payload
        // leaves zeros, so frame(0x19, 0) gives 0x19, 0, 0, 0, 0, 0, 0xA0. More than five payload
        // values makes arraycopy throw.
        int[] values = new int[7];
        values[0] = opcode;
        System.arraycopy(payload, 0, values, 1, payload.length);
        values[6] = 0xA0;
        return TestFrames.frame(values);
    }

    private void assertLast(int opcode, int... payload) {
        TestFrames.assertLast(Address, frame(opcode, payload));
    }

    private void drag(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        TestViews.drag(bar, progress);
    }

    /**
     * Opens the picker from the effect button, clicks the given row in its list and submits.
     */
    private void pickEffect(int row) {
        click(R.id.frf_effectMode_btn);
        OptionsPickerView<?> picker = (OptionsPickerView<?>) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, row, row);
        picker.getSubmitButton().performClick();
        idle();
    }

    /**
     * Idling after the click lets a confirmed action send its frame before the test checks it.
     */
    private void confirmLatestDialog(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.dc_confirm_btn : R.id.dc_cancel_btn).performClick();
        idle();
    }

    @Test
    public void opensWithNameAndEightTabsInPageOrder() {
        assertEquals("RGB 33", text(R.id.aa_deviceName_tv));
        MagicIndicator indicator = activity.findViewById(R.id.aa_lightMode_mi);
        List<TextView> titles = TestViews.findAll(indicator, TextView.class);
        assertEquals(8, titles.size());
        assertEquals("CCT", titles.get(0).getText().toString());
        assertEquals("Set", titles.get(7).getText().toString());
        titles.get(7).performClick();
        idle();
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).getCurrentItem());
        // The set page is shown, so its views are now built.
        assertEquals("Mode: Master", text(R.id.frs_masterSlaveMode_tv));
    }

    @Test
    public void biColorPageSendsTheBiColorFrame() {
        // CCT up sends 221 with high byte 0, after intensity 50; the last value, 100, stays the
        // same until the gmDown button moves it to 99.
        click(R.id.frbc_cctUp_ib);
        assertLast(0x00, 50, 221, 0, 100);

        // The 10000K preset sends 0x90, 0x01, the value 0x0190 = 400 with the low byte first.
        click(R.id.frbc_cctSixthMode_btn);
        assertLast(0x00, 50, 0x90, 0x01, 100);
        assertEquals("CCT: 10000K", text(R.id.frbc_cct_tv));

        click(R.id.frbc_gmDown_ib);
        assertLast(0x00, 50, 0x90, 0x01, 99);
    }

    @Test
    public void huePageSendsHueAndSaturation() {
        page(1);
        // Blue sends hue 240 in two bytes, 240 and 0, with intensity 50 before it and saturation
        // 100 after it.
        click(R.id.frh_blueMode_btn);
        assertLast(0x01, 50, 240, 0, 100);

        click(R.id.frh_hueUp_ib);
        click(R.id.frh_satDown_ib);
        assertLast(0x01, 50, 241, 0, 99);
        assertEquals("Hue: 241°", text(R.id.frh_hue_tv));

        // Red is stored as 360, which needs the high byte.
        click(R.id.frh_redMode_btn);
        // 0x68, 0x01 is 0x0168 = 360, and saturation 99 is kept from the steps above.
        assertLast(0x01, 50, 0x68, 0x01, 99);
    }

    @Test
    public void rgbwPageSendsChannelsAndPresetTurnsWhiteOff() {
        page(2);
        // This page has no intensity byte: the four payload values are channels, with green second
        // and white fourth as the labels confirm, so white up sends 0, 0, 0, 1.
        click(R.id.frw_whiteUp_ib);
        assertLast(0x02, 0, 0, 0, 1);

        click(R.id.frw_orangeMode_btn);
        assertLast(0x02, 255, 128, 0, 0);
        assertEquals("Green: 128", text(R.id.frw_green_tv));
        assertEquals("White: 0", text(R.id.frw_white_tv));
        assertEquals(128, ((SeekBar) activity.findViewById(R.id.frw_green_sk)).getProgress());
    }

    @Test
    public void ciePageSendsBothCoordinates() {
        page(3);
        click(R.id.fcie_xUp_ib);
        // x goes out in thousandths: 0x0113 = 275 shows as 0.275, and y follows in the next two
        // bytes.
        assertLast(0x03, 50, 0x13, 0x01, 0x66, 0x01);
        assertEquals("x: 0.275", text(R.id.fcie_x_tv));

        drag(R.id.fcie_y_sk, 999);
        // Dragging y to 999 sends 0x03E7 = 999 and leaves x at 275.
        assertLast(0x03, 50, 0x13, 0x01, 0xE7, 0x03);
    }

    @Test
    public void gelPageSendsBrandAndPosition() {
        page(4);
        click(R.id.fgel_gelUp_ib);
        // Gel up sends position 15 after intensity 50, Lee Filters sends 35, and the Rosco button
        // sends 15 again.
        assertLast(0x04, 50, 15);

        click(R.id.fgel_leeFilters_btn);
        assertLast(0x04, 50, 35);
        assertEquals("Gel: Lee Filters 16", text(R.id.fgel_gel_tv));

        click(R.id.fgel_rosco_btn);
        assertLast(0x04, 50, 15);
    }

    @Test
    public void effectSwitchStartsPickedEffectAndStopsIt() {
        page(5);
        assertFalse(activity.findViewById(R.id.frf_brightnessUp_ib).isEnabled());
        assertEquals("Effect: Candle", text(R.id.frf_effectMode_tv));

        toggle(R.id.frf_onOffSwitch_sb);
        // Turning the effect on sends the Candle frame, 0x24, with intensity 50 and two setting
        // bytes.
        assertTrue(light.isEffectOn);
        assertLast(0x24, 50, 1, 60);

        // Row n of the picker is effect ordinal n - 1: row 7 is SOS.
        pickEffect(7);
        // The effect is on, so picking SOS sends its frame at once and shows only the SOS panel.
        assertLast(0x15, 50);
        assertEquals("Effect: SOS", text(R.id.frf_effectMode_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frf_sos_cl).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.frf_candle_cl).getVisibility());

        // Brightness has no frame of its own: the current effect is sent again.
        click(R.id.frf_brightnessUp_ib);
        assertLast(0x15, 51);

        toggle(R.id.frf_onOffSwitch_sb);
        // Switching off sends a bare 0x23 and disables the intensity controls again.
        assertLast(0x23);
        assertFalse(activity.findViewById(R.id.frf_brightnessUp_ib).isEnabled());
    }

    @Test
    public void pickerHeaderRowSelectsNothing() {
        page(5);
        pickEffect(0);
        assertEquals(NewStickLight.EffectMode.Candle, light.effectMode);
        assertEquals("Effect: Candle", text(R.id.frf_effectMode_tv));

        // While the effect is off a pick only changes the page; nothing is sent.
        pickEffect(9);
        assertEquals(NewStickLight.EffectMode.TV, light.effectMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frf_tv_cl).getVisibility());
        // The list stays empty because setUp cleared it and neither pick sent a frame.
        assertEquals(0, TestFrames.sent().size());
    }

    @Test
    public void effectSettingsGoOutInTheirModeFrames() {
        page(5);
        toggle(R.id.frf_onOffSwitch_sb);

        // Fire speed reaches 180, above a signed byte.
        pickEffect(3);
        drag(R.id.frf_fireSpd_sk, 180);
        assertLast(0x25, 50, 1, 180);

        pickEffect(6);
        // The triple button sets the payload byte after intensity to 1.
        click(R.id.frf_lightingTriple_btn);
        assertLast(0x27, 50, 1);
        // Each tap of the trigger flashes again with the same frame.
        int before = TestFrames.sent().size();
        click(R.id.frf_lighting_ib);
        assertEquals(before + 1, TestFrames.sent().size());
        assertLast(0x27, 50, 1);

        pickEffect(5);
        click(R.id.frf_cVarietyUp_ib);
        assertLast(0x13, 50, 12, 10);
    }

    @Test
    public void loopSwitchStartsAndStopsTheCycle() {
        page(6);
        assertFalse(activity.findViewById(R.id.frl_satUp_ib).isEnabled());
        // The cycle time belongs to the user-defined mode only.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.frl_cycleTime_sk).getVisibility());

        toggle(R.id.frl_loopOnOffSwitch_sb);
        // Switching the loop on sends 0x18 with intensity 50, then 100, 0 and a cycle time of 50,
        // and it enables the loop controls.
        assertLast(0x18, 50, 100, 0, 50);
        assertTrue(activity.findViewById(R.id.frl_satUp_ib).isEnabled());

        click(R.id.frl_userDefineMode_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frl_cycleTime_sk).getVisibility());
        click(R.id.frl_cycleTimeUp_ib);
        // Cycle time steps from 50 to 51 tenths, shown as 5.1 s, and in the user-defined mode the
        // byte before it changes from 0 to 2.
        assertLast(0x18, 50, 100, 2, 51);
        assertEquals("Cycle time: 5.1 s", text(R.id.frl_cycleTime_tv));

        toggle(R.id.frl_loopOnOffSwitch_sb);
        assertLast(0x17);
    }

    @Test
    public void setPageSendsModeDmxAndFrequency() {
        page(7);
        click(R.id.frs_slaveMode_btn);
        assertLast(0x19, 0);

        click(R.id.frs_dmxGelMode_btn);
        // The GEL DMX mode sends address 1 as 1, 0, then 4, which stays in the later DMX frames.
        assertLast(0x1B, 1, 0, 4);
        assertEquals("DMX mode: GEL", text(R.id.frs_dmxMode_tv));

        // The top address needs the high byte.
        drag(R.id.frs_dmxAddD_sk, 511);
        // Progress 511 is sent as 0x00, 0x02, that is 0x0200 = 512, one more than the slider.
        assertLast(0x1B, 0x00, 0x02, 4);

        toggle(R.id.frs_dmxAddDSwitch_sb);
        // With the address switched off, the frame sends address 0, the label reads OFF and the
        // CCT mode button is disabled.
        assertLast(0x1B, 0, 0, 4);
        assertEquals("DMX Add: OFF", text(R.id.frs_dmxAddD_tv));
        assertFalse(activity.findViewById(R.id.frs_dmxCctMode_btn).isEnabled());

        click(R.id.frs_frequencyFUp_ib);
        assertLast(0x1E, 21);

        toggle(R.id.frs_buzzerSwitch_sb);
        assertLast(0x20, 1);

        click(R.id.frs_oneMinute_btn);
        assertLast(0x21, 1);
    }

    @Test
    public void setPageConfirmsCurveAndReset() {
        page(7);
        click(R.id.frs_exponentialMode_btn);
        // The curve button only opens a dialog, and the frame goes out after the confirm.
        assertEquals(0, TestFrames.sent().size());
        confirmLatestDialog(true);
        assertLast(0x1F, 2, 5);
        assertEquals("Curve: 3. Exponential", text(R.id.frs_dimmingCurveMode_tv));

        // The fade time goes out in tenths: the top 25.0 s is 250.
        drag(R.id.frs_fadetime_sk, 50);
        // The curve byte 2 is sent again ahead of the fade time.
        assertLast(0x1F, 2, 250);

        int before = TestFrames.sent().size();
        click(R.id.frs_factoryReset_btn);
        confirmLatestDialog(false);
        // Cancel leaves the frame count unchanged, and the confirm below sends a bare 0x22.
        assertEquals(before, TestFrames.sent().size());

        click(R.id.frs_factoryReset_btn);
        confirmLatestDialog(true);
        assertLast(0x22);
    }

    @Test
    public void pageShownAgainShowsIntensitySetElsewhere() {
        // The HSI page is alive beside the bi-colour page while its intensity changes.
        click(R.id.frbc_brightnessUp_ib);
        // After the bi-colour intensity steps from 50 to 51, the HSI page shows 51 in both its
        // label and its seek bar.
        page(1);
        assertEquals("Intensity: 51%", text(R.id.frh_brightness_tv));
        assertEquals(51, ((SeekBar) activity.findViewById(R.id.frh_brightness_sk)).getProgress());
    }
}
