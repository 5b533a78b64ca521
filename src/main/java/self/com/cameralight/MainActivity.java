/*
 * Main screen of a mesh lighting controller: it lists seven per-type "all" entries, the saved
 * groups and the scanned lights, and opens a per-type adjust screen for the tapped row. Mesh
 * events reach performed; online-status reports build scanLights, and each device is classified by
 * a type code carried in its brightness byte. A Scan press shows a wait dialog, and when the timer
 * fires it rebuilds the shared ApplicationData lights list from the online entries of scanLights
 * in a fixed type order. initGroupAndLight then merges that list with groups loaded from the two
 * group databases into groupAndLightList, which the inner adapter shows. Indexes 0–6 of the shared
 * lights list must hold the "all" entries, because several methods read those indexes directly and
 * start their light loops at 7.
 */
package self.com.cameralight;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telink.bluetooth.deal.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.bluetooth.parsedata.LeAutoConnectParameters;
import com.telink.bluetooth.parsedata.LeRefreshNotifyParameters;
import com.telink.bluetooth.parsedata.Parameters;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself as the listener for mesh events in onStart, so performed receives connection,
 * online-status, offline and error events, and any other event type it is handed.
 */
public class MainActivity extends AppCompatActivity implements EventListener<String> {

    /**
     * Adapter over groupAndLightList; every path that rebuilds or edits that list or a row's
     * brightness calls notifyDataSetChanged on it afterwards.
     */
    private ListViewAdapter deviceAdapter;
    /**
     * First address handed to new groups; getEmptyGroupNumber probes 50 addresses from here,
     * 0x8011 through 0x8042 inclusive.
     */
    private final int GroupStartAddress = 0x8011;

    /**
     * Filled in the background from mesh online-status reports. scanAction copies only the online
     * entries into the shared lights list; each pass over it reads a snapshot, so reports may go on
     * meanwhile.
     */
    private CopyOnWriteArrayList<Light> scanLights = new CopyOnWriteArrayList<Light>();
    /**
     * Set to true when a scan starts and back to false inside the timer callback on the main
     * thread, before the lights list is rebuilt.
     */
    private boolean isScanStatus = false;

    /**
     * Created once in onCreate with the scanning tip, shown by scanAction and dismissed when its
     * timer fires.
     */
    private WaitDialog waitDialog;

    /**
     * Listens for the action com.self.cameraLight.changeBrightness; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver changeBrightnessBR;//调节亮度的广播
    // bluetooth open close
    private BroadcastReceiver btBR;//蓝牙开关状态监听广播
    /**
     * Overlay behind the bottom action sheet; each menu path makes it visible before showing the
     * sheet and hides it with the sheet, and tapping it dismisses both.
     */
    private ConstraintLayout actionSheetBackground;
    /**
     * One sheet serves both the add-group type menu and the group edit menu; each use replaces its
     * items and its click handler.
     */
    private BottomActionSheet actionSheet;

    /**
     * Reassigned to fresh instances on every getMeshGroup call, which opens and closes them there;
     * the group actions in the adapter create their own local instances instead.
     */
    private MeshGroupDatabase meshGroupDatabase;
    private MeshGroupDeviceDatabase meshGroupDeviceDatabase;

    /**
     * Overlay for choosing the member lights of a new or existing group; closing it by tap or
     * confirm rebuilds the rows from the databases, cancel closes without a rebuild.
     */
    private SelectGroupDeviceView selectGroupDeviceView;

    //对设备进行分组
    private ArrayList<Object> groupAndLightList = new ArrayList<>();
    /**
     * The order of setup matters: the list view and its adapter must exist before anything calls
     * notifyDataSetChanged, and the "all" entries must be in the shared lights list before
     * initGroupAndLight reads indexes 0–6.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ApplicationData.getSingleton().initRgbStableModes(this);
        changeStatusBar();
        initUserProtocolButton();
        initPrivacyButton();

        //等待对话框
        initWaitDialog();
        //扫描到设备显示列表
        initDeviceListView();
        //注册广播
        registerBroadcast();

        // A scan collects nothing itself; it waits while online-status reports keep filling
        // scanLights, then builds the visible list from them.
        Button scanBtn = findViewById(R.id.am_scan_btn);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanAction();
            }
        });
        Button addGroupBtn = findViewById(R.id.am_add_group_btn);
        addGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGroupAction();
            }
        });

        // Dismisses the action sheet when the dimmed area around it is tapped.
        actionSheetBackground = findViewById(R.id.action_sheet_background);
        actionSheetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSheet.hide();
                actionSheetBackground.setVisibility(View.INVISIBLE);
            }
        });
        // The background listener above reads this field when it is clicked, not when it is set,
        // so finding the sheet after setting that listener is fine.
        actionSheet = findViewById(R.id.am_action_sheet);

        selectGroupDeviceView = findViewById(R.id.am_selectGroupDevice_sv);
        // A tap on the overlay itself closes it and rebuilds the rows the same way confirm does,
        // so group changes made in the overlay show in the list.
        selectGroupDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGroupDeviceView.setVisibility(View.INVISIBLE);
                initGroupAndLight();
                deviceAdapter.notifyDataSetChanged();
            }
        });
        // Cancel only hides the overlay; groupAndLightList is left as it was.
        selectGroupDeviceView.setCancelClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGroupDeviceView.setVisibility(View.INVISIBLE);
            }
        });
        // On confirm the rows are re-read from the group databases, so a newly made or edited
        // group appears with its members.
        selectGroupDeviceView.setConfirmClickEvent(new SelectGroupDeviceView.ConfirmClickEvent() {
            @Override
            public void confirmClick() {
                selectGroupDeviceView.setVisibility(View.INVISIBLE);
                initGroupAndLight();
                deviceAdapter.notifyDataSetChanged();
            }
        });

        //增加全部灯
        if(ApplicationData.getSingleton().lights.size() == 0){
            // The shared list lives in the application singleton, so a recreated activity finds
            // the seven "all" entries already there and must not add a second set ahead of the
            // scanned lights.
            addAllLight();
        }
        // The rows are built on every creation, since a new activity starts with an empty list.
        initGroupAndLight();

        // Application-level initialisation runs after the view and the lists are set up.
        CameraLightApplication application = (CameraLightApplication)getApplication();
        application.doInit();

        // Runs last, so the consent dialog opens over a fully built screen.
        checkPrivacy();
    }

    /**
     * Menu position p maps to group type 6 − p, the same order as the "all" entries at lights
     * indexes 0–6 (NewOow, Tzn, Oow, RGBVideoPro, SUN, RGB, Normal), which getLightList uses to
     * pick the candidate lights.
     */
    private void addGroupAction() {
        ArrayList<String> menus = new ArrayList<>();
        menus.add("All (210)");
        menus.add("All (309Pro)");
        menus.add("All (112Pro)");
        menus.add("All (118Pro)");
        menus.add("All (212)");
        menus.add("All (II)");
        menus.add("All (I)");
        actionSheet.createAction(getString(R.string.select_type), menus);
        actionSheet.setItemClickEvent(new BottomActionSheet.BottomActionSheetOnClick() {
            @Override
            public void onClickItem(int position) {
                actionSheet.hide();
                actionSheetBackground.setVisibility(View.INVISIBLE);

                // Returns −1 once all 50 addresses from GroupStartAddress are taken, which shows
                // the maximum-count tip instead of starting a new group.
                int groupAddress = getEmptyGroupNumber();
                if(groupAddress == -1) {
                    TipDialog tipDialog = new TipDialog(MainActivity.this);
                    tipDialog.setTip(getString(R.string.max_group_count));
                    tipDialog.show();
                }else{
                    MeshGroup meshGroup = new MeshGroup();
                    meshGroup.groupAddress = groupAddress;
                    // Example: position 2 gives type 4, so getLightList offers the Oow lights;
                    // position 6 gives type 0, the Normal lights.
                    switch (position){
                        case 0:
                            meshGroup.meshGroupType = 6;
                            break;
                        case 1:
                            meshGroup.meshGroupType = 5;
                            break;
                        case 2:
                            meshGroup.meshGroupType = 4;
                            break;
                        case 3:
                            meshGroup.meshGroupType = 3;
                            break;
                        case 4:
                            meshGroup.meshGroupType = 2;
                            break;
                        case 5:
                            meshGroup.meshGroupType = 1;
                            break;
                        case 6:
                            meshGroup.meshGroupType = 0;
                            break;
                    }
                    // The group is not saved here; it only carries the chosen address and type
                    // into the member-selection overlay together with the candidate lights of that
                    // type.
                    showSelectGroupDeviceView(meshGroup);
                }
            }
        });

        actionSheetBackground.setVisibility(View.VISIBLE);
        actionSheet.show();
    }

