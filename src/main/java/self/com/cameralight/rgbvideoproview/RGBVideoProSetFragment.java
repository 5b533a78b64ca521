/*
 * Builds the settings screen for the currently selected RGBVideoProLight. Each control writes a
 * field on that light object, refreshes its label, and calls the light's matching send method.
 * onCreateView fetches the light from ApplicationData first; each init method then binds its
 * views, fills labels and seek bars from the light's current fields, and attaches listeners. Seek
 * bars hold an offset copy of a field and are kept in step by the plus and minus buttons. While a
 * bar is dragged, a LightTimer callback sends the value; releasing it stops the timer and sends
 * once more. Dimming curve changes and factory reset go through a ChooseDialog and act only on
 * confirm.
 */
package self.com.cameralight.rgbvideoproview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.ChooseDialog;
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.RGBVideoProLight;
import self.com.cameralight.view.BaseFragment;

public class RGBVideoProSetFragment extends BaseFragment {
    /**
     * Replaced in onCreateView by the app-wide selected light, so every write below lands on the
     * same object that ApplicationData's selectLight refers to. The instance built here only lives
     * until then.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);
    private TextView masterSlaveModeTV;
    private TextView dmxModeTV;
    /**
     * The ten DMX mode buttons are kept as fields so disableDmxModeBtn and enableDmxModeBtn can
     * switch them all together when the DMX address is turned off or on.
     */
    private Button dmxCctModeBtn;
    private Button dmxHsiModeBtn;
    private Button dmxRgbwModeBtn;
    private Button dmxCieModeBtn;
    private Button dmxGelModeBtn;
    private Button dmxAllSmallModeBtn;
    private Button dmxEffModeBtn;
    private Button dmxAllBigModeBtn;
    private Button dmxNineBtn;
    private Button dmxTenBtn;
    private TextView dmxAddDTV;
    private ImageButton dmxAddDDownIB;
    private ImageButton dmxAddDUpIB;
    /**
     * Its progress is the DMX address minus one, and it is written both by the drag listener and
     * by the plus and minus buttons.
     */
    private SeekBar dmxAddDSkBar;
    private TextView fanTV;
    private TextView frequencyFTV;
    /**
     * Progress is frequencyF minus one, the same offset scheme as the DMX bar.
     */
    private SeekBar frequencyFSkBar;
    private TextView dimmingCurveModeTV;
    private TextView fadeTimeTV;
    /**
     * Unlike the other two bars, progress equals fadeTime directly, with no offset.
     */
    private SeekBar fadeTimeSkBar;
    private TextView displayAutoLockTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_video_pro_set, container, false);
        // Must run before the init calls, since each of them reads adjustLight to fill its labels.
        // The cast throws ClassCastException if the selected light is of another class.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;

        // Each init binds a separate group of controls and none reads views set up by another, so
        // these calls only need adjustLight to be set.
        initMasterSlaveMode(view);
        initDmxAddD(view);
        initRotateScreen(view);
        initFan(view);
        initFrequencyF(view);
        initDimmingCurveMode(view);
        initFadeTime(view);
        initBuzzer(view);
        initDisplayAutoLock(view);
        initFactoryReset(view);

        return view;
    }

    private void initMasterSlaveMode(View view) {
        masterSlaveModeTV = view.findViewById(R.id.frs_masterSlaveMode_tv);
        // The label is filled from the light's stored mode before any button is pressed.
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());

        Button masterMode = view.findViewById(R.id.frs_masterMode_btn);
        masterMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterModeAction();
            }
        });
        Button slaveMode = view.findViewById(R.id.frs_slaveMode_btn);
        slaveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slaveModeAction();
            }
        });
    }

    /**
     * The field is set before the label refresh because getShowMasterSlaveModeValue reads it back.
     */
    private void masterModeAction() {
        adjustLight.masterSlaveMode = RGBVideoProLight.MasterSlaveMode.Master;
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());
        adjustLight.sendMasterSlave();
    }

    /**
     * Mirror of masterModeAction with Slave, in the same order of steps.
     */
    private void slaveModeAction() {
        adjustLight.masterSlaveMode = RGBVideoProLight.MasterSlaveMode.Slave;
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());
        adjustLight.sendMasterSlave();
    }

    private String getShowMasterSlaveModeValue() {
        String value;
        // Only an exact Slave value gives the slave label. Any other value, including null, falls
        // through to the master label.
        if (adjustLight.masterSlaveMode == RGBVideoProLight.MasterSlaveMode.Slave) {
            value = getString(R.string.mode) + ": " + getString(R.string.slave);
        } else {
            value = getString(R.string.mode) + ": " + getString(R.string.master);
        }
        return value;
    }

    private void initDmxAddD(View view) {
        dmxModeTV = view.findViewById(R.id.frs_dmxMode_tv);
        // Shows the stored dmxMode before the mode buttons are bound; showDmxMode only uses
        // dmxModeTV.
        showDmxMode();
        dmxCctModeBtn = view.findViewById(R.id.frs_dmxCctMode_btn);
        dmxCctModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode button stores its index, 0 to 9, in dmxMode. It sends through
                // sendDmxAddD, the same call used for address changes, then relabels.
                adjustLight.dmxMode = 0;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxHsiModeBtn = view.findViewById(R.id.frs_dmxHsiMode_btn);
        dmxHsiModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 1;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxRgbwModeBtn = view.findViewById(R.id.frs_dmxRgbwMode_btn);
        dmxRgbwModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 2;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxCieModeBtn = view.findViewById(R.id.frs_dmxCieMode_btn);
        dmxCieModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 3;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxGelModeBtn = view.findViewById(R.id.frs_dmxGelMode_btn);
        dmxGelModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 4;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxAllSmallModeBtn = view.findViewById(R.id.frs_dmxAllSmallMode_btn);
        dmxAllSmallModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 5;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxEffModeBtn = view.findViewById(R.id.frs_dmxEffMode_btn);
        dmxEffModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 6;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxAllBigModeBtn = view.findViewById(R.id.frs_dmxAllBigMode_btn);
        dmxAllBigModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 7;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxNineBtn = view.findViewById(R.id.frs_dmxNineMode_btn);
        dmxNineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 8;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxTenBtn = view.findViewById(R.id.frs_dmxTenMode_btn);
        dmxTenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 9;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        // OFF or the number is chosen once here from isDmxAddDOff; later label updates come from
        // the listeners.
        dmxAddDTV = view.findViewById(R.id.frs_dmxAddD_tv);
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDTV.setText(getShowDmxAddDOffValue());
        } else {
            dmxAddDTV.setText(getShowDmxAddDValue());
        }

        dmxAddDDownIB = view.findViewById(R.id.frs_dmxAddDDown_ib);
        dmxAddDDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmxAddDDownAction();
            }
        });
        dmxAddDUpIB = view.findViewById(R.id.frs_dmxAddDUp_ib);
        dmxAddDUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmxAddDUpAction();
            }
        });
        // Seek bar progress 0..511 maps to DMX address 1..512
        dmxAddDSkBar = view.findViewById(R.id.frs_dmxAddD_sk);
        // Max and progress are set before the listener is attached below. This keeps
        // onProgressChanged from firing during setup and rewriting dmxAddD.
        dmxAddDSkBar.setMax(511);
        // When off, the bar is parked at 0 and dmxAddD is left untouched because no listener
        // exists yet. The mode buttons were bound above, so they can already be disabled here.
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDSkBar.setProgress(0);
            disableDmxModeBtn();
        } else {
            // Example: a stored address of 256 puts the bar at progress 255.
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            enableDmxModeBtn();
        }
        dmxAddDSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic setProgress, so the plus and minus handlers pass
                // through here and write the same value back. Example: dragging to progress 99
                // stores address 100 and shows "DMX Add: 100".
                adjustLight.dmxAddD = progress + 1;
                dmxAddDTV.setText(getShowDmxAddDValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Hands LightTimer a callback that calls sendDmxAddD, so the address being dragged
                // goes out without waiting for release.
                startSendDmxAddDCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped first; then one send carries the value the thumb was
                // released on.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDmxAddD();
            }
        });

        SwitchButton dmxAddDSwitch = view.findViewById(R.id.frs_dmxAddDSwitch_sb);
        // setChecked runs before the listener is attached at 261. Restoring the switch therefore
        // does not call enableDmxAddD, which would reset the address to 1 and send it.
        dmxAddDSwitch.setChecked(!adjustLight.isDmxAddDOff());
        if (adjustLight.isDmxAddDOff()) {
            disableDmxAddDView();
        } else {
            enableDmxAddDView();
        }
        dmxAddDSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning on always restarts at address 1 rather than restoring the previous
                // address, and turning off stores 0. Both send at once and also switch the mode
                // buttons.
                if (isChecked) {
                    enableDmxAddD();
                    enableDmxModeBtn();
                } else {
                    disableDmxAddD();
                    disableDmxModeBtn();
                }
            }
        });

    }

    private void showDmxMode() {
        // Only values 0 to 9 have a case; any other dmxMode leaves the label as it was.
        switch (adjustLight.dmxMode) {
            case 0:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_cct));
                break;
            case 1:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_hsi));
                break;
            case 2:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_rgbw));
                break;
            case 3:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_cie));
                break;
            case 4:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_gel));
                break;
            case 5:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_all_small));
                break;
            case 6:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_eff));
                break;
            case 7:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_all_big));
                break;
            case 8:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_nine));
                break;
            case 9:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_ten));
                break;
        }
    }

    private void disableDmxModeBtn() {
        dmxCctModeBtn.setEnabled(false);
        dmxHsiModeBtn.setEnabled(false);
        dmxRgbwModeBtn.setEnabled(false);
        dmxCieModeBtn.setEnabled(false);
        dmxGelModeBtn.setEnabled(false);
        dmxAllSmallModeBtn.setEnabled(false);
        dmxEffModeBtn.setEnabled(false);
        dmxAllBigModeBtn.setEnabled(false);
        dmxNineBtn.setEnabled(false);
        dmxTenBtn.setEnabled(false);
    }

    private void enableDmxModeBtn() {
        dmxCctModeBtn.setEnabled(true);
        dmxHsiModeBtn.setEnabled(true);
        dmxRgbwModeBtn.setEnabled(true);
        dmxCieModeBtn.setEnabled(true);
        dmxGelModeBtn.setEnabled(true);
        dmxAllSmallModeBtn.setEnabled(true);
        dmxEffModeBtn.setEnabled(true);
        dmxAllBigModeBtn.setEnabled(true);
        dmxNineBtn.setEnabled(true);
        dmxTenBtn.setEnabled(true);
    }

    private void dmxAddDDownAction() {
        // Bounded below by the light's DmxAddDBaseValue; at the limit a press does nothing and
        // sends nothing. The seek bar is moved to the address minus one so both controls agree.
        if (adjustLight.dmxAddD > adjustLight.DmxAddDBaseValue) {
            --adjustLight.dmxAddD;
            dmxAddDTV.setText(getShowDmxAddDValue());
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            adjustLight.sendDmxAddD();
        }
    }

    private void dmxAddDUpAction() {
        // Same steps as the down action, capped at DmxAddDMaxValue.
        if (adjustLight.dmxAddD < adjustLight.DmxAddDMaxValue) {
            ++adjustLight.dmxAddD;
            dmxAddDTV.setText(getShowDmxAddDValue());
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            adjustLight.sendDmxAddD();
        }
    }

    private void enableDmxAddD() {
        // Address 1 is the starting point on re-enable. setProgress(0) also fires
        // onProgressChanged, which writes 1 again and relabels.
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

    private void disableDmxAddD() {
        // dmxAddD becomes 0, a value the seek bar's 1 to 512 mapping never produces. The bar keeps
        // its last position and is disabled below, together with the plus and minus buttons.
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
        // Built from a fixed English prefix, not a string resource; dmxAddD 37 shows as "DMX Add:
        // 37".
        return "DMX Add: " + adjustLight.dmxAddD;
    }

    private String getShowDmxAddDOffValue() {
        return "DMX Add: OFF";
    }

    private void startSendDmxAddDCommand() {
        // Passes 0.3 and a callback that sends the current address. onStopTrackingTouch is what
        // calls stopTimer.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDmxAddD();
            }
        });
    }

    private void initRotateScreen(View view) {
        SwitchButton rotateScreenSwitch = view.findViewById(R.id.frs_rotateScreenSwitch_sb);
        rotateScreenSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch is not preset from adjustLight and no field is updated; each toggle
                // passes its new state straight to sendRotateScreen.
                adjustLight.sendRotateScreen(isChecked);
            }
        });
    }

    private void initFan(View view) {
        fanTV = view.findViewById(R.id.frs_fan_tv);
        showFanTitle();
        Button fanAlwaysOpen = view.findViewById(R.id.frs_fanAlwaysOpen_btn);
        fanAlwaysOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each fan button writes its mode, sends, then relabels. showFanTitle reads the
                // field, so the label shows whatever was just stored.
                adjustLight.fanMode = RGBVideoProLight.FanMode.FullSpeed;
                adjustLight.sendFan();
                showFanTitle();
            }
        });
        Button fanAuto = view.findViewById(R.id.frs_fanAuto_btn);
        fanAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.fanMode = RGBVideoProLight.FanMode.Auto;
                adjustLight.sendFan();
                showFanTitle();
            }
        });
        Button fanClose = view.findViewById(R.id.frs_fanClose_btn);
        fanClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.fanMode = RGBVideoProLight.FanMode.Close;
                adjustLight.sendFan();
                showFanTitle();
            }
        });
    }

    private void showFanTitle() {
        // Three cases; any other fanMode value leaves fanTV unchanged.
        switch (adjustLight.fanMode) {
            case FullSpeed:
                fanTV.setText(getString(R.string.fan) + getString(R.string.full_speed));
                break;
            case Auto:
                fanTV.setText(getString(R.string.fan) + getString(R.string.auto));
                break;
            case Close:
                fanTV.setText(getString(R.string.fan) + getString(R.string.off));
                break;
        }
    }

    private void initFrequencyF(View view) {
        frequencyFTV = view.findViewById(R.id.frs_frequencyF_tv);
        frequencyFTV.setText(getShowFrequencyFValue());

        ImageButton frequencyFDown = view.findViewById(R.id.frs_frequencyFDown_ib);
        frequencyFDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyFDownAction();
            }
        });
        ImageButton frequencyFUp = view.findViewById(R.id.frs_frequencyFUp_ib);
        frequencyFUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyFUpAction();
            }
        });
        // Seek bar progress 0..29 maps to frequency 1..30 KHz
        frequencyFSkBar = view.findViewById(R.id.frs_frequencyF_sk);
        frequencyFSkBar.setMax(29);
        // Example: a stored frequency of 15 puts the bar at 14. The listener is attached after
        // this, so setup does not send.
        frequencyFSkBar.setProgress(adjustLight.frequencyF - 1);
        frequencyFSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 29 gives 30, and the label ends with ": 30 KHz".
                adjustLight.frequencyF = progress + 1;
                frequencyFTV.setText(getShowFrequencyFValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Same drag scheme as the DMX address. The timer callback sends frequencyF during
                // the drag; release stops it and sends the final value.
                startSendFrequencyFCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFrequencyF();
            }
        });
    }

    private void frequencyFDownAction() {
        // Limits come from FrequencyFBaseValue and FrequencyFMaxValue on the light. The bar is
        // moved to the value minus one to stay aligned.
        if (adjustLight.frequencyF > adjustLight.FrequencyFBaseValue) {
            -- adjustLight.frequencyF;
            frequencyFTV.setText(getShowFrequencyFValue());
            frequencyFSkBar.setProgress(adjustLight.frequencyF - 1);
            adjustLight.sendFrequencyF();
        }
    }

    private void frequencyFUpAction() {
        // Mirror of the down action; at the maximum a press sends nothing.
        if (adjustLight.frequencyF < adjustLight.FrequencyFMaxValue) {
            ++ adjustLight.frequencyF;
            frequencyFTV.setText(getShowFrequencyFValue());
            frequencyFSkBar.setProgress(adjustLight.frequencyF - 1);
            adjustLight.sendFrequencyF();
        }
    }

    private String getShowFrequencyFValue() {
        // Only the integer value is shown, with a fixed " KHz" suffix after the localized prefix.
        return getString(R.string.frequency) + ": " + adjustLight.frequencyF + " KHz";
    }

    private void startSendFrequencyFCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFrequencyF();
            }
        });
    }

    private void initDimmingCurveMode(View view) {
        dimmingCurveModeTV = view.findViewById(R.id.frs_dimmingCurveMode_tv);
        dimmingCurveModeTV.setText(getDimmingCurveModeValue());

        Button transientMode = view.findViewById(R.id.frs_transientMode_btn);
        transientMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five buttons pass indices 0 to 4 in layout order. Nothing changes on the
                // light until the dialog is confirmed.
                dimmingCurveModeAction(0);
            }
        });
        Button linearMode = view.findViewById(R.id.frs_linearMode_btn);
        linearMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(1);
            }
        });
        Button exponentialMode = view.findViewById(R.id.frs_exponentialMode_btn);
        exponentialMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(2);
            }
        });
        Button logarithmicMode = view.findViewById(R.id.frs_logarithmicMode_btn);
        logarithmicMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(3);
            }
        });
        Button sCurveMode = view.findViewById(R.id.frs_sCurveMode_btn);
        sCurveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(4);
            }
        });
    }

    private void dimmingCurveModeAction(final int mode) {
        // A new dialog is built per press. In this code, only the confirm listener changes the
        // curve; it sets, sends and relabels, and then dismisses the dialog.
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.change_dimming_curve_mode_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode is final so the anonymous listener can capture it. The label is then read
                // from dimmingCurveMode, so it reflects whatever setDimmingCurveMode stored.
                adjustLight.setDimmingCurveMode(mode);
                adjustLight.sendDimmingCurve();
                dimmingCurveModeTV.setText(getDimmingCurveModeValue());
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }

    private String getDimmingCurveModeValue() {
        String result;
        // Labels carry their own numbers 1 to 5 in the text. The default branch gives the S-curve
        // label to every value other than the four named ones.
        switch (adjustLight.dimmingCurveMode) {
            case Transient:
                result = getString(R.string.curve) + ": 1. " + getString(R.string.curve_transient);
                break;
            case Linear:
                result = getString(R.string.curve) + ": 2. " + getString(R.string.linear);
                break;
            case Exponential:
                result = getString(R.string.curve) + ": 3. " + getString(R.string.exponential);
                break;
            case Logarithmic:
                result = getString(R.string.curve) + ": 4. " + getString(R.string.logarithmic);
                break;
            default:
                result = getString(R.string.curve) + ": 5. " + getString(R.string.s_curve);
                break;
        }
        return result;
    }

    private void initFadeTime(View view) {
        fadeTimeTV = view.findViewById(R.id.frs_fadetime_tv);
        fadeTimeTV.setText(getShowFadeTimeValue());
        ImageButton fadetimeDown = view.findViewById(R.id.frs_fadetimeDown_ib);
        fadetimeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeTimeDownAction();
            }
        });
        ImageButton fadetimeUp = view.findViewById(R.id.frs_fadetimeUp_ib);
        fadetimeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeTimeUpAction();
            }
        });
        fadeTimeSkBar = view.findViewById(R.id.frs_fadetime_sk);
        // Fade time has no command of its own here; every change goes out through
        // sendDimmingCurve, the same call the curve buttons use.
        fadeTimeSkBar.setMax(adjustLight.FadeTimeMaxValue);
        // No offset: progress 0 is fade time 0. Setup happens before the listener is attached, so
        // nothing is sent here.
        fadeTimeSkBar.setProgress(adjustLight.fadeTime);
        fadeTimeSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fadeTime = progress;
                fadeTimeTV.setText(getShowFadeTimeValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendDimmingCurveCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDimmingCurve();
            }
        });
    }

    private void fadeTimeDownAction() {
        // The floor is a literal 0 rather than a constant on the light. The ceiling is
        // FadeTimeMaxValue, which is also the bar's max.
        if (adjustLight.fadeTime > 0) {
            -- adjustLight.fadeTime;
            fadeTimeTV.setText(getShowFadeTimeValue());
            fadeTimeSkBar.setProgress(adjustLight.fadeTime);
            adjustLight.sendDimmingCurve();
        }
    }

    private void fadeTimeUpAction() {
        if (adjustLight.fadeTime < adjustLight.FadeTimeMaxValue) {
            ++ adjustLight.fadeTime;
            fadeTimeTV.setText(getShowFadeTimeValue());
            fadeTimeSkBar.setProgress(adjustLight.fadeTime);
            adjustLight.sendDimmingCurve();
        }
    }

    // Fade time is stored in half-second steps
    private String getShowFadeTimeValue() {
        // Example: fadeTime 7 gives 7 * 0.5 = 3.5, formatted with one decimal. String.format uses
        // the default locale, so the decimal separator may be a comma.
        return String.format("%s: %.1f %s", getString(R.string.fade_time_pro),
                adjustLight.fadeTime * 0.5, getString(R.string.seconds));
    }

    private void startSendDimmingCurveCommand() {
        // Same 0.3 timer pattern as the other bars, sending through sendDimmingCurve while fade
        // time is dragged.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDimmingCurve();
            }
        });
    }

    private void initBuzzer(View view) {
        SwitchButton buzzerSwitch = view.findViewById(R.id.frs_buzzerSwitch_sb);
        buzzerSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // As with rotate screen, the switch is not preset from the light, and each toggle
                // only sends.
                adjustLight.sendBuzzer(isChecked);
            }
        });
    }

    private void initDisplayAutoLock(View view) {
        displayAutoLockTV = view.findViewById(R.id.frs_displayAutoLock_tv);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());

        Button thirtySeconds = view.findViewById(R.id.frs_thirtySeconds_btn);
        thirtySeconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices 0 to 6 follow the button order and are handed to setDisplayAutoLockMode
                // through displayAutoLockAction.
                displayAutoLockAction(0);
            }
        });
        Button oneMinute = view.findViewById(R.id.frs_oneMinute_btn);
        oneMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(1);
            }
        });
        Button twoMinutes = view.findViewById(R.id.frs_twoMinutes_btn);
        twoMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(2);
            }
        });
        Button threeMinutes = view.findViewById(R.id.frs_threeMinutes_btn);
        threeMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(3);
            }
        });
        Button fourMinutes = view.findViewById(R.id.frs_fourMinutes_btn);
        fourMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(4);
            }
        });
        Button fiveMinutes = view.findViewById(R.id.frs_fiveMinutes_btn);
        fiveMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(5);
            }
        });
        Button never = view.findViewById(R.id.frs_never_btn);
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(6);
            }
        });
    }

    private void displayAutoLockAction(int mode) {
        // The mode is stored before the relabel and the send. The label reads displayAutoLockMode
        // back rather than using the index.
        adjustLight.setDisplayAutoLockMode(mode);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());
        adjustLight.sendDisplayAutoLock();
    }

    private String getShowDisplayAutoLockValue() {
        String result;
        // Six named cases; every value other than those gets the never label through default.
        switch (adjustLight.displayAutoLockMode) {
            case ThirtySeconds:
                result = getString(R.string.lock) + ": " + getString(R.string.thirty_second);
                break;
            case OneMinute:
                result = getString(R.string.lock) + ": " + getString(R.string.one_minute);
                break;
            case TwoMinutes:
                result = getString(R.string.lock) + ": " + getString(R.string.two_minute);
                break;
            case ThreeMinutes:
                result = getString(R.string.lock) + ": " + getString(R.string.three_minute);
                break;
            case FourMinutes:
                result = getString(R.string.lock) + ": " + getString(R.string.four_minute);
                break;
            case FiveMinutes:
                result = getString(R.string.lock) + ": " + getString(R.string.five_minute);
                break;
            default:
                result = getString(R.string.lock) + ": " + getString(R.string.never);
                break;
        }
        return result;
    }

    private void initFactoryReset(View view) {
        Button factoryReset = view.findViewById(R.id.frs_factoryReset_btn);
        factoryReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factoryResetAction();
            }
        });
    }

    private void factoryResetAction() {
        // Confirmation is required: only the confirm listener sends the reset. No adjustLight
        // field or label in this fragment changes afterward, so the screen keeps showing the
        // values it had before the reset.
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.reset_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.sendFactoryReset();
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }
}
