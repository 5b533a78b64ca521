/*
 * Settings page for the sun light currently selected in ApplicationData: each control edits a
 * field on that shared SunLight object and calls its matching send method. onCreateView takes the
 * light first, then wires rotate screen, DMX address, fan, buzzer, display auto lock and factory
 * reset in turn, so every handler works on the same instance. The DMX address is kept in step
 * across a text label, down and up buttons, a seek bar and an on/off switch, and the switch also
 * enables or disables the other three controls. Seek bar drags send repeatedly through LightTimer
 * and send once more on release.
 */
package self.com.cameralight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import self.com.cameralight.view.BaseFragment;

// 太阳灯的设置页面
public class SunSetFragment extends BaseFragment {
    // DMX地址
    private TextView dmxAddDTV;
    /**
     * Kept as fields, with the seek bar below, so enableDmxAddDView and disableDmxAddDView can
     * toggle them after initDmxAddD has run.
     */
    private ImageButton dmxAddDDownIB;
    private ImageButton dmxAddDUpIB;
    private SeekBar dmxAddDSkBar;
    // 风扇
    private TextView fanTV;
    // 显示自动锁定
    private TextView displayAutoLockTV;

    // 当前的灯
    private SunLight adjustLight = new SunLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sun_set, container, false);
        // Replaces the placeholder with the shared selection. The cast throws ClassCastException
        // if selectLight is not a SunLight, and because the object is shared, field edits made
        // here are seen by any other holder of selectLight.
        adjustLight = (SunLight)ApplicationData.getSingleton().selectLight;

        // 初始化翻转屏幕
        initRotateScreen(view);
        // 初始化DMX地址
        initDmxAddD(view);
        // 初始化风扇
        initFan(view);
        // 初始化蜂鸣器
        initBuzzer(view);
        // 初始化显示自动锁定
        initDisplayAutoLock(view);
        // 初始化重置出厂参数
        initFactoryReset(view);

        return view;
    }

    // 初始化翻转屏幕
    private void initRotateScreen(View view) {
        SwitchButton rotateScreen = view.findViewById(R.id.fss_rotateScreenSwitch_sb);
        rotateScreen.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch state is passed straight to the send, and no field on the light is
                // set here.
                adjustLight.sendRotateScreen(isChecked);
            }
        });
    }

    // 初始化DMX地址
    private void initDmxAddD(View view) {
        dmxAddDTV = view.findViewById(R.id.fss_dmxAddD_tv);
        // The label shows OFF rather than a number whenever isDmxAddDOff reports true; otherwise
        // it shows the stored address, e.g. D: 37.
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDTV.setText(getShowDmxAddDOffValue());
        } else {
            dmxAddDTV.setText(getShowDmxAddDValue());
        }

        dmxAddDDownIB = view.findViewById(R.id.fss_dmxAddDDown_ib);
        dmxAddDDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmxAddDDownAction();
            }
        });

        dmxAddDUpIB = view.findViewById(R.id.fss_dmxAddDUp_ib);
        dmxAddDUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmxAddDUpAction();
            }
        });

        dmxAddDSkBar = view.findViewById(R.id.fss_dmxAddD_sk);
        // 地址范围 1-512，进度 0-511
        dmxAddDSkBar.setMax(511);
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDSkBar.setProgress(0);
        } else {
            // Address 1-512 maps to progress address minus one, so address 200 sits at progress
            // 199; in the off state the thumb rests at 0.
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
        }
        // The listener is attached after the initial setProgress. setProgress reports a change to
        // an attached listener, and for an off light that would turn progress 0 into address 1.
        dmxAddDSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // There is no fromUser check, so setProgress calls from the button handlers also
                // land here and write back the same address, e.g. progress 36 gives 37.
                adjustLight.dmxAddD = progress + 1;
                dmxAddDTV.setText(getShowDmxAddDValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendDmxAddDCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeating send first, then sends once so the address where the thumb
                // was released is the last one out.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDmxAddD();
            }
        });

        SwitchButton dmxAddD = view.findViewById(R.id.fss_dmxAddDSwitch_sb);
        // The switch state is restored before its listener is attached, so this restore does not
        // run enableDmxAddD or disableDmxAddD and send a command.
        dmxAddD.setChecked(!adjustLight.isDmxAddDOff());
        if (adjustLight.isDmxAddDOff()) {
            disableDmxAddDView();
        } else {
            enableDmxAddDView();
        }
        dmxAddD.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    enableDmxAddD();
                } else {
                    disableDmxAddD();
                }
            }
        });
    }

    // DMX地址D下调
    private void dmxAddDDownAction() {
        // Lower bound 1: at address 1 the tap changes and sends nothing. Otherwise the label,
        // thumb and light are updated in that order.
        if (adjustLight.dmxAddD > 1) {
            adjustLight.dmxAddD--;
            dmxAddDTV.setText(getShowDmxAddDValue());
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            adjustLight.sendDmxAddD();
        }
    }

    // DMX地址D上调
    private void dmxAddDUpAction() {
        // Upper bound 512, matching the seek bar maximum of 511 plus one.
        if (adjustLight.dmxAddD < 512) {
            adjustLight.dmxAddD++;
            dmxAddDTV.setText(getShowDmxAddDValue());
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            adjustLight.sendDmxAddD();
        }
    }

    // 开启DMX地址D
    private void enableDmxAddD() {
        // Turning the switch on always restarts at address 1, not at the address held before it
        // was turned off.
        adjustLight.dmxAddD = 1;
        dmxAddDTV.setText(getShowDmxAddDValue());
        dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
        adjustLight.sendDmxAddD();
        enableDmxAddDView();
    }

    private void enableDmxAddDView() {
        dmxAddDDownIB.setEnabled(true);
        dmxAddDUpIB.setEnabled(true);
        dmxAddDSkBar.setEnabled(true);
    }

    // 关闭DMX地址D
    private void disableDmxAddD() {
        // Off is stored as address 0. The seek bar keeps its old position but is disabled below,
        // and the label shows OFF instead of D: 0.
        adjustLight.dmxAddD = 0;
        dmxAddDTV.setText(getShowDmxAddDOffValue());
        adjustLight.sendDmxAddD();
        disableDmxAddDView();
    }

    private void disableDmxAddDView() {
        dmxAddDDownIB.setEnabled(false);
        dmxAddDUpIB.setEnabled(false);
        dmxAddDSkBar.setEnabled(false);
    }

    private String getShowDmxAddDValue() {
        return "D: " + adjustLight.dmxAddD;
    }

    private String getShowDmxAddDOffValue() {
        return "D: OFF";
    }

    private void startSendDmxAddDCommand() {
        // Hands LightTimer a cycle callback with 0.3 that sends whatever address onProgressChanged
        // last stored; onStopTrackingTouch stops it.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDmxAddD();
            }
        });
    }

    // 初始化风扇
    private void initFan(View view) {
        fanTV = view.findViewById(R.id.fss_fan_tv);
        // The label reflects isFanAlwaysOpen as read from the light when the page opens.
        showFanTitle(view);

        Button fanAlwaysOpen = view.findViewById(R.id.fss_fanAlwaysOpen_btn);
        fanAlwaysOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set before sending and before the label refresh, so both read the
                // new fan mode.
                adjustLight.isFanAlwaysOpen = true;
                adjustLight.sendFan(true);
                showFanTitle(view);
            }
        });

        Button autoFan = view.findViewById(R.id.fss_fanAuto_btn);
        autoFan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.isFanAlwaysOpen = false;
                adjustLight.sendFan(false);
                showFanTitle(view);
            }
        });
    }

    private void showFanTitle(View view) {
        if (adjustLight.isFanAlwaysOpen) {
            // Concatenates the fan title with the mode text, with no separator between them.
            fanTV.setText(getString(R.string.fan) + getString(R.string.fan_always_open));
        } else {
            fanTV.setText(getString(R.string.fan) + getString(R.string.fan_auto));
        }
    }

    // 初始化蜂鸣器
    private void initBuzzer(View view) {
        SwitchButton buzzer = view.findViewById(R.id.fss_buzzerSwitch_sb);
        buzzer.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle sends isChecked to the light, and nothing is stored on this page.
                adjustLight.sendBuzzer(isChecked);
            }
        });
    }

    // 初始化显示自动锁定
    private void initDisplayAutoLock(View view) {
        displayAutoLockTV = view.findViewById(R.id.fss_displayAutoLock_tv);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());

        Button thirtySeconds = view.findViewById(R.id.fss_thirtySeconds_btn);
        thirtySeconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The six buttons pass 0, 1, 2, 3, 5 and 6, which go unchanged to
                // setDisplayAutoLockMode.
                displayAutoLockAction(0);
            }
        });

        Button oneMinute = view.findViewById(R.id.fss_oneMinute_btn);
        oneMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(1);
            }
        });

        Button twoMinutes = view.findViewById(R.id.fss_twoMinutes_btn);
        twoMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(2);
            }
        });

        Button threeMinutes = view.findViewById(R.id.fss_threeMinutes_btn);
        threeMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(3);
            }
        });

        Button fiveMinutes = view.findViewById(R.id.fss_fiveMinutes_btn);
        fiveMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(5);
            }
        });

        Button never = view.findViewById(R.id.fss_never_btn);
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(6);
            }
        });
    }

    // 显示自动锁定
    private void displayAutoLockAction(int mode) {
        // The mode is stored first so that both the label and the send that follow use it.
        adjustLight.setDisplayAutoLockMode(mode);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());
        adjustLight.sendDisplayAutoLock();
    }

    private String getShowDisplayAutoLockValue() {
        switch (adjustLight.displayAutoLockMode) {
            case SunThirtySeconds:
                return getString(R.string.lock) + ": " + getString(R.string.thirty_second);
            case SunOneMinute:
                return getString(R.string.lock) + ": " + getString(R.string.one_minute);
            case SunTwoMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.two_minute);
            case SunThreeMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.three_minute);
            case SunFiveMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.five_minute);
            // Any mode outside the five named cases is labelled never.
            default:
                return getString(R.string.lock) + ": " + getString(R.string.never);
        }
    }

    // 初始化重置出厂参数
    private void initFactoryReset(View view) {
        Button reset = view.findViewById(R.id.fss_factoryReset_btn);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                factoryResetAction();
            }
        });
    }

    // 重置出厂参数
    private void factoryResetAction() {
        // Declared final so the confirm listener can dismiss this same dialog after sending the
        // reset.
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.reset_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the confirm button is pressed, and the send comes before
                // dismiss.
                adjustLight.sendFactoryReset();
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }
}