    /**
     * Linear probe for the lowest free address: with 0x8011 and 0x8012 already used, the third
     * probe returns 0x8013. Each probe calls isGroupAddressExist, which reloads the groups of all
     * seven types from the databases.
     */
    private int getEmptyGroupNumber() {
        for(int i = GroupStartAddress; i < GroupStartAddress + 50; i++){
            if(!isGroupAddressExist(i)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Groups of all seven types are gathered, so a group address stays unique across types, not
     * just within one type.
     */
    private boolean isGroupAddressExist(int groupAddress) {
        ArrayList<MeshGroup> VII = getMeshGroup(6);
        ArrayList<MeshGroup> VI = getMeshGroup(5);
        ArrayList<MeshGroup> V = getMeshGroup(4);
        ArrayList<MeshGroup> IV = getMeshGroup(3);
        ArrayList<MeshGroup> III = getMeshGroup(2);
        ArrayList<MeshGroup> II = getMeshGroup(1);
        ArrayList<MeshGroup> I = getMeshGroup(0);

        ArrayList<MeshGroup> groups = new ArrayList<>();
        groups.addAll(VII);
        groups.addAll(VI);
        groups.addAll(V);
        groups.addAll(IV);
        groups.addAll(III);
        groups.addAll(II);
        groups.addAll(I);

        for(int i = 0; i < groups.size(); i++){
            if(groups.get(i).groupAddress == groupAddress){
                return true;
            }
        }

        return false;
    }

    /**
     * Loads the groups of one type and attaches to each the device rows stored under its groupId;
     * both databases are closed again before returning, and each call returns newly loaded
     * objects.
     */
    private ArrayList<MeshGroup> getMeshGroup(int meshGroupType){
        meshGroupDatabase = new MeshGroupDatabase(this);
        // Called only to open or create the database before it is queried; the returned handle is
        // not kept.
        meshGroupDatabase.getWritableDatabase();

        meshGroupDeviceDatabase = new MeshGroupDeviceDatabase(this);
        meshGroupDeviceDatabase.getWritableDatabase();

        ArrayList<MeshGroup> result = meshGroupDatabase.getMeshGroupWithVersion(meshGroupType);
        for(int i = 0; i < result.size(); i++){
            MeshGroup meshGroup = result.get(i);
            // deleteGroup later walks this list to tell each member to leave the group address, so
            // it must be filled for every loaded group.
            meshGroup.groupDeviceList = meshGroupDeviceDatabase.getMeshGroupDevicesWithGroupId(meshGroup.groupId);
        }

        meshGroupDatabase.close();
        meshGroupDeviceDatabase.close();

        return result;
    }

    /**
     * Used both when adding a group and when editing the members of an existing one.
     */
    private void showSelectGroupDeviceView(MeshGroup meshGroup) {
        selectGroupDeviceView.showMeshGroup(meshGroup, getLightList(meshGroup.meshGroupType));
        selectGroupDeviceView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps group type codes 0–6 to light types, for example 3 to RGBVideoPro; a type outside 0–6
     * matches no case and gives an empty list.
     */
    private ArrayList<Light> getLightList(int meshGroupType) {
        ArrayList<Light> result = new ArrayList<>();
        // skip the seven "all" entries, keep the lights matching the group type
        for (int i = 7; i < ApplicationData.getSingleton().lights.size(); i++) {
            Light light = ApplicationData.getSingleton().lights.get(i);
            switch (meshGroupType){
                case 0:
                    if (light.lightType == Light.LightType.Normal) {
                        result.add(light);
                    }
                    break;
                case 1:
                    if(light.lightType == Light.LightType.RGB){
                        result.add(light);
                    }
                    break;
                case 2:
                    if(light.lightType == Light.LightType.SUN){
                        result.add(light);
                    }
                    break;
                case 3:
                    if(light.lightType == Light.LightType.RGBVideoPro){
                        result.add(light);
                    }
                    break;
                case 4:
                    if(light.lightType == Light.LightType.Oow) {
                        result.add(light);
                    }
                    break;
                case 5:
                    if(light.lightType == Light.LightType.Tzn){
                        result.add(light);
                    }
                    break;
                case 6:
                    if(light.lightType == Light.LightType.NewOow) {
                            result.add(light);
                    }
                    break;
            }
        }

        return result;
    }

    // check privacy dialog
    private void checkPrivacy() {
        // A missing key reads as false, so the consent dialog opens on first start and on every
        // start until confirm stores true.
        SharedPreferences mmblLight = getSharedPreferences("MMBEL-Light", MODE_PRIVATE);
        boolean privacy = mmblLight.getBoolean("privacy", false);
        if(!privacy){
            showPrivacy();
        }
    }
    /**
     * Gives a light status bar with dark icons (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) and lets the
     * layout extend under it (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); setStatusBarColor needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set to take effect.
     */
    private void changeStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#fafafa"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // open user protocol
    private void initUserProtocolButton() {
        Button userProtocolButton = findViewById(R.id.am_userProtocol_btn);
        userProtocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserProtocol();
            }
        });
    }

    /**
     * A new dialog is made on each tap, from the button here and from the link span in the consent
     * text.
     */
    private void showUserProtocol() {
        UserProtocolDialog userProtocolDialog = new UserProtocolDialog(MainActivity.this);
        userProtocolDialog.show();
    }

    // 隐私协议
    private void showPrivacyDialog() {
        // Reuses the user protocol dialog and overwrites its title and text, so both documents
        // share one layout.
        UserProtocolDialog privacyDialog = new UserProtocolDialog(MainActivity.this);
        privacyDialog.titleTV.setText(getString(R.string.privacy));

        privacyDialog.tipTV.setText(getString(R.string.privacy_content));
        privacyDialog.show();
    }

    private void initPrivacyButton() {
        Button privacyButton = findViewById(R.id.am_privacy_btn);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog();
            }
        });
    }

    /**
     * Builds the consent text from five appended segments: first tip, quoted user protocol link,
     * second tip, quoted privacy link, third tip. Each segment gets the same pixel size, and
     * either black or, for the two links, blue with a ClickableSpan.
     */
    private void showPrivacy() {
        SharedPreferences mmblLight = getSharedPreferences("MMBEL-Light", MODE_PRIVATE);
        // One editor is shared by both buttons; whichever is pressed stores its value with apply,
        // which writes asynchronously.
        SharedPreferences.Editor e = mmblLight.edit();

        final PrivacyDialog privacyDialog = new PrivacyDialog(MainActivity.this);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Example: with scaledDensity 3.0, 16 sp gives 16 × 3.0 + 0.5 = 48.5, truncated to 48 px.
        int textSizePx = spToPx(16);
        int blueColor = getColor(R.color.colorBlue);
        int blackColor = getColor(R.color.colorTitleFont);

        String text = getString(R.string.privacy_and_user_protocol_tip_first);
        // Span offsets are running totals over the appended text; each segment covers [start,
        // start + its length). Example: a 10-character first tip and a 6-character quoted link
        // give user_start 10 and protocol_start 16.
        int user_start = text.length();
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), 0, user_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blackColor), 0, user_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text = "\"" + getString(R.string.user_protocol) + "\"";
        int text_size = text.length();
        int protocol_start = user_start + text_size;
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), user_start, protocol_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Makes the quoted user protocol text tappable; it only receives taps because the movement
        // method is set further down.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showUserProtocol();
            }
        }, user_start, protocol_start, 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blueColor), user_start, protocol_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text = getString(R.string.privacy_and_user_protocol_tip_second);
        text_size = text.length();
        int second_start = protocol_start + text_size;
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), protocol_start, second_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blackColor), protocol_start, second_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // The quotes are added around the title so they count toward text_size and stay inside the
        // blue, clickable span.
        text = "\"" + getString(R.string.privacy) + "\"";
        text_size = text.length();
        int privacy_start = second_start + text_size;
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), second_start, privacy_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog();
            }
        }, second_start, privacy_start, 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blueColor), second_start, privacy_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text = getString(R.string.privacy_and_user_protocol_tip_third);
        text_size = text.length();
        int all_start = privacy_start + text_size;
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), privacy_start, all_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(blackColor), privacy_start, all_start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        privacyDialog.tipTV.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        privacyDialog.tipTV.setMovementMethod(LinkMovementMethod.getInstance());

        privacyDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing stores false and closes the activity, so the dialog returns on the next
                // start.
                e.putBoolean("privacy", false);
                e.apply();
                finish();
            }
        });

        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only confirm stores true, which stops checkPrivacy from showing the dialog
                // again.
                e.putBoolean("privacy", true);
                e.apply();
                privacyDialog.dismiss();
            }
        });

        privacyDialog.show();
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel instead of truncating, for positive
     * values.
     */
    private int spToPx(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void initWaitDialog() {
        waitDialog = new WaitDialog(MainActivity.this);
        waitDialog.setTip(getString(R.string.scanning));
    }

    /**
     * Binds the inner adapter, which reads groupAndLightList at draw time rather than holding its
     * own copy.
     */
    private void initDeviceListView() {
        ListView deviceLV = findViewById(R.id.am_device_lv);
        deviceAdapter = new ListViewAdapter();
        deviceLV.setAdapter(deviceAdapter);
    }

    /**
     * Shows the wait dialog and starts a HaloTimer with a delay value of 5; reports that arrive
     * meanwhile keep updating scanLights, and the callback turns its online entries into the
     * visible list.
     */
    private void scanAction() {
        isScanStatus = true;
        waitDialog.show();

        HaloTimer.getSingleton().singleTimer(5, new HaloTimer.HaloTimerCallback() {
            @Override
            public void run() {
                // runOnUiThread puts the rebuild on the main thread, whatever thread the timer
                // calls back on, since the dialog, the list data and the adapter are changed
                // together.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isScanStatus = false;

                        waitDialog.dismiss();

                        // Clearing and re-adding the "all" entries puts them back at indexes 0–6
                        // ahead of the scanned lights.
                        ApplicationData.getSingleton().lights.clear();
                        addAllLight();

                        // New light objects are built for each online entry rather than reusing
                        // the scanLights objects, so a rebuilt entry carries only its address,
                        // type, name and online flag from the scan.
                        ArrayList<NewOowLight> NewOowLights = new ArrayList<>();
                        ArrayList<NewStickLight> RGBLights = new ArrayList<>();
                        ArrayList<SunLight> SUNLights = new ArrayList<>();
                        ArrayList<RGBVideoProLight> RGBVideoProLights = new ArrayList<>();
                        ArrayList<OowLight> OowLights = new ArrayList<>();
                        ArrayList<TznLight> TznLights = new ArrayList<>();
                        ArrayList<StickLight> StickLights = new ArrayList<>();

                        // 扫描,挨个取得扫描到的在线灯
                        for (Light light : scanLights) {
                            // Offline entries stay in scanLights but are left out of the rebuilt
                            // list.
                            if (light.isOnline) {
                                // The first matching instanceof branch decides the list; an entry
                                // matching none of the six classes becomes a StickLight.
                                if(light instanceof NewStickLight){
                                    RGBLights.add(getNewStickLight(light.meshAddress, light.isOnline));
                                }else if(light instanceof NewOowLight){
                                    NewOowLights.add(getNewNewOowLight(light.meshAddress, light.isOnline));
                                }else if(light instanceof SunLight){
                                    SUNLights.add(getNewSunLight(light.meshAddress, light.isOnline));
                                }else if(light instanceof RGBVideoProLight){
                                    RGBVideoProLights.add(getNewRGBVideoProLight(light.meshAddress, light.isOnline));
                                }else if(light instanceof OowLight){
                                    OowLights.add(getNewOowLight(light.meshAddress, light.isOnline));
                                }else if(light instanceof TznLight){
                                    TznLights.add(getNewTznLight(light.meshAddress, light.isOnline));
                                }else {
                                    StickLights.add(getStickLight(light.meshAddress, light.isOnline));
                                }
                            }
                        }

                        // Each type is sorted by its natural ordering and appended in the same
                        // type order as the "all" entries: NewOow, Tzn, Oow, RGBVideoPro, SUN,
                        // RGB, Normal.
                        Collections.sort(NewOowLights);
                        ApplicationData.getSingleton().lights.addAll(NewOowLights);
                        Collections.sort(TznLights);
                        ApplicationData.getSingleton().lights.addAll(TznLights);
                        Collections.sort(OowLights);
                        ApplicationData.getSingleton().lights.addAll(OowLights);
                        Collections.sort(RGBVideoProLights);
                        ApplicationData.getSingleton().lights.addAll(RGBVideoProLights);
                        Collections.sort(SUNLights);
                        ApplicationData.getSingleton().lights.addAll(SUNLights);
                        Collections.sort(RGBLights);
                        ApplicationData.getSingleton().lights.addAll(RGBLights);
                        Collections.sort(StickLights);
                        ApplicationData.getSingleton().lights.addAll(StickLights);

                        // The rows are rebuilt from the new lights list before the adapter is
                        // notified, so the list view never draws a half-built list.
                        initGroupAndLight();

                        deviceAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * Example: with two Oow groups and three lights the rows are NewOow-all, Tzn-all, Oow-all,
     * group 1, group 2, RGBVideoPro-all, SUN-all, RGB-all, Normal-all, then the three lights,
     * twelve rows in all. The lights list needs at least seven entries or get(0..6) throws.
     */
    private void initGroupAndLight(){
        // The same list object backs the adapter, so it is emptied and refilled rather than
        // replaced.
        groupAndLightList.clear();
        // each "all" entry is followed by its groups, then the single lights
        groupAndLightList.add(ApplicationData.getSingleton().lights.get(0));
        ArrayList<MeshGroup> VII = getMeshGroup(6);
        groupAndLightList.addAll(VII);

        groupAndLightList.add(ApplicationData.getSingleton().lights.get(1));
        ArrayList<MeshGroup> VI = getMeshGroup(5);
        groupAndLightList.addAll(VI);

        groupAndLightList.add(ApplicationData.getSingleton().lights.get(2));
        ArrayList<MeshGroup> V = getMeshGroup(4);
        groupAndLightList.addAll(V);

        groupAndLightList.add(ApplicationData.getSingleton().lights.get(3));
        ArrayList<MeshGroup> IV = getMeshGroup(3);
        groupAndLightList.addAll(IV);

        groupAndLightList.add(ApplicationData.getSingleton().lights.get(4));
        ArrayList<MeshGroup> III = getMeshGroup(2);
        groupAndLightList.addAll(III);

        groupAndLightList.add(ApplicationData.getSingleton().lights.get(5));
        ArrayList<MeshGroup> II = getMeshGroup(1);
        groupAndLightList.addAll(II);

        groupAndLightList.add(ApplicationData.getSingleton().lights.get(6));
        ArrayList<MeshGroup> I = getMeshGroup(0);
        groupAndLightList.addAll(I);

        for (int i = 7; i < ApplicationData.getSingleton().lights.size(); i++) {
            Light light = ApplicationData.getSingleton().lights.get(i);
            groupAndLightList.add(light);
        }
    }

    private void registerBroadcast() {
        // 注册
        registerChangeBrightnessBroadcast();
        // 注册
        registerBluetoothBroadcast();
    }

    /**
     * Only meshAddress 0xFFFF, the address of the "all" entries, spreads a brightness change; any
     * other address, or a missing one that reads as 0, just redraws the list.
     */
    private void registerChangeBrightnessBroadcast() {
        changeBrightnessBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // The broadcast carries only the address; the new brightness is read from
                // ApplicationData.selectLight, which showLightControlView set before the adjust
                // screen opened.
                int meshAddress = extras.getInt("meshAddress", 0);
                if (0xFFFF == meshAddress) {
                    //调节的是所有灯
                    Light light = ApplicationData.getSingleton().selectLight;

                    // For address 0xFFFF, the brightness of the "all" entry that was adjusted is
                    // copied to every entry of its light type; other types keep theirs.
                    for (int i = 0; i < ApplicationData.getSingleton().lights.size(); i++) {
                        Light tempLight = ApplicationData.getSingleton().lights.get(i);
                        if (tempLight.lightType == light.lightType) {
                            tempLight.brightness = light.brightness;
                        }
                    }
                }

                deviceAdapter.notifyDataSetChanged();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.self.cameraLight.changeBrightness");
        registerReceiver(changeBrightnessBR, filter);
    }

    /**
     * Reacts only to the state becoming STATE_ON; the other Bluetooth states are ignored here.
     */
    private void registerBluetoothBroadcast() {
        btBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (bluetoothState == BluetoothAdapter.STATE_ON) {
                        // Idle mode is requested before autoConnect is started again.
                        MeshDemoService.Instance().idleMode(true);
                        // 蓝牙重启后，需要重新连接
                        autoConnect();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(999);
        registerReceiver(btBR, filter);
    }

    /**
     * This order fixes which "all" entry sits at which index 0–6; initGroupAndLight pairs each
     * index with a group type, getLightList starts at 7, and addGroupAction's menu follows the
     * same order.
     */
    private void addAllLight() {
        ApplicationData.getSingleton().lights.add(getNewOowAllLight());
        ApplicationData.getSingleton().lights.add(getTznAllLight());

        ApplicationData.getSingleton().lights.add(getOowAllLight());

        ApplicationData.getSingleton().lights.add(getRGBVideoProAllLight());

        ApplicationData.getSingleton().lights.add(getSunAllLight());

        ApplicationData.getSingleton().lights.add(getRGBAllLight());

        ApplicationData.getSingleton().lights.add(getNormalAllLight());
    }

    /**
     * Each "all" entry uses address 0xFFFF, which changeBrightnessBR and powerAction treat as the
     * "all" address, and takes its display name from a string resource.
     */
    private NewOowLight getNewOowAllLight(){
        NewOowLight all = new NewOowLight(0xFFFF);
        all.lightType = Light.LightType.NewOow;
        all.name = getString(R.string.all_version_seven);

        return all;
    }

    private TznLight getTznAllLight(){
        TznLight all = new TznLight(0xFFFF);
        all.lightType = Light.LightType.Tzn;
        all.name = getString(R.string.all_version_six);

        return all;
    }

    private OowLight getOowAllLight() {
        OowLight all = new OowLight(0xFFFF);
        all.lightType = Light.LightType.Oow;
        all.name = getString(R.string.all_version_five);

        return all;
    }

    private RGBVideoProLight getRGBVideoProAllLight() {
        RGBVideoProLight all = new RGBVideoProLight(0xFFFF);
        all.lightType = Light.LightType.RGBVideoPro;
        all.name = getString(R.string.all_version_four);

        return all;
    }

    private SunLight getSunAllLight() {
        SunLight all = new SunLight(0xFFFF);
        all.lightType = Light.LightType.SUN;
        all.name = getString(R.string.all_version_three);

        return all;
    }

    private NewStickLight getRGBAllLight() {
        NewStickLight all = new NewStickLight(0xFFFF);
        all.lightType = Light.LightType.RGB;
        all.name = getString(R.string.all_version_two);

        return all;
    }

    private StickLight getNormalAllLight() {
        StickLight all = new StickLight(0xFFFF);
        all.lightType = Light.LightType.Normal;
        all.name = getString(R.string.all_version_one);

        return all;
    }

    /**
     * Runs on every start: missing permissions are requested, listeners are added and a connection
     * is attempted; the permission request is asynchronous, so autoConnect does not wait for the
     * user's answer.
     */
    @Override
    protected void onStart() {
        super.onStart();

        checkPermission();
        // 设置事件监听
        initMeshEventListener();
        // 尝试连接
        autoConnect();
    }

    /**
     * Asks only for permissions not yet granted; when all are granted no request is made.
     */
    private void checkPermission() {
        ArrayList<String> notAgreePermissions = getNotAgreePermission();
        if (notAgreePermissions.size() != 0) {
            // Request code 0; the array is sized to the list so toArray fills it in place.
            ActivityCompat.requestPermissions(MainActivity.this, notAgreePermissions.toArray(new String[notAgreePermissions.size()]), 0);
        }
    }

    // 找出所有未授权的权限
    private ArrayList<String> getNotAgreePermission() {
        // From Android 12 (API S) Bluetooth scanning and connecting need the runtime BLUETOOTH_*
        // permissions; on older versions BLE scanning needs location permission, so the two lists
        // differ.
        ArrayList<String> permissionItems = new ArrayList<String>();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permissionItems.add(Manifest.permission.BLUETOOTH_CONNECT);
            permissionItems.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            permissionItems.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionItems.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            permissionItems.add(Manifest.permission.READ_PHONE_STATE);
            permissionItems.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionItems.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionItems.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionItems.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        ArrayList<String> failedPermissions = new ArrayList<>();
        // Keeps the permissions for which checkSelfPermission does not report PERMISSION_GRANTED.
        for (String eachPermision : permissionItems) {
            if (isPermissionNotAgree(eachPermision)) {
                failedPermissions.add(eachPermision);
            }
        }

        return failedPermissions;
    }

    /**
     * True when the permission is denied or not yet asked for.
     */
    private boolean isPermissionNotAgree(String permission) {
        return ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adds this activity for five event types; performed has no case for the status-changed type,
     * so those events fall through the switch with no effect.
     */
    private void initMeshEventListener() {
        CameraLightApplication application = (CameraLightApplication) getApplication();
        // 设置监听类型为:连接成功
        application.addEventListener("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", this);
        // 设置监听类型为:live notify (即上报灯消息)
        application.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        // 设置监听类型为:状态变化
        application.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        // 设置监听类型为:转换为离线状态
        application.addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        // 设置监听类型为：out mesh 的错误码
        application.addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);
    }

    /**
     * Dispatches by event type string: a service connection retries autoConnect, online-status
     * reports update scanLights, an offline event marks every scanned light offline, and errors
     * are printed.
     */
    @Override
    public void performed(Event<String> event) {
        String eventType = event.getType();
        switch (eventType) {
            case "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED":
                // 处理连接事件
                autoConnect();
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                // 处理灯发来的上报消息
                onlineStatusNotify((NotificationEvent) event);
                break;

            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                // Marked offline, these lights are left out of the next scan rebuild until a
                // report sets them online again.
                for (Light light : scanLights) {
                    light.isOnline = false;
                }
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                System.out.println("收到mesh error");
                break;
        }
    }

    /**
     * synchronized keeps two reports from updating scanLights and the read cycle at the same time.
     * Each entry in a report may schedule an identify request, then updates or adds its light,
     * then may advance the brightness/CCT read cycle.
     */
    private synchronized void onlineStatusNotify(NotificationEvent event) {
        //获取所有灯当前的状态数据，先判断灯是否为指定meshAddress的灯
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> infoList = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
        // A report that parses to nothing or to an empty list changes nothing.
        if (infoList == null || infoList.size() <= 0) {
            return;
        }

        for (OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo : infoList) {
            // A report with brightness 0 carries no type code. The device is asked to identify
            // itself one second later on a separate Timer thread, which ends after that one run.
            if (notificationInfo.brightness == 0) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Sends the identify request from a temporary light that carries only the
                        // reporting device's address.
                        sendIdentifyDeviceTypeCommand(notificationInfo);
                        timer.cancel();
                    }
                }, 1000);
            }

            // A known address is reclassified and its online flag updated; an unknown address is
            // added as a new light of the type its brightness code gives.
            if(isMeshAddressLightExist(notificationInfo.meshAddress))
            {
                //控灯是否存在，存在判断是否为灯在线，且需要判断该灯是否为指定版本的灯
                for (Light light : scanLights) {
                    if (light.meshAddress == notificationInfo.meshAddress) {
                        // checkDeviceType may remove this entry from scanLights and add a new
                        // object of the reported type at the end of the list.
                        checkDeviceType(notificationInfo);
                        light.isOnline = notificationInfo.connectionStatus != ConnectionStatus.OFFLINE;
                        // One light has this address; checkDeviceType may have replaced it in
                        // scanLights, so the search ends here.
                        break;
                    }
                }
            }else{
                // New devices get their type from the same brightness codes checkDeviceType uses.
                addLightWithDeviceNotificationInfo(notificationInfo);
            }

            // Two-step read. The first report after a read request is taken as brightness, then a
            // CCT read is sent. The next report's reserve byte is the warm value. Only entries of
            // the light being read move it on; other lights' reports are not its values.
            if(ApplicationData.getSingleton().readLight.meshAddress != -1
                    && ApplicationData.getSingleton().readLight.meshAddress == notificationInfo.meshAddress)
            {
                // Example: readLight at address 5 in the ReadBrightness state; a report from 5
                // with reserve 0xC8 sets brightness 200, switches to ReadCct and sends a CCT read.
                // The next report from 5 with reserve 0x32 sets the warm value to 50 and sends the
                // matching broadcast.
                if(ApplicationData.getSingleton().readInfoState == ApplicationData.ReadBrightness)
                {
                    // Masking keeps the low 8 bits, giving 0–255; a signed value of −56 becomes
                    // 200.
                    ApplicationData.getSingleton().readLight.brightness = notificationInfo.reserve & 0xFF;
                    ApplicationData.getSingleton().readInfoState = ApplicationData.ReadCct;
                    ApplicationData.getSingleton().readLight.sendReadCctCommand();
                }
                else
                {
                    // The subclass decides which field and which broadcast are used; a readLight
                    // that reaches the final else must be a TznLight for its cast to succeed.
                    if(ApplicationData.getSingleton().readLight instanceof OowLight)
                    {
                        ((OowLight)ApplicationData.getSingleton().readLight).currentWarmValue = notificationInfo.reserve & 0xFF;
                        sendReadOowLightBroadcast();
                    }else if(ApplicationData.getSingleton().readLight instanceof NewOowLight)
                    {
                        ((NewOowLight)ApplicationData.getSingleton().readLight).currentWarmValue = notificationInfo.reserve & 0xFF;
                        sendReadNewOowLightBroadcast();
                    }
                    else if(ApplicationData.getSingleton().readLight instanceof SunLight)
                    {
                        ((SunLight)ApplicationData.getSingleton().readLight).currentWarmValue = notificationInfo.reserve & 0xFF;
                        sendReadSunLightBroadcast();
                    } else {
                        ((TznLight)ApplicationData.getSingleton().readLight).currentWarmValue = notificationInfo.reserve & 0xFF;
                        sendReadTznLightBroadcast();
                    }
                    // Replacing readLight with a new Light ends the cycle for the light that was
                    // read.
                    ApplicationData.getSingleton().readLight = new Light();
                }
            }
        }
    }

    /**
     * These read broadcasts carry no extras; each only signals that the warm value of its light
     * type has been read.
     */
    private void sendReadNewOowLightBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.self.cameraLight.readNewOow");
        sendBroadcast(intent);
    }

    private void sendReadOowLightBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.self.cameraLight.readOow");
        sendBroadcast(intent);
    }

    private void sendReadSunLightBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.self.cameraLight.readSun");
        sendBroadcast(intent);
    }

    private void sendReadTznLightBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.self.cameraLight.readTzn");
        sendBroadcast(intent);
    }

    /**
     * A temporary light holding only the address is enough to send the command; it is never added
     * to any list.
     */
    private void sendIdentifyDeviceTypeCommand(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        Light light = new Light();
        light.meshAddress = notificationInfo.meshAddress;
        light.sendIdentifyDeviceTypeCommand();
    }

    /**
     * Brightness codes: 0xA0 RGB, 0xA1 SUN, 0xA2 RGBVideoPro, 0xA3 Oow, 0xA4 Tzn, 0xA5 NewOow. A
     * code naming a type other than the stored one replaces the entry with a new object of that
     * type. A non-code brightness on an entry of one of those six types turns it into a Normal
     * light. Otherwise only the online flag changes; for example, brightness 0x37 on an Oow entry
     * makes it Normal, while on a Normal entry it only updates online.
     */
    private void checkDeviceType(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        Light light = getScanLightWithMeshAddress(notificationInfo.meshAddress);
        if(light != null) {
            if (isRGBLight(notificationInfo.brightness) && light.lightType != Light.LightType.RGB) {
                scanLights.remove(light);
                addRGBLight(notificationInfo);
            } else if (isNewOowLight(notificationInfo.brightness) && light.lightType != Light.LightType.NewOow) {
                scanLights.remove(light);
                addNewOowLight(notificationInfo);
            } else if (isSunLight(notificationInfo.brightness) && light.lightType != Light.LightType.SUN) {
                scanLights.remove(light);
                addSunLight(notificationInfo);
            } else if (isRGBVideoProLight(notificationInfo.brightness) && light.lightType != Light.LightType.RGBVideoPro) {
                scanLights.remove(light);
                addRGBVideoProLight(notificationInfo);
            } else if (isOowLight(notificationInfo.brightness) && light.lightType != Light.LightType.Oow) {
                scanLights.remove(light);
                addOowLight(notificationInfo);
            } else if (isTznLight(notificationInfo.brightness) && light.lightType != Light.LightType.Tzn) {
                scanLights.remove(light);
                addTznLight(notificationInfo);
            } else if ((!isTznLight(notificationInfo.brightness) && light.lightType == Light.LightType.Tzn) ||
                    (!isOowLight(notificationInfo.brightness) && light.lightType == Light.LightType.Oow) ||
                    (!isRGBLight(notificationInfo.brightness) && light.lightType == Light.LightType.RGB) ||
                    (!isSunLight(notificationInfo.brightness) && light.lightType == Light.LightType.SUN) ||
                    (!isRGBVideoProLight(notificationInfo.brightness) && light.lightType == Light.LightType.RGBVideoPro) ||
                    (!isNewOowLight(notificationInfo.brightness) && light.lightType == Light.LightType.NewOow)
            ) {
                // The entry is swapped for a StickLight because its report no longer carries the
                // type code it was classified by.
                scanLights.remove(light);
                addNormalLight(notificationInfo);
            }
            else{
                // Reached when the report agrees with the stored type, or when a Normal light
                // reports a non-code brightness.
                light.isOnline = notificationInfo.connectionStatus != ConnectionStatus.OFFLINE;
            }
        }
    }

    /**
     * Returns the first entry with the address, or null when none matches.
     */
    private Light getScanLightWithMeshAddress(int meshAddress){
        for(Light light:scanLights)
        {
            if(light.meshAddress == meshAddress)
                return light;
        }
        return null;
    }

    /**
     * The six codes are distinct, so the order of these checks does not change the result; any
     * other brightness gives a Normal light.
     */
    private void addLightWithDeviceNotificationInfo(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        if (isRGBLight(notificationInfo.brightness)) {
            addRGBLight(notificationInfo);
        } else if (isSunLight(notificationInfo.brightness)) {
            addSunLight(notificationInfo);
        } else if (isRGBVideoProLight(notificationInfo.brightness)) {
            addRGBVideoProLight(notificationInfo);
        } else if (isOowLight(notificationInfo.brightness)) {
            addOowLight(notificationInfo);
        } else if (isTznLight(notificationInfo.brightness)){
            addTznLight(notificationInfo);
        } else if (isNewOowLight(notificationInfo.brightness)){
            addNewOowLight(notificationInfo);
        } else {
            addNormalLight(notificationInfo);
        }
    }

    /**
     * The online flag is true for every connection status except OFFLINE, and the same rule holds
     * for all the add methods below.
     */
    private void addNewOowLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo){
        scanLights.add(getNewNewOowLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * Shared by scan rebuilds, online reports and group rows; the name is formatted from the
     * string resource with the mesh address.
     */
    private NewOowLight getNewNewOowLight(int meshAddress, boolean isOnline){
        NewOowLight light = new NewOowLight(meshAddress);
        light.lightType = Light.LightType.NewOow;
        light.name = getString(R.string.new_oow_light_name, meshAddress);
        light.isOnline = isOnline;

        return light;
    }

    private void addRGBLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        scanLights.add(getNewStickLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * Builds an RGB light; a NewStickLight created here always gets lightType RGB.
     */
    private NewStickLight getNewStickLight(int meshAddress, boolean isOnline){
        NewStickLight light = new NewStickLight(meshAddress);
        light.lightType = Light.LightType.RGB;
        light.name = getString(R.string.rgb_light_name, meshAddress);
        light.isOnline = isOnline;

        return light;
    }

    private void addSunLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        scanLights.add(getNewSunLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * The name is formatted with the address minus 100; for example, address 105 is shown with 5.
     */
    private SunLight getNewSunLight(int meshAddress, boolean isOnline){
        SunLight light = new SunLight(meshAddress);
        light.lightType = Light.LightType.SUN;
        light.isOnline = isOnline;
        light.name = getString(R.string.sun_light_name, (meshAddress - 100));

        return light;
    }

    private void addRGBVideoProLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        scanLights.add(getNewRGBVideoProLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * Builds an RGBVideoPro light named from its mesh address.
     */
    private RGBVideoProLight getNewRGBVideoProLight(int meshAddress, boolean isOnline){
        RGBVideoProLight light = new RGBVideoProLight(meshAddress);
        light.lightType = Light.LightType.RGBVideoPro;
        light.name = getString(R.string.rgb_video_pro_light_name, meshAddress);
        light.isOnline = isOnline;

        return light;
    }

    private void addOowLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        scanLights.add(getNewOowLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * Builds an Oow light named from its mesh address.
     */
    private OowLight getNewOowLight(int meshAddress, boolean isOnline){
        OowLight light = new OowLight(meshAddress);
        light.lightType = Light.LightType.Oow;
        light.name = getString(R.string.oow_light_name, meshAddress);
        light.isOnline = isOnline;

        return  light;
    }

    private void addTznLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo){
        scanLights.add(getNewTznLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * Builds a Tzn light named from its mesh address.
     */
    private TznLight getNewTznLight(int meshAddress, boolean isOnline){
        TznLight light = new TznLight(meshAddress);
        light.lightType = Light.LightType.Tzn;
        light.name = getString(R.string.tzn_light_name, meshAddress);
        light.isOnline = isOnline;

        return light;
    }

    private void addNormalLight(OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo) {
        scanLights.add(getStickLight(notificationInfo.meshAddress, notificationInfo.connectionStatus != ConnectionStatus.OFFLINE));
    }

    /**
     * Normal lights use StickLight; entries that match none of the type codes end up as this
     * class.
     */
    private StickLight getStickLight(int meshAddress, boolean isOnline){
        StickLight light = new StickLight(meshAddress);
        light.lightType = Light.LightType.Normal;
        light.name = getString(R.string.normal_light_name, meshAddress);

        light.isOnline = isOnline;

        return light;
    }

    /**
     * Only the low 8 bits are compared, so 0x1A5 also matches 0xA5; the five checks below work the
     * same way.
     */
    private boolean isNewOowLight(int brightness) {
        return 0xA5 == (brightness & 0xFF);
    }

    private boolean isOowLight(int brightness) {
        return 0xA3 == (brightness & 0xFF);
    }

    private boolean isRGBLight(int brightness) {
        return 0xA0 == (brightness & 0xFF);
    }

    private boolean isRGBVideoProLight(int brightness) {
        return 0xA2 == (brightness & 0xFF);
    }

    private boolean isSunLight(int brightness) {
        return 0xA1 == (brightness & 0xFF);
    }

    private boolean isTznLight(int brightness) {
        return 0xA4 == (brightness & 0xFF);
    }

    /**
     * Linear search over the current snapshot of scanLights.
     */
    private boolean isMeshAddressLightExist(int meshAddress) {
        for (Light light : scanLights) {
            if (light.meshAddress == meshAddress) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called from onStart, from the service-connected event and after Bluetooth is switched on; it
     * does nothing until the service instance exists.
     */
    private void autoConnect() {
        if (MeshDemoService.Instance() == null) {
            return;
        }

        // mode 8: already auto-connecting to the mesh
        if (MeshDemoService.Instance().getMode() != 8) {
            // Auto-connect uses fixed mesh credentials and turns on notifications, which
            // online-status reports depend on.
            LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
            connectParams.setMeshName("MMBEL");
            connectParams.setPassword("CHANGE_ME");
            connectParams.autoEnableNotification(true);
            MeshDemoService.Instance().autoConnect(connectParams);
        }

        // Notify refresh is started on every call, even when auto-connect was already running.
        LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();

        // Repeats the refresh twice, at the interval set just below.
        refreshNotifyParams.setRefreshRepeatCount(2);
        // 设置刷新通知的间隔时间
        refreshNotifyParams.setRefreshInterval(2000);
        MeshDemoService.Instance().autoRefreshNotify(refreshNotifyParams);
    }

    /**
     * Runs each time the screen returns to the foreground, so the enable prompt comes back while
     * Bluetooth stays off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isNotSupportBluetooth()) {
            // A device without BLE support closes the screen, since none of the features work
            // without it.
            finish();
        }

        LeBluetooth bluetooth = LeBluetooth.getInstance();
        // 打开蓝牙
        if (!bluetooth.isEnabled()) {
            showEnableBluetoothAlertView();
        }
    }

    private boolean isNotSupportBluetooth() {
        return !LeBluetooth.getInstance().isSupport(getApplicationContext());
    }


    /**
     * Cancel closes the activity; enable asks the system to turn Bluetooth on, and once it reaches
     * STATE_ON btBR reconnects.
     */
    private void showEnableBluetoothAlertView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Open Bluetooth");

        // cancel
        builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // enable
        builder.setNegativeButton("enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LeBluetooth.getInstance().enable(getApplicationContext());
            }
        });

        builder.show();
    }

    /**
     * Unregisters the two receivers that registerBroadcast added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(btBR);
        unregisterReceiver(changeBrightnessBR);
    }

    /**
     * Rows are either MeshGroup or Light objects from groupAndLightList, drawn with one shared
     * layout, so a single view type is reported.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupAndLightList.size();
        }

        @Override
        public Object getItem(int i) {
            return groupAndLightList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row keeps its old listeners and images, so every bind below resets the
            // icons, the edit button's visibility and all click handlers.
            if (view == null) {
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_device, null);
            }

            TextView nameTV = view.findViewById(R.id.id_name_tv);

            ImageView powerIV = view.findViewById(R.id.id_power_iv);

            ImageView deviceIV = view.findViewById(R.id.id_device_iv);

            ImageView editIV = view.findViewById(R.id.id_edit_iv);

            Object object = groupAndLightList.get(i);
            // Group rows show the edit button and the group icon; their power state comes from the
            // in-memory group brightness.
            if(object instanceof MeshGroup){
                deviceIV.setImageResource(R.drawable.group);
                MeshGroup meshGroup = (MeshGroup)object;
                nameTV.setText(meshGroup.groupName);

                editIV.setVisibility(View.VISIBLE);
                editIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editGroupAction(meshGroup);
                    }
                });

                // Brightness 0 shows the off icon; any other value shows on.
                if (meshGroup.brightness == 0) {
                    powerIV.setImageResource(R.drawable.power_off);
                } else {
                    powerIV.setImageResource(R.drawable.power_on);
                }

                powerIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupPowerAction(meshGroup);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a light at the group address with the group's type, so the adjust
                        // screen addresses the whole group; types 1–6 map to their classes, and 0
                        // or any other type gives a Normal light.
                        Light light = null;
                        switch (meshGroup.meshGroupType){
                            case 1:
                                light = getNewStickLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                            case 2:
                                light = getNewSunLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                            case 3:
                                light = getNewRGBVideoProLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                            case 4:
                                light = getNewOowLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                            case 5:
                                light = getNewTznLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                            case 6:
                                light = getNewNewOowLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                            default:
                                light = getStickLight(meshGroup.groupAddress, true);
                                light.name = meshGroup.groupName;
                                break;
                        }

                        // Tells the adjust screen that the selected light stands for a group.
                        ApplicationData.getSingleton().isGroupLight = true;
                        showLightControlView(light);
                    }
                });
            }else{
                // Light rows hide the edit button, which only groups use.
                editIV.setVisibility(View.INVISIBLE);
                deviceIV.setImageResource(R.drawable.warm_light);
                Light light = (Light) object;
                nameTV.setText(light.name);
                if (light.brightness == 0) {
                    powerIV.setImageResource(R.drawable.power_off);
                } else {
                    powerIV.setImageResource(R.drawable.power_on);
                }
                powerIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        powerAction(light);
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cleared, so the adjust screen treats the selection as a single light or
                        // an "all" entry.
                        ApplicationData.getSingleton().isGroupLight = false;
                        showLightControlView(light);
                    }
                });
            }
            return view;
        }

        /**
         * Sends power to the group address as a light of the group's type, and records 100 or 0 on
         * the in-memory group only; the databases are not updated.
         */
        private void groupPowerAction(MeshGroup meshGroup) {
            Light light;
            switch (meshGroup.meshGroupType){
                case 1:
                    light = getNewStickLight(meshGroup.groupAddress, true);
                    break;
                case 2:
                    light = getNewSunLight(meshGroup.groupAddress, true);
                    break;
                case 3:
                    light = getNewRGBVideoProLight(meshGroup.groupAddress, true);
                    break;
                case 4:
                    light = getNewOowLight(meshGroup.groupAddress, true);
                    break;
                case 5:
                    light = getNewTznLight(meshGroup.groupAddress, true);
                    break;
                case 6:
                    light = getNewNewOowLight(meshGroup.groupAddress, true);
                    break;
                default:
                    light = getStickLight(meshGroup.groupAddress, true);
                    break;
            }

            // Brightness 0 means off, so the tap turns the group on and records 100; any other
            // value turns it off and records 0.
            if(meshGroup.brightness == 0){
                light.powerOn();
                meshGroup.brightness = 100;
            }else{
                light.powerOff();
                meshGroup.brightness = 0;
            }

            deviceAdapter.notifyDataSetChanged();
        }

        /**
         * Toggles power on 0 versus non-zero brightness. For an "all" entry (0xFFFF) the
         * brightness the light holds after the call is copied to every entry of the same class
         * from index 1 on, so their icons follow.
         */
        private void powerAction(Light light){
            if(light.brightness == 0){
                light.powerOn();
            }else{
                light.powerOff();
            }

            // Only the "all" entries carry address 0xFFFF; for a single light only the list is
            // redrawn.
            if (0xFFFF == light.meshAddress) {
                //全部灯
                if(light instanceof NewStickLight) {
                    for (int i = 1; i < ApplicationData.getSingleton().lights.size(); i++) {
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof NewStickLight) {
                            light1.brightness = light.brightness;
                        }
                    }
                }else if(light instanceof SunLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size(); i++){
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof SunLight){
                            light1.brightness = light.brightness;
                        }
                    }
                }else if(light instanceof RGBVideoProLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size(); i++){
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof RGBVideoProLight){
                            light1.brightness = light.brightness;
                        }
                    }
                }else if(light instanceof OowLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size(); i++){
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof OowLight){
                            light1.brightness = light.brightness;
                        }
                    }
                }else if(light instanceof TznLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size(); i++){
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof TznLight){
                            light1.brightness = light.brightness;
                        }
                    }
                }else if(light instanceof NewOowLight){
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size(); i++){
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof NewOowLight){
                            light1.brightness = light.brightness;
                        }
                    }
                }else {
                    for(int i = 1; i < ApplicationData.getSingleton().lights.size(); i++){
                        Light light1 = ApplicationData.getSingleton().lights.get(i);
                        if(light1 instanceof StickLight){
                            light1.brightness = light.brightness;
                        }
                    }
                }
            }

            deviceAdapter.notifyDataSetChanged();
        }

        /**
         * Menu positions: 0 edits members, 1 renames, 2 deletes.
         */
        private void editGroupAction(MeshGroup meshGroup) {
            ArrayList<String> menus = new ArrayList<>();
            menus.add(getString(R.string.edit_group));
            menus.add(getString(R.string.edit_name));
            menus.add(getString(R.string.delete_group));
            actionSheet.createAction(getString(R.string.select_action), menus);
            actionSheet.setItemClickEvent(new BottomActionSheet.BottomActionSheetOnClick() {
                @Override
                public void onClickItem(int i) {
                    actionSheet.hide();
                    actionSheetBackground.setVisibility(View.INVISIBLE);
                    switch (i){
                        case 0:
                            editGroup(meshGroup);
                            break;
                        case 1:
                            editGroupName(meshGroup);
                            break;
                        case 2:
                            deleteGroup(meshGroup);
                            break;
                    }
                }
            });

            actionSheetBackground.setVisibility(View.VISIBLE);
            actionSheet.show();
        }

        /**
         * Opens the member overlay with the group's current data and the candidate lights of its
         * type.
         */
        private void editGroup(MeshGroup meshGroup) {
            showSelectGroupDeviceView(meshGroup);
        }

        /**
         * An empty name shows a tip and leaves the group unchanged; the dialog is dismissed in
         * both cases.
         */
        private void editGroupName(MeshGroup meshGroup) {
            EditNameDialog editNameDialog = new EditNameDialog(MainActivity.this);
            editNameDialog.setTitle(getString(R.string.edit_name));
            editNameDialog.setName(meshGroup.groupName);
            editNameDialog.setConfirmClickEvent(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = editNameDialog.getName();
                    if(name.isEmpty()){
                        TipDialog tipDialog = new TipDialog(MainActivity.this);
                        tipDialog.setTip(getString(R.string.enter_group_name));
                        tipDialog.show();
                    }else{
                        // The in-memory name is set before the database update, so the redraw
                        // shows it without reloading the groups.
                        meshGroup.groupName = name;
                        MeshGroupDatabase meshGroupDatabase = new MeshGroupDatabase(MainActivity.this);
                        meshGroupDatabase.getWritableDatabase();
                        meshGroupDatabase.update(meshGroup);
                        meshGroupDatabase.close();
                        deviceAdapter.notifyDataSetChanged();
                    }

                    editNameDialog.dismiss();
                }
            });

            editNameDialog.show();
        }

        /**
         * On confirm: the group row is deleted, each stored member is told to leave the group
         * address, the member rows are deleted, and the list is rebuilt from the databases.
         */
        private void deleteGroup(MeshGroup meshGroup) {
            ChooseDialog chooseDialog = new ChooseDialog(MainActivity.this);
            chooseDialog.setTip(getString(R.string.delete_group_confirm));
            chooseDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeshGroupDatabase meshGroupDatabase = new MeshGroupDatabase(MainActivity.this);
                    meshGroupDatabase.getWritableDatabase();
                    meshGroupDatabase.delete(meshGroup);
                    meshGroupDatabase.close();
                    // The members leave the group address, and their rows go with the group.
                    for (MeshGroupDevice device : meshGroup.groupDeviceList) {
                        Light light = new Light();
                        light.meshAddress = device.meshAddress;
                        light.sendGroupCommand(meshGroup.groupAddress, false);
                    }
                    MeshGroupDeviceDatabase meshGroupDeviceDatabase = new MeshGroupDeviceDatabase(MainActivity.this);
                    meshGroupDeviceDatabase.deleteWithGroupId(meshGroup.groupId);
                    meshGroupDeviceDatabase.close();
                    //重新初始化数据
                    initGroupAndLight();
                    deviceAdapter.notifyDataSetChanged();
                    chooseDialog.dismiss();
                }
            });

            chooseDialog.show();
        }

        /**
         * The selection is stored in ApplicationData before the screen starts, so the adjust
         * screen and changeBrightnessBR read the same object; each type has its own screen, and
         * any type not tested here, SUN among them, opens the sun screen.
         */
        private void showLightControlView(Light selectLight) {
            ApplicationData.getSingleton().selectLight = selectLight;
            if (selectLight.lightType == Light.LightType.Normal) {
                Intent i = new Intent(MainActivity.this, AdjustActivity.class);
                startActivity(i);
            } else if (selectLight.lightType == Light.LightType.RGB) {
                Intent rgb = new Intent(MainActivity.this, RGBAdjustActivity.class);
                startActivity(rgb);
            }else if(selectLight.lightType == Light.LightType.RGBVideoPro){
                Intent videoPro = new Intent(MainActivity.this, RGBVideoProAdjustActivity.class);
                startActivity(videoPro);
            }else if(selectLight.lightType == Light.LightType.Oow){
                Intent oow = new Intent(MainActivity.this, OowAdjustActivity.class);
                startActivity(oow);
            }else if(selectLight.lightType == Light.LightType.Tzn){
                Intent tzn = new Intent(MainActivity.this, TznAdjustActivity.class);
                startActivity(tzn);
            }else if(selectLight.lightType == Light.LightType.NewOow){
                Intent newOow = new Intent(MainActivity.this, NewOowAdjustActivity.class);
                startActivity(newOow);
            }
            else {
                Intent sun = new Intent(MainActivity.this, SunAdjustActivity.class);
                startActivity(sun);
            }
        }
    }
}
