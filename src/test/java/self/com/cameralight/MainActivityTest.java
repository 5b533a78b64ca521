/*
 * Drives MainActivity, the home screen, under Robolectric with Bluetooth LE present and enabled.
 * Tests feed light status reports through MeshRadio, then read back the list rows, dialogs, stored
 * groups and sent frames. setUp clears the ApplicationData singleton's light list and read target
 * and builds a fresh MeshDemoService, so lights from one test do not reach the next. Most tests
 * store the privacy consent first; the consent test shows that without it a consent dialog opens.
 * A scan shows a wait dialog that scan() polls until it closes. Group tests write MeshGroup rows
 * to the databases before opening, so the activity loads them.
 */
package self.com.cameralight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.MeshRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private ServiceController<MeshDemoService> service;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The singleton outlives each test, so earlier lights and any pending read target are
        // reset here.
        ApplicationData.getSingleton().lights.clear();
        ApplicationData.getSingleton().readLight = new Light();
        service = Robolectric.buildService(MeshDemoService.class).create();
        MeshRadio.getInstance().clearSentFrames();
    }

    @After
    public void tearDown() {
        LightTimer.getSingleton().stopTimer();
        service.destroy();
    }

    private void consentGiven() {
        // commit() writes synchronously, so the flag is already stored when the activity is built.
        app.getSharedPreferences("MMBEL-Light", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.am_device_lv);
    }

    private List<String> rowNames() {
        ListAdapter adapter = list().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Group rows show their group name and light rows their light name; "All" rows are
            // Light objects too, as the casts in later tests show.
            names.add(row instanceof MeshGroup ? ((MeshGroup) row).groupName : ((Light) row).name);
        }
        return names;
    }

    private View row(String name) {
        int index = rowNames().indexOf(name);
        assertTrue("no row " + name + " in " + rowNames(), index >= 0);
        // Builds the row view straight from the adapter, so the test can tap the row's icons
        // whether or not the list has laid it out.
        return list().getAdapter().getView(index, null, list());
    }

    /** Taps Scan and waits for the scan's five seconds to end on the UI thread. */
    private void scan() throws InterruptedException {
        activity.findViewById(R.id.am_scan_btn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The scan must show its wait dialog at once. The loop then sleeps and idles the looper
        // until the dialog closes, for at most ten seconds.
        assertTrue(wait.isShowing());
        long deadline = System.currentTimeMillis() + 10000;
        while (wait.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(wait.isShowing());
    }

    /**
     * Arguments come in pairs, an address and then a type code, each reported online with
     * brightness 0 before the scan.
     */
    private void scanLights(int... addressAndType) throws InterruptedException {
        for (int i = 0; i < addressAndType.length; i += 2) {
            MeshRadio.getInstance().report(addressAndType[i], addressAndType[i + 1], 0, ConnectionStatus.ON);
        }
        scan();
    }

    private void pickSheetItem(int position) {
        BottomActionSheet sheet = activity.findViewById(R.id.am_action_sheet);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // Item positions start at the sheet's second child, so child 0 is skipped; the sheet must
        // hide after a pick.
        sheet.getChildAt(position + 1).performClick();
        assertEquals(View.INVISIBLE, sheet.getVisibility());
    }

    private ListView memberList() {
        return activity.findViewById(R.id.sgd_device_lv);
    }

    @Test
    public void consentAcceptIsStoredAndDeclineClosesTheApp() {
        open();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog && consent.isShowing());
        consent.findViewById(R.id.dp_confirm_btn).performClick();
        assertFalse(consent.isShowing());
        // Accepting stores true under "privacy".
        assertTrue(app.getSharedPreferences("MMBEL-Light", Context.MODE_PRIVATE).getBoolean("privacy", false));

        // Clearing the preferences brings the consent dialog back for the decline path.
        app.getSharedPreferences("MMBEL-Light", Context.MODE_PRIVATE).edit().clear().commit();
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_cancel_btn).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Declining stores false, which the default of true in this read would otherwise hide.
        assertFalse(app.getSharedPreferences("MMBEL-Light", Context.MODE_PRIVATE).getBoolean("privacy", true));
    }

    @Test
    public void userProtocolAndPrivacyDialogs() {
        consentGiven();
        open();
        activity.findViewById(R.id.am_userProtocol_btn).performClick();
        UserProtocolDialog protocol = (UserProtocolDialog) ShadowDialog.getLatestDialog();
        // Both buttons use UserProtocolDialog and differ only in title and text.
        assertEquals(activity.getString(R.string.user_protocol), protocol.titleTV.getText().toString());
        assertEquals(activity.getString(R.string.user_protocol_content), protocol.tipTV.getText().toString());
        protocol.findViewById(R.id.dup_confirm_btn).performClick();
        assertFalse(protocol.isShowing());

        activity.findViewById(R.id.am_privacy_btn).performClick();
        UserProtocolDialog privacy = (UserProtocolDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.privacy), privacy.titleTV.getText().toString());
        assertEquals(activity.getString(R.string.privacy_content), privacy.tipTV.getText().toString());
    }

    @Test
    public void scanListsOnlineLightsByTypeAndIdentifiesUntypedOnes() throws InterruptedException {
        consentGiven();
        open();
        // Opening the home screen leaves the radio in mode 8.
        assertEquals(8, MeshRadio.getInstance().getMode());
        MeshRadio.getInstance().report(9, 0xA3, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(3, 0xA3, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(7, 0xA0, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(105, 0xA1, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(4, 0xA2, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(5, 0xA4, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(6, 0xA5, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(8, 0x32, 0, ConnectionStatus.ON);
        MeshRadio.getInstance().report(10, 0xA3, 0, ConnectionStatus.ON);
        // Light 10 goes offline after its online report and must not appear.
        MeshRadio.getInstance().report(10, 0xA3, 0, ConnectionStatus.OFFLINE);
        // Light 11 reports type code 0 and is still listed, as "I - 11".
        MeshRadio.getInstance().report(11, 0, 0, ConnectionStatus.ON);
        scan();
        // Seven "All" rows come first, one per type, then the lights in the same type order.
        // Within a type, lights sort by address, so 3 comes before 9 even though 9 was reported
        // first.
        assertEquals(java.util.Arrays.asList("All (210)", "All (309Pro)", "All (112Pro)", "All (118Pro)",
                "All (212)", "All (II)", "All (I)", "210 - 6", "309Pro - 5", "112Pro - 3", "112Pro - 9",
                "118Pro - 4", "212 - 5", "II - 7", "I - 8", "I - 11"), rowNames());
        // Index 12 is "212 - 5", the row from the 0xA1 report, which is a SunLight.
        assertTrue(list().getAdapter().getItem(12) instanceof SunLight);

        // A report with brightness 0 has no type code: the light is asked to identify itself.
        long deadline = System.currentTimeMillis() + 5000;
        boolean identified = false;
        // The identify request can go out after the scan ends, so the frames are polled for up to
        // five seconds, looking for command 0xF0 to address 11.
        while (!identified && System.currentTimeMillis() < deadline) {
            for (MeshRadio.Frame frame : TestFrames.sent()) {
                identified |= frame.meshAddress == 11 && (frame.bytes[0] & 0xFF) == 0xF0;
            }
            Thread.sleep(50);
        }
        assertTrue(TestFrames.sent().toString(), identified);

        // Created again, the activity still lists the "all" rows and the lights.
        open();
        // Sixteen again: seven "All" rows and nine lights.
        assertEquals(16, rowNames().size());
    }

    @Test
    public void reportsArrivingWhileTheScanEndsBreakNothing() throws Exception {
        consentGiven();
        open();
        // 300 lights of one type are queued before the scan, and a second thread keeps reporting
        // new addresses while the scan finishes, so list updates and incoming reports overlap.
        for (int address = 1; address <= 300; address++) {
            MeshRadio.getInstance().report(address, 0xA3, 0, ConnectionStatus.ON);
        }
        AtomicBoolean done = new AtomicBoolean();
        Thread more = new Thread(() -> {
            for (int address = 301; !done.get(); address++) {
                MeshRadio.getInstance().report(address, 0xA4, 0, ConnectionStatus.ON);
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        more.start();
        try {
            scan();
        } finally {
            // Setting done and joining stop the reporting thread even when the scan fails, so it
            // cannot run on into the next test.
            done.set(true);
            more.join();
        }
        // The 300 first lights plus seven "All" rows give at least 307; the thread's lights add a
        // number that depends on timing.
        assertTrue(rowNames().size() >= 307);
    }

    @Test
    public void powerIconsSwitchALightAllOfATypeAndAGroup() throws InterruptedException {
        consentGiven();
        open();
        scanLights(3, 0xA3, 9, 0xA3);
        row("112Pro - 3").findViewById(R.id.id_power_iv).performClick();
        // A single light's power sends command 0x00 to its own address, with its type code 0xA3 in
        // the last byte.
        TestFrames.assertLast(3, TestFrames.frame(0x00, 0, 37, 0, 0, 0, 0xA3));

        row("All (112Pro)").findViewById(R.id.id_power_iv).performClick();
        // The "All (112Pro)" row sends the same frame to 0xFFFF and sets each 112Pro row's
        // brightness to 0, including light 9's.
        TestFrames.assertLast(0xFFFF, TestFrames.frame(0x00, 0, 37, 0, 0, 0, 0xA3));
        assertEquals(0, ((Light) list().getAdapter().getItem(rowNames().indexOf("112Pro - 9"))).brightness);

        // The group is stored before reopening, so the new activity loads it from the database.
        MeshGroup group = saveGroup(4, 0x8011, "Studio");
        open();
        row("Studio").findViewById(R.id.id_power_iv).performClick();
        // The group at 0x8011 gets a frame with brightness 100, and its row records 100. Group
        // type 4 gives the 0xA3 type byte.
        TestFrames.assertLast(0x8011, TestFrames.frame(0x00, 100, 37, 0, 0, 0, 0xA3));
        assertEquals(100, ((MeshGroup) list().getAdapter().getItem(rowNames().indexOf("Studio"))).brightness);
        assertEquals(0x8011, group.groupAddress);
    }

    /**
     * members are mesh addresses, stored as member rows of the new group.
     */
    private MeshGroup saveGroup(int type, int address, String name, int... members) {
        MeshGroup group = new MeshGroup();
        group.meshGroupType = type;
        group.groupAddress = address;
        group.groupName = name;
        MeshGroupDatabase groups = new MeshGroupDatabase(app);
        // The group is inserted before the member rows, which then read group.groupId.
        groups.insert(group);
        groups.close();
        MeshGroupDeviceDatabase devices = new MeshGroupDeviceDatabase(app);
        for (int member : members) {
            MeshGroupDevice device = new MeshGroupDevice();
            device.groupId = group.groupId;
            device.meshAddress = member;
            devices.insert(device);
        }
        devices.close();
        return group;
    }

    private Class<?> openedFrom(String rowName) throws ClassNotFoundException {
        row(rowName).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // Passing false loads the named class without running its static initialisers, which is
        // enough to compare it with assertSame.
        return Class.forName(started.getComponent().getClassName(), false, getClass().getClassLoader());
    }

    @Test
    public void rowsOpenTheScreenOfTheirType() throws Exception {
        consentGiven();
        open();
        scanLights(6, 0xA5, 5, 0xA4, 3, 0xA3, 4, 0xA2, 105, 0xA1, 7, 0xA0, 8, 0x32);
        // In the order of the rows below, type codes 0xA5, 0xA4, 0xA3, 0xA2, 0xA1, 0xA0 and 0x32
        // each open their own screen.
        assertSame(NewOowAdjustActivity.class, openedFrom("210 - 6"));
        assertSame(TznAdjustActivity.class, openedFrom("309Pro - 5"));
        assertSame(OowAdjustActivity.class, openedFrom("112Pro - 3"));
        assertSame(RGBVideoProAdjustActivity.class, openedFrom("118Pro - 4"));
        assertSame(SunAdjustActivity.class, openedFrom("212 - 5"));
        assertSame(RGBAdjustActivity.class, openedFrom("II - 7"));
        assertSame(AdjustActivity.class, openedFrom("I - 8"));
        // Opening a light row stores that light as the selection and marks it as not a group.
        assertEquals(8, ApplicationData.getSingleton().selectLight.meshAddress);
        assertFalse(ApplicationData.getSingleton().isGroupLight);

        assertSame(SunAdjustActivity.class, openedFrom("All (212)"));
        // An "All" row opens the same screen as its type, with the selection at address 0xFFFF.
        assertEquals(0xFFFF, ApplicationData.getSingleton().selectLight.meshAddress);

        saveGroup(5, 0x8012, "Set");
        open();
        // Group type 5 opens the screen for type code 0xA4. The selection carries the group's
        // address and name, and isGroupLight is set.
        assertSame(TznAdjustActivity.class, openedFrom("Set"));
        assertEquals(0x8012, ApplicationData.getSingleton().selectLight.meshAddress);
        assertEquals("Set", ApplicationData.getSingleton().selectLight.name);
        assertTrue(ApplicationData.getSingleton().isGroupLight);
    }

    @Test
    public void addGroupSavesTheCheckedLightsAndJoinsThem() throws InterruptedException {
        consentGiven();
        open();
        scanLights(3, 0xA3, 9, 0xA3, 5, 0xA4);
        activity.findViewById(R.id.am_add_group_btn).performClick();
        // Sheet item 2 is the third type in row order, 112Pro, so the member list offers only
        // lights 3 and 9, not the 309Pro light 5.
        pickSheetItem(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.am_selectGroupDevice_sv).getVisibility());
        assertEquals(2, memberList().getAdapter().getCount());
        // Checking position 1 picks light 9.
        memberList().setItemChecked(1, true);
        activity.findViewById(R.id.sgd_confirm_btn).performClick();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.am_selectGroupDevice_sv).getVisibility());
        // The new group, named "Group 1", is listed right after its type's "All" row.
        assertEquals(rowNames().indexOf("All (112Pro)") + 1, rowNames().indexOf("Group 1"));
        // Command 0xF3 with 1 joins light 9 to the group; 0x11, 0x80 is address 0x8011, low byte
        // first.
        TestFrames.assertLast(9, TestFrames.frame(0xF3, 1, 0x11, 0x80, 0, 0, 0));
        MeshGroupDeviceDatabase devices = new MeshGroupDeviceDatabase(app);
        MeshGroup saved = (MeshGroup) list().getAdapter().getItem(rowNames().indexOf("Group 1"));
        // The membership is saved under the group's id.
        assertEquals(9, devices.getMeshGroupDevicesWithGroupId(saved.groupId).get(0).meshAddress);
        devices.close();
    }

    @Test
    public void addGroupShowsATipWhenAllAddressesAreUsed() {
        consentGiven();
        for (int i = 0; i < 50; i++) {
            // Fifty groups take addresses 0x8011 to 0x8042, cycling through types 0 to 6.
            saveGroup(i % 7, 0x8011 + i, "G" + i);
        }
        open();
        activity.findViewById(R.id.am_add_group_btn).performClick();
        pickSheetItem(0);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Even the first add choice then shows the max-group tip.
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        assertEquals(activity.getString(R.string.max_group_count),
                ((TextView) tip.findViewById(R.id.dt_tip_tv)).getText().toString());
    }

    @Test
    public void editMembersRemovesAnUncheckedLight() throws InterruptedException {
        consentGiven();
        saveGroup(4, 0x8011, "Studio", 3, 9);
        open();
        scanLights(3, 0xA3, 9, 0xA3);
        row("Studio").findViewById(R.id.id_edit_iv).performClick();
        pickSheetItem(0);
        // Both saved members start checked.
        assertTrue(memberList().isItemChecked(0) && memberList().isItemChecked(1));
        memberList().setItemChecked(0, false);
        activity.findViewById(R.id.sgd_confirm_btn).performClick();
        // Unchecking light 3 sends it 0xF3 with 0, taking it out of 0x8011; the group keeps only
        // light 9.
        TestFrames.assertLast(3, TestFrames.frame(0xF3, 0, 0x11, 0x80, 0, 0, 0));
        MeshGroup studio = (MeshGroup) list().getAdapter().getItem(rowNames().indexOf("Studio"));
        assertEquals(1, studio.groupDeviceList.size());
        assertEquals(9, studio.groupDeviceList.get(0).meshAddress);
    }

    @Test
    public void renameSavesANameAndRefusesAnEmptyOne() {
        consentGiven();
        saveGroup(0, 0x8011, "Old");
        open();
        row("Old").findViewById(R.id.id_edit_iv).performClick();
        pickSheetItem(1);
        EditNameDialog dialog = (EditNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.den_name_et)).setText("Stage");
        dialog.findViewById(R.id.den_confirm_btn).performClick();
        // The new name shows in the list and is also written to the database.
        assertTrue(rowNames().contains("Stage"));
        MeshGroupDatabase groups = new MeshGroupDatabase(app);
        assertEquals("Stage", groups.getMeshGroupWithVersion(0).get(0).groupName);
        groups.close();

        row("Stage").findViewById(R.id.id_edit_iv).performClick();
        pickSheetItem(1);
        dialog = (EditNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.den_name_et)).setText("  ");
        // A name of only spaces is refused with the enter-name tip, and the old name stays.
        dialog.findViewById(R.id.den_confirm_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.enter_group_name),
                ((TextView) tip.findViewById(R.id.dt_tip_tv)).getText().toString());
        assertTrue(rowNames().contains("Stage"));
    }

    @Test
    public void deleteRemovesTheGroupItsMembersAndTheirMembership() {
        consentGiven();
        MeshGroup group = saveGroup(4, 0x8011, "Studio", 3);
        open();
        row("Studio").findViewById(R.id.id_edit_iv).performClick();
        pickSheetItem(2);
        // Confirming the delete dialog removes the row, sends light 3 the leave frame and deletes
        // the member rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm_btn).performClick();
        assertFalse(rowNames().contains("Studio"));
        TestFrames.assertLast(3, TestFrames.frame(0xF3, 0, 0x11, 0x80, 0, 0, 0));
        MeshGroupDeviceDatabase devices = new MeshGroupDeviceDatabase(app);
        assertEquals(0, devices.getMeshGroupDevicesWithGroupId(group.groupId).size());
        devices.close();
    }

    @Test
    public void bluetoothOffPromptEnablesOrCloses() {
        consentGiven();
        // With Bluetooth off, the home screen prompts on open.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The negative button turns Bluetooth on.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button closes the home screen instead.
        assertTrue(activity.isFinishing());
    }

    /** The two reports after Read carry the brightness, then the warm value, in their reserve byte. */
    private void answerRead(int address, int type, int brightness, int warm) {
        // The first report answers with the brightness. The read request must still be the last
        // frame, so answering sends nothing new.
        MeshRadio.getInstance().report(address, type, brightness, ConnectionStatus.ON);
        TestFrames.assertLast(address, TestFrames.frame(0xF2, 0, 0, 0, 0, 0, 0));
        // The second report carries the warm value, and idling lets the screen show both.
        MeshRadio.getInstance().report(address, type, warm, ConnectionStatus.ON);
        idle();
    }

    private <T extends Activity> T screen(Class<T> type, Light light) {
        ApplicationData.getSingleton().selectLight = light;
        // Clearing isGroupLight keeps a group flag left from an earlier step away from this
        // screen.
        ApplicationData.getSingleton().isGroupLight = false;
        T screen = Robolectric.buildActivity(type).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readingBrightnessAndCctBackIntoEachScreen() {
        consentGiven();
        open();
        Activity oow = screen(OowAdjustActivity.class, new OowLight(3));
        oow.findViewById(R.id.fobc_read_btn).performClick();
        // Another light's report while the read waits is not the answer.
        MeshRadio.getInstance().report(9, 0xA3, 99, ConnectionStatus.ON);
        // Light 9's report with 99 is skipped, since light 3 still reads 70.
        answerRead(3, 0xA3, 70, 12);
        assertEquals("Intensity: 70%", text(oow, R.id.fobc_brightness_tv));
        // On this screen a warm value of 12 shows as 4000K.
        assertEquals("CCT: 4000K", text(oow, R.id.fobc_cct_tv));

        Activity newOow = screen(NewOowAdjustActivity.class, new NewOowLight(6));
        newOow.findViewById(R.id.fobc_read_btn).performClick();
        answerRead(6, 0xA5, 40, 2);
        assertEquals("Intensity: 40%", text(newOow, R.id.fobc_brightness_tv));

        TznLight tznLight = new TznLight(5);
        Activity tzn = screen(TznAdjustActivity.class, tznLight);
        tzn.findViewById(R.id.ftbc_read_btn).performClick();
        answerRead(5, 0xA4, 30, 4);
        assertEquals(30, tznLight.brightness);
        assertEquals(4, tznLight.currentWarmValue);
        // The TZN screen stores both values on the light object itself.
        assertTrue(text(tzn, R.id.ftbc_brightness_tv).endsWith("30%"));

        SunLight sunLight = new SunLight(105);
        Activity sun = screen(SunAdjustActivity.class, sunLight);
        sun.findViewById(R.id.fsm_read_btn).performClick();
        answerRead(105, 0xA1, 60, 10);
        assertEquals(10, sunLight.currentWarmValue);
        // On the sun screen a warm value of 10 shows as 3800K.
        assertEquals("CCT: 3800K", text(sun, R.id.fsm_cct_tv));
        // After the last answer, the read target's address is -1.
        assertEquals(-1, ApplicationData.getSingleton().readLight.meshAddress);
    }

    @Test
    public void closingAnAdjustScreenRedrawsTheHomeRows() throws InterruptedException {
        consentGiven();
        open();
        scanLights(3, 0xA3);
        final boolean[] redrawn = {false};
        // onChanged runs whenever the home adapter reports a data change.
        list().getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        ApplicationData.getSingleton().selectLight = (Light) list().getAdapter().getItem(rowNames().indexOf("112Pro - 3"));
        ActivityController<OowAdjustActivity> screen = Robolectric.buildActivity(OowAdjustActivity.class).setup();
        idle();
        // Building and showing the adjust screen does not redraw the home rows.
        assertFalse(redrawn[0]);
        // Taking the screen down through pause, stop and destroy does redraw them.
        screen.pause().stop().destroy();
        idle();
        assertTrue(redrawn[0]);
    }

    private int brightness(String rowName) {
        return ((Light) list().getAdapter().getItem(rowNames().indexOf(rowName))).brightness;
    }

    @Test
    public void closingAnAllScreenSetsOnlyTheRowsOfItsType() throws Exception {
        consentGiven();
        open();
        scanLights(105, 0xA1, 6, 0xA5);
        // Powering "All (212)" off sets "212 - 5" to 0 but leaves the 210 rows, which start above
        // 0.
        row("All (212)").findViewById(R.id.id_power_iv).performClick();
        assertEquals(0, brightness("212 - 5"));
        int newOowAll = brightness("All (210)");
        assertTrue(newOowAll > 0);

        assertSame(SunAdjustActivity.class, openedFrom("All (212)"));
        // The screen is built and closed directly, using the selection that openedFrom left: the
        // "All (212)" row.
        Robolectric.buildActivity(SunAdjustActivity.class).setup().pause().stop().destroy();
        idle();
        assertEquals(0, brightness("All (212)"));
        assertEquals(0, brightness("212 - 5"));
        // Closing sets the 212 rows to 0 and leaves "All (210)" at its earlier brightness.
        assertEquals(newOowAll, brightness("All (210)"));
    }
}
