/*
 * Settings screen that edits the currently selected light: master/slave role, DMX address and DMX
 * mode, output frequency, dimming curve with fade time, buzzer, display auto-lock and factory
 * reset. onCreateView fetches the light once from the ApplicationData singleton into adjustLight
 * and then wires each group of controls. Every handler writes the new value into that shared
 * object, refreshes its label and calls the matching send method on it. Stepper buttons clamp to
 * the same range the seek bars cover, and seek bars map progress onto the stored value, with an
 * offset of one where the range starts at 1. While a bar is dragged, a LightTimer cycle timer runs
 * a callback that resends the value, and releasing the bar stops the timer and sends once more;
 * the curve change and factory reset go through a confirmation dialog first.
 */
package self.com.cameralight.rgbview;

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
import self.com.cameralight.NewStickLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

/**
 * View references are kept as fields because the listeners attached in the init methods update
 * labels, seek bar positions and enabled states long after onCreateView has returned.
 */
public class RGBSetFragment extends BaseFragment {

    private TextView masterSlaveModeTV;//主从模式
    private TextView dmxModeTV;//dmx模式
    private TextView dmxAddDTV;//dmx全局地址
    private ImageButton dmxAddDDownIB;
    private ImageButton dmxAddDUpIB;
    private SeekBar dmxAddDSkBar;
    private TextView frequencyFTV;

