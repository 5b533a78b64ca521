/*
 * Drives the eight-page adjust screen for an RGB video light under Robolectric. The tests check
 * the frames each control sends to the mesh radio and the text it shows. setUp creates the mesh
 * service, empties the radio's sent-frame log, loads the stable RGB modes into the shared
 * application data and selects a light at address 0x21, all before the activity is built. The
 * helpers click views, jump between pager pages and pick effects, and each one then runs the main
 * looper so posted work settles before the asserts. TestFrames compares expected frames with the
 * last one sent, and every expected frame here ends in 0xA2.
 */
package self.com.cameralight;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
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
public class RGBVideoProAdjustActivityTest {
    /**
     * Mesh address of the light under test; every assertLast call checks frames sent to this
     * address.
     */
    private static final int ADDRESS = 0x21;
    private ServiceController<MeshDemoService> service;
    private RGBVideoProLight light;
    private RGBVideoProAdjustActivity activity;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MeshDemoService.class).create();
        // The log is cleared after the service is created, so frames sent during creation are not
        // counted. TestFrames.sent() then holds only this test's frames, which the zero-frame
        // checks rely on.
        MeshRadio.getInstance().clearSentFrames();
        ApplicationData.getSingleton().initRgbStableModes(RuntimeEnvironment.getApplication());
        light = new RGBVideoProLight(ADDRESS);
        light.name = "Pro 33";
        // The screen opens on whatever selectLight holds, so it is set before the activity is
        // built; the first test reads the name back from the header.
        ApplicationData.getSingleton().selectLight = light;
        // setup() takes the activity through create to resume at once, so every piece of shared
        // state it reads must already be in place.
        activity = Robolectric.buildActivity(RGBVideoProAdjustActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // LightTimer is a singleton, so it is stopped here to keep it from running on into the
        // next test.
        LightTimer.getSingleton().stopTimer();
        service.destroy();
    }

    private static void idle() {
        // Robolectric's main looper holds posted tasks until it is idled. The helpers call this
        // after each action so handlers, dialogs and page changes have run before any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Jumps to the page, as the pager stands once a tab's scroll has ended. */
    private void showPage(int position) {
        ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).setCurrentItem(position, false);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void drag(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // Moves the bar to the given progress the way a user drag would; the hue test shows the
        // frame goes out with the released position.
        TestViews.drag(bar, progress);
    }

    private static byte[] frame(int... values) {
        return TestFrames.frame(values);
    }

    /** Opens the effect picker, checks the row (unless negative) and submits. */
    private void pickEffect(int row) {
        click(R.id.frvpf_effectMode_btn);
        OptionsPickerView<?> picker = (OptionsPickerView<?>) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        // The picker must hold 15 rows. A negative row submits without clicking any row, which
        // leaves the picker's own selection in place.
        assertEquals(15, list.getCount());
        if (row >= 0) {
            list.performItemClick(null, row, row);
        }
        picker.getSubmitButton().performClick();
        idle();
    }

    @Test
    public void opensWithNameAndEightTabsThatSwitchPages() {
        assertEquals("Pro 33", text(R.id.aa_deviceName_tv));
        MagicIndicator indicator = activity.findViewById(R.id.aa_lightMode_mi);
        List<TextView> titles = TestViews.findAll(indicator, TextView.class);
        // The eight titles, CCT through Set, map one to one onto pager pages 0 to 7.
        assertEquals(8, titles.size());
        assertEquals("CCT", titles.get(0).getText().toString());
        assertEquals("Set", titles.get(7).getText().toString());
        titles.get(7).performClick();
        idle();
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.frs_factoryReset_btn).isShown());
    }

    @Test
    public void biColorControlsSendTheBiColorFrame() {
        click(R.id.frbc_cctDown_ib);
        // The place after the opcode carries the intensity, 50 by default; the loop test lowers it
        // to 49 and sees 49 there.
        TestFrames.assertLast(ADDRESS, frame(0x00, 50, 219, 0, 100, 0, 0xA2));
        click(R.id.frbc_cctSixthMode_btn);
        // 0x90, 0x01 read low byte first is 400; that is what the sixth preset sends while the
        // label reads 10000K.
        TestFrames.assertLast(ADDRESS, frame(0x00, 50, 0x90, 0x01, 100, 0, 0xA2));
        assertEquals("CCT: 10000K", text(R.id.frbc_cct_tv));
    }

    @Test
    public void hueControlsSendTheHueFrame() {
        showPage(1);
        click(R.id.frvph_hueDown_ib);
        // Hue spans two places, low byte first: 0x67, 0x01 is 359, and the blue preset sends 240,
        // 0 and leaves the bar at 240.
        TestFrames.assertLast(ADDRESS, frame(0x01, 50, 0x67, 0x01, 100, 0, 0xA2));
        click(R.id.frvph_blueColor_btn);
        TestFrames.assertLast(ADDRESS, frame(0x01, 50, 240, 0, 100, 0, 0xA2));
        assertEquals(240, ((SeekBar) activity.findViewById(R.id.frvph_hue_sk)).getProgress());
        // A drag sends the released position once the timer is stopped.
        drag(R.id.frvph_sat_sk, 40);
        // Saturation 40 replaces the 100 in the fifth place, while the hue of 240 set by the blue
        // preset stays.
        TestFrames.assertLast(ADDRESS, frame(0x01, 50, 240, 0, 40, 0, 0xA2));
        assertEquals("Saturation: 40%", text(R.id.frvph_sat_tv));
    }

    @Test
    public void rgbwPresetKeepsTheWhiteTheUserSet() {
        showPage(2);
        click(R.id.frwvp_whiteUp_ib);
        // One step up of white puts 1 in the fifth place, with red, green and blue still at 0.
        TestFrames.assertLast(ADDRESS, frame(0x02, 0, 0, 0, 1, 0, 0xA2));
        click(R.id.frwvp_orangeMode_btn);
        // The orange preset sets red to 255 and green to 128 but keeps the white of 1 set above.
        TestFrames.assertLast(ADDRESS, frame(0x02, 255, 128, 0, 1, 0, 0xA2));
        assertEquals("Green: 128", text(R.id.frwvp_green_tv));
    }

    @Test
    public void cieControlsSendTheCieFrame() {
        showPage(3);
        click(R.id.frvpc_xUp_ib);
        // x and y each take two places, low byte first: 0x0113 is 275 and 0x0166 is 358.
        TestFrames.assertLast(ADDRESS, frame(0x03, 50, 0x13, 0x01, 0x66, 0x01, 0xA2));
        drag(R.id.frvpc_y_sk, 300);
        // Dragging y to 300 sends 0x012C and shows the value in thousandths, as 0.300.
        TestFrames.assertLast(ADDRESS, frame(0x03, 50, 0x13, 0x01, 0x2C, 0x01, 0xA2));
        assertEquals("y: 0.300", text(R.id.frvpc_y_tv));
    }

    @Test
    public void gelBrandAndNumberSendTheGelFrame() {
        showPage(4);
        click(R.id.frvpg_leeFilters_btn);
        // The Lee brand sends 34 in the third place. One step up sends 35 and the label reads Lee
        // Filters 16; Rosco then sends 15.
        TestFrames.assertLast(ADDRESS, frame(0x04, 50, 34, 0, 0, 0, 0xA2));
        click(R.id.frvpg_gelBrandUp_ib);
        TestFrames.assertLast(ADDRESS, frame(0x04, 50, 35, 0, 0, 0, 0xA2));
        assertEquals("Gel: Lee Filters 16", text(R.id.frvpg_gelBrand_tv));
        click(R.id.frvpg_rosco_btn);
        TestFrames.assertLast(ADDRESS, frame(0x04, 50, 15, 0, 0, 0, 0xA2));
    }

    @Test
    public void shownPageShowsTheIntensityAnotherPageSet() {
        showPage(4);
        click(R.id.frvpg_brightnessUp_ib);
        // A page that is off screen keeps its old text. The effect page still shows 50% after the
        // gel page raised the intensity, and it catches up only once it is shown.
        assertEquals("Intensity: 50%", text(R.id.frvpf_brightness_tv));
        showPage(5);
        assertEquals("Intensity: 51%", text(R.id.frvpf_brightness_tv));
        click(R.id.frvpf_brightnessUp_ib);
        assertEquals("Intensity: 51%", text(R.id.frvpg_brightness_tv));
        showPage(4);
        // The gel page's label and bar both follow the 52% set on the effect page.
        assertEquals("Intensity: 52%", text(R.id.frvpg_brightness_tv));
        assertEquals(52, ((SeekBar) activity.findViewById(R.id.frvpg_brightness_sk)).getProgress());
    }

    @Test
    public void pickedEffectIsSentOnlyWhileTheEffectIsOn() {
        showPage(5);
        pickEffect(2);
        assertEquals("Effect: Strobe", text(R.id.frvpf_effectMode_tv));
        assertTrue(activity.findViewById(R.id.frvpf_strobe_cl).isShown());
        // Picking an effect while the effect switch is off updates the page but sends no frame.
        assertEquals(0, TestFrames.sent().size());

        SwitchButton onOff = activity.findViewById(R.id.frvpf_onOffSwitch_sb);
        // toggle(false) flips the switch without animation. Turning it on sends the picked strobe
        // effect with its values.
        onOff.toggle(false);
        TestFrames.assertLast(ADDRESS, frame(0x06, 50, 60, 100, 0, 0, 0xA2));

        // The header row stands for no effect: submitting it changes and sends nothing.
        pickEffect(-1);
        assertEquals(1, TestFrames.sent().size());
        assertEquals("Effect: Strobe", text(R.id.frvpf_effectMode_tv));

        pickEffect(14);
        // Row 14 sends opcode 0x15 with only the intensity; switching off then sends 0x16 with
        // every value zero.
        TestFrames.assertLast(ADDRESS, frame(0x15, 50, 0, 0, 0, 0, 0xA2));
        onOff.toggle(false);
        TestFrames.assertLast(ADDRESS, frame(0x16, 0, 0, 0, 0, 0, 0xA2));
    }

    @Test
    public void loopSwitchStartsAndStopsTheCycle() {
        showPage(6);
        // The fast cycle button stays disabled until the loop switch is on.
        assertFalse(activity.findViewById(R.id.frl_fastCycleMode_btn).isEnabled());
        SwitchButton loop = activity.findViewById(R.id.frl_loopOnOffSwitch_sb);
        loop.toggle(false);
        TestFrames.assertLast(ADDRESS, frame(0x18, 50, 100, 0, 10, 0, 0xA2));
        click(R.id.frl_fastCycleMode_btn);
        // Fast cycle changes only the fourth place, from 0 to 1. Switching the loop off sends 0x17
        // with all zeros.
        TestFrames.assertLast(ADDRESS, frame(0x18, 50, 100, 1, 10, 0, 0xA2));
        loop.toggle(false);
        TestFrames.assertLast(ADDRESS, frame(0x17, 0, 0, 0, 0, 0, 0xA2));
    }

    @Test
    public void factoryResetIsSentOnlyAfterConfirming() {
        showPage(7);
        click(R.id.frs_factoryReset_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Reset the light to factory settings?",
                ((TextView) dialog.findViewById(R.id.dc_tip_tv)).getText().toString());
        // Cancel closes the dialog and sends no frame; only confirm sends the single 0x22 frame.
        dialog.findViewById(R.id.dc_cancel_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, TestFrames.sent().size());

        click(R.id.frs_factoryReset_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm_btn).performClick();
        idle();
        assertEquals(1, TestFrames.sent().size());
        TestFrames.assertLast(ADDRESS, frame(0x22, 0, 0, 0, 0, 0, 0xA2));
    }

    @Test
    public void valuesSetOnLoopSurviveVisitingFarPages() {
        showPage(6);
        ((SwitchButton) activity.findViewById(R.id.frl_loopOnOffSwitch_sb)).toggle(false);
        click(R.id.frl_brightnessDown_ib);
        drag(R.id.frl_sat_sk, 60);
        // Counted after the loop edits, so that the page jumps below can be shown to send nothing.
        int sent = TestFrames.sent().size();
        showPage(7);
        showPage(1);
        assertEquals(sent, TestFrames.sent().size());
        // The hue page shows the 49% set on the loop page. The green preset's frame carries that
        // intensity, the loop page's saturation of 60 and hue 120.
        assertEquals("Intensity: 49%", text(R.id.frvph_brightness_tv));
        click(R.id.frvph_greenColor_btn);
        TestFrames.assertLast(ADDRESS, frame(0x01, 49, 120, 0, 60, 0, 0xA2));
    }
}