    private Button dmxCctModeBtn, dmxHsiModeBtn, dmxRgbwModeBtn, dmxCieModeBtn, dmxGelModeBtn, dmxAllSmallModeBtn,
            dmxEffModeBtn, dmxAllBigModeBtn;
    private SeekBar frequencyFSkBar;
    private TextView dimmingCurveModeTV;
    private SeekBar fadeTimeSkBar;
    private TextView fadeTimeTV;
    private TextView displayAutoLockTV;
    /**
     * Replaced in onCreateView by the app-wide selected light, so this placeholder is only in
     * place before the view is created; every handler reads, mutates and sends through whatever
     * object is assigned there.
     */
    private NewStickLight adjustLight = new NewStickLight(0);//已选择的灯，调光页面所调的目标灯

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rgb_set, container, false);

        // Must run before the init calls, which all read adjustLight to fill their initial labels
        // and positions. The cast throws ClassCastException if selectLight holds another type, and
        // since only the reference is copied, edits made here land on the same object any other
        // holder of selectLight sees.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        // The init methods are independent of one another; each finds its own views and attaches
        // its own listeners, and they share only adjustLight.
        initMasterSlaveMode(view);
        initDmxAddD(view);
        initFrequencyF(view);
        initDimmingCurveMode(view);
        initFadeTime(view);
        initBuzzer(view);
        initDisplayAutoLock(view);
        initFactoryReset(view);
        return view;
    }

    /**
     * Both role buttons send unconditionally, even when the light already has the chosen role.
     */
    private void initMasterSlaveMode(View view) {
        masterSlaveModeTV = view.findViewById(R.id.frs_masterSlaveMode_tv);
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());

        Button masterModeBtn = view.findViewById(R.id.frs_masterMode_btn);
        masterModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                masterModeAction();
            }
        });

        Button slaveModeBtn = view.findViewById(R.id.frs_slaveMode_btn);
        slaveModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slaveModeAction();
            }
        });
    }

    /**
     * The field is set first because both the label refresh and sendMasterSlave read
     * adjustLight.masterSlaveMode.
     */
    private void masterModeAction() {
        adjustLight.masterSlaveMode = NewStickLight.MasterSlaveMode.Master;
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());
        adjustLight.sendMasterSlave();
    }

    private void slaveModeAction() {
        adjustLight.masterSlaveMode = NewStickLight.MasterSlaveMode.Slave;
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());
        adjustLight.sendMasterSlave();
    }

    /**
     * Any value other than Slave, including null, is labelled as master.
     */
    private String getShowMasterSlaveModeValue() {
        if (adjustLight.masterSlaveMode == NewStickLight.MasterSlaveMode.Slave) {
            return getString(R.string.mode) + ": " + getString(R.string.slave);
        } else {
            return getString(R.string.mode) + ": " + getString(R.string.master);
        }
    }

    /**
     * The eight mode buttons are looked up before the address controls because the enable and
     * disable calls further down touch all of them; moving those calls earlier would hit null
     * fields.
     */
    private void initDmxAddD(View view) {
        dmxModeTV = view.findViewById(R.id.frs_dmxMode_tv);
        showDmxMode();

        dmxCctModeBtn = view.findViewById(R.id.frs_dmxCctMode_btn);
        dmxCctModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode codes 0 to 7 follow the button order CCT, HSI, RGBW, CIE, GEL, all small,
                // effect, all big, and every mode change is sent through sendDmxAddD, the same
                // call the address uses, before the label is refreshed.
                adjustLight.dmxMode = 0;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxHsiModeBtn = view.findViewById(R.id.frs_dmxHsiMode_btn);
        dmxHsiModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 1;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxRgbwModeBtn = view.findViewById(R.id.frs_dmxRgbwMode_btn);
        dmxRgbwModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 2;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxCieModeBtn = view.findViewById(R.id.frs_dmxCieMode_btn);
        dmxCieModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 3;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxGelModeBtn = view.findViewById(R.id.frs_dmxGelMode_btn);
        dmxGelModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 4;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxAllSmallModeBtn = view.findViewById(R.id.frs_dmxAllSmallMode_btn);
        dmxAllSmallModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 5;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxEffModeBtn = view.findViewById(R.id.frs_dmxEffMode_btn);
        dmxEffModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 6;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxAllBigModeBtn = view.findViewById(R.id.frs_dmxAllBigMode_btn);
        dmxAllBigModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.dmxMode = 7;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxAddDTV = view.findViewById(R.id.frs_dmxAddD_tv);
        // The label shows OFF or the number depending on isDmxAddDOff at the time the view is
        // built.
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDTV.setText(getShowDmxAddDOffValue());
        } else {
            dmxAddDTV.setText(getShowDmxAddDValue());
        }

        dmxAddDDownIB = view.findViewById(R.id.frs_dmxAddDDown_ib);
        dmxAddDDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmxAddDDownAction();
            }
        });

        dmxAddDUpIB = view.findViewById(R.id.frs_dmxAddDUp_ib);
        dmxAddDUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmxAddDUpAction();
            }
        });

        dmxAddDSkBar = view.findViewById(R.id.frs_dmxAddD_sk);
        // progress 0..511 maps to address 1..512
        dmxAddDSkBar.setMax(511);
        // When off, the bar is parked at 0 and the mode buttons are disabled. setProgress here
        // runs before the listener is attached, so it neither writes back into dmxAddD nor sends.
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDSkBar.setProgress(0);
            disableDmxModeBtn();
        } else {
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            enableDmxModeBtn();
        }

        dmxAddDSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the programmatic setProgress calls of the step
                // buttons alike; in the latter case the written value equals what was just stored,
                // for example address 7 gives progress 6, which yields 7 again. Only the field and
                // label change here; sending is left to the timer callback and the release
                // handler.
                adjustLight.dmxAddD = progress + 1;
                dmxAddDTV.setText(getShowDmxAddDValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer callback sends whatever dmxAddD the latest onProgressChanged stored at
                // the moment it runs.
                startSendDmxAddDCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped before the final send, so the released value is sent once
                // more after the last callback.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDmxAddD();
            }
        });

        SwitchButton dmxAddDSwitchBtn = view.findViewById(R.id.frs_dmxAddDSwitch_sb);
        // setChecked is called before the listener is attached, so restoring the switch neither
        // sends anything nor resets the address.
        dmxAddDSwitchBtn.setChecked(!adjustLight.isDmxAddDOff());
        if (adjustLight.isDmxAddDOff()) {
            disableDmxAddDView();
        } else {
            enableDmxAddDView();
        }
        dmxAddDSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning on always restarts at address 1 instead of restoring a previous address,
                // while turning off stores 0; either way the eight mode buttons follow the switch
                // state.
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

    /**
     * The default branch covers code 7 and any value outside 0 to 6, all labelled as all big.
     */
    private void showDmxMode() {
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
            default:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_all_big));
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
    }

    /**
     * Clamped at 1, the lowest address the bar represents; at 1 the press changes and sends
     * nothing. Otherwise label, bar and send are updated in that order, e.g. 10 becomes 9 and the
     * bar moves to progress 8.
     */
    private void dmxAddDDownAction() {
        if (adjustLight.dmxAddD > 1) {
            adjustLight.dmxAddD--;
            dmxAddDTV.setText(getShowDmxAddDValue());
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            adjustLight.sendDmxAddD();
        }
    }

    /**
     * The upper clamp 512 is the bar maximum 511 plus one, so button and bar cover the same
     * addresses.
     */
    private void dmxAddDUpAction() {
        if (adjustLight.dmxAddD < 512) {
            adjustLight.dmxAddD++;
            dmxAddDTV.setText(getShowDmxAddDValue());
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - 1);
            adjustLight.sendDmxAddD();
        }
    }

    /**
     * Resets to address 1 and moves the bar to progress 0; if that setProgress fires
     * onProgressChanged, it writes 0 + 1 = 1 again, so field and bar stay consistent.
     */
    private void enableDmxAddD() {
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

    /**
     * Stores 0 and shows OFF without moving the bar: a setProgress that changed the bar would fire
     * onProgressChanged and overwrite the 0 with progress + 1. The controls are disabled instead
     * so no further edits reach the address.
     */
    private void disableDmxAddD() {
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

    /**
     * Fixed English text, unlike most labels on this screen, which come from string resources.
     */
    private String getShowDmxAddDOffValue() {
        return "DMX Add: OFF";
    }

    private String getShowDmxAddDValue() {
        return "DMX Add: " + adjustLight.dmxAddD;
    }

    /**
     * LightTimer is used through its singleton, the same instance the frequency and fade time bars
     * use; the 0.3 argument and the callback are handed over as they are, and the callback sends
     * the current dmxAddD each time it runs.
     */
    private void startSendDmxAddDCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDmxAddD();
            }
        });
    }

    /**
     * Frequency is stored as 1 to 30 and shown with a KHz suffix; the step buttons and the seek
     * bar keep to that range.
     */
    private void initFrequencyF(View view) {
        frequencyFTV = view.findViewById(R.id.frs_frequencyF_tv);
        frequencyFTV.setText(getShowFrequencyFValue());

        ImageButton frequencyFDownIB = view.findViewById(R.id.frs_frequencyFDown_ib);
        frequencyFDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequencyFDownAction();
            }
        });

        ImageButton frequencyFUpIB = view.findViewById(R.id.frs_frequencyFUp_ib);
        frequencyFUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequencyFUpAction();
            }
        });

        frequencyFSkBar = view.findViewById(R.id.frs_frequencyF_sk);
        // progress 0..29 maps to frequency 1..30
        frequencyFSkBar.setMax(29);
        // Progress is frequencyF - 1, so 30 gives 29, the bar maximum. Set before the listener is
        // attached, so restoring the bar sends nothing.
        frequencyFSkBar.setProgress(adjustLight.frequencyF - 1);
        frequencyFSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag only updates field and label; sending happens from the timer callback and
                // on release.
                adjustLight.frequencyF = progress + 1;
                frequencyFTV.setText(getShowFrequencyFValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFrequencyFCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFrequencyF();
            }
        });
    }

    /**
     * Clamped at 1: at 1 nothing changes or is sent. Otherwise, for example, 5 becomes 4 and the
     * bar moves to progress 3.
     */
    private void frequencyFDownAction() {
        if (adjustLight.frequencyF > 1) {
            adjustLight.frequencyF--;
            frequencyFTV.setText(getShowFrequencyFValue());
            frequencyFSkBar.setProgress(adjustLight.frequencyF - 1);
            adjustLight.sendFrequencyF();
        }
    }

    /**
     * Clamped at 30, the value at bar progress 29.
     */
    private void frequencyFUpAction() {
        if (adjustLight.frequencyF < 30) {
            adjustLight.frequencyF++;
            frequencyFTV.setText(getShowFrequencyFValue());
            frequencyFSkBar.setProgress(adjustLight.frequencyF - 1);
            adjustLight.sendFrequencyF();
        }
    }

    private String getShowFrequencyFValue() {
        return getString(R.string.frequency) + ": " + adjustLight.frequencyF + " KHz";
    }

    /**
     * Same drag pattern as the DMX address, with the callback resending frequencyF.
     */
    private void startSendFrequencyFCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFrequencyF();
            }
        });
    }

    /**
     * The five curve buttons pass codes 0 to 4, and getDimmingCurveModeValue numbers the chosen
     * curve 1 to 5 in its label.
     */
    private void initDimmingCurveMode(View view) {
        dimmingCurveModeTV = view.findViewById(R.id.frs_dimmingCurveMode_tv);
        dimmingCurveModeTV.setText(getDimmingCurveModeValue());

        Button transientModeBtn = view.findViewById(R.id.frs_transientMode_btn);
        transientModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimmingCurveModeAction(0);
            }
        });

        Button linearModeBtn = view.findViewById(R.id.frs_linearMode_btn);
        linearModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimmingCurveModeAction(1);
            }
        });

        Button exponentialModeBtn = view.findViewById(R.id.frs_exponentialMode_btn);
        exponentialModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimmingCurveModeAction(2);
            }
        });

        Button logarithmicModeBtn = view.findViewById(R.id.frs_logarithmicMode_btn);
        logarithmicModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimmingCurveModeAction(3);
            }
        });

        Button sCurveModeBtn = view.findViewById(R.id.frs_sCurveMode_btn);
        sCurveModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimmingCurveModeAction(4);
            }
        });
    }

    /**
     * Nothing changes or is sent unless the confirm button is pressed. mode is final so the
     * anonymous listener can capture it.
     */
    private void dimmingCurveModeAction(final int mode) {
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.change_dimming_curve_mode_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is refreshed after setDimmingCurveMode and the send, so it shows
                // whatever state those calls leave in dimmingCurveMode.
                adjustLight.setDimmingCurveMode(mode);
                adjustLight.sendDimmingCurve();
                dimmingCurveModeTV.setText(getDimmingCurveModeValue());
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }

    /**
     * Anything not matched by the first four cases, S-curve included, falls to the default and is
     * labelled as item 5.
     */
    private String getDimmingCurveModeValue() {
        switch (adjustLight.dimmingCurveMode) {
            case Transient:
                return getString(R.string.curve) + ": 1. " + getString(R.string.curve_transient);
            case Linear:
                return getString(R.string.curve) + ": 2. " + getString(R.string.linear);
            case Exponential:
                return getString(R.string.curve) + ": 3. " + getString(R.string.exponential);
            case Logarithmic:
                return getString(R.string.curve) + ": 4. " + getString(R.string.logarithmic);
            default:
                return getString(R.string.curve) + ": 5. " + getString(R.string.s_curve);
        }
    }

    /**
     * Fade time is stored as half-second steps 0 to 50, with no offset between bar progress and
     * value.
     */
    private void initFadeTime(View view) {
        fadeTimeTV = view.findViewById(R.id.frs_fadetime_tv);
        fadeTimeTV.setText(getShowFadeTimeValue());

        ImageButton fadeTimeDownIB = view.findViewById(R.id.frs_fadetimeDown_ib);
        fadeTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeTimeDownAction();
            }
        });

        ImageButton fadeTimeUpIB = view.findViewById(R.id.frs_fadetimeUp_ib);
        fadeTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeTimeUpAction();
            }
        });

        fadeTimeSkBar = view.findViewById(R.id.frs_fadetime_sk);
        fadeTimeSkBar.setMax(50);
        // Set before the listener is attached, so restoring the bar does not send.
        fadeTimeSkBar.setProgress(adjustLight.fadeTime);
        fadeTimeSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fade time has no send method of its own here: the timer callback and the release
                // handler both send it through sendDimmingCurve.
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

    /**
     * Lower clamp 0 here and upper clamp 50 in fadeTimeUpAction match setMax(50); at either end
     * the press changes and sends nothing.
     */
    private void fadeTimeDownAction() {
        if (adjustLight.fadeTime > 0) {
            adjustLight.fadeTime--;
            fadeTimeTV.setText(getShowFadeTimeValue());
            fadeTimeSkBar.setProgress(adjustLight.fadeTime);
            adjustLight.sendDimmingCurve();
        }
    }

    private void fadeTimeUpAction() {
        if (adjustLight.fadeTime < 50) {
            adjustLight.fadeTime++;
            fadeTimeTV.setText(getShowFadeTimeValue());
            fadeTimeSkBar.setProgress(adjustLight.fadeTime);
            adjustLight.sendDimmingCurve();
        }
    }

    /**
     * Converts steps to seconds by halving: 3 shows 1.5 and 50 shows 25.0. String.format uses the
     * default locale, so the decimal separator follows the device language.
     */
    private String getShowFadeTimeValue() {
        return String.format("%s: %.1f %s", getString(R.string.fade_time), adjustLight.fadeTime * 0.5, getString(R.string.seconds));
    }

    /**
     * Same drag pattern as above, but the callback calls sendDimmingCurve, so curve changes and
     * fade time go out through the same send method.
     */
    private void startSendDimmingCurveCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDimmingCurve();
            }
        });
    }

    /**
     * The switch's starting position is not set from the light, and every toggle in either
     * direction calls sendBuzzer with the new state; nothing is stored on adjustLight.
     */
    private void initBuzzer(View view) {
        SwitchButton buzzerSwitchBtn = view.findViewById(R.id.frs_buzzerSwitch_sb);
        buzzerSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                adjustLight.sendBuzzer(isChecked);
            }
        });
    }

    /**
     * The seven buttons pass codes 0 to 6 in the order thirty seconds, one to five minutes, never.
     */
    private void initDisplayAutoLock(View view) {
        displayAutoLockTV = view.findViewById(R.id.frs_displayAutoLock_tv);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());

        Button thirtySecondsBtn = view.findViewById(R.id.frs_thirtySeconds_btn);
        thirtySecondsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(0);
            }
        });

        Button oneMinuteBtn = view.findViewById(R.id.frs_oneMinute_btn);
        oneMinuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(1);
            }
        });

        Button twoMinutesBtn = view.findViewById(R.id.frs_twoMinutes_btn);
        twoMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(2);
            }
        });

        Button threeMinutesBtn = view.findViewById(R.id.frs_threeMinutes_btn);
        threeMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(3);
            }
        });

        Button fourMinutesBtn = view.findViewById(R.id.frs_fourMinutes_btn);
        fourMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(4);
            }
        });

        Button fiveMinutesBtn = view.findViewById(R.id.frs_fiveMinutes_btn);
        fiveMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(5);
            }
        });

        Button neverBtn = view.findViewById(R.id.frs_never_btn);
        neverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(6);
            }
        });
    }

    /**
     * Unlike the curve, the lock mode is applied at once with no confirmation; the label is
     * refreshed before the send, reading whatever setDisplayAutoLockMode stored.
     */
    private void displayAutoLockAction(int mode) {
        adjustLight.setDisplayAutoLockMode(mode);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());
        adjustLight.sendDisplayAutoLock();
    }

    /**
     * Code 6 and any other unmatched value fall to the default and are labelled never.
     */
    private String getShowDisplayAutoLockValue() {
        switch (adjustLight.displayAutoLockMode) {
            case ThirtySeconds:
                return getString(R.string.lock) + ": " + getString(R.string.thirty_second);
            case OneMinute:
                return getString(R.string.lock) + ": " + getString(R.string.one_minute);
            case TwoMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.two_minute);
            case ThreeMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.three_minute);
            case FourMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.four_minute);
            case FiveMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.five_minute);
            default:
                return getString(R.string.lock) + ": " + getString(R.string.never);
        }
    }

    private void initFactoryReset(View view) {
        Button factoryResetBtn = view.findViewById(R.id.frs_factoryReset_btn);
        factoryResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                factoryResetAction();
            }
        });
    }

    /**
     * Only the confirm listener sends the reset. No field on adjustLight is changed, so the labels
     * on this screen keep showing the pre-reset values until the view is created again.
     */
    private void factoryResetAction() {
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
