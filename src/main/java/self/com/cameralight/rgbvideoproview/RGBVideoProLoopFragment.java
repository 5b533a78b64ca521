/*
 * Builds a page that turns a cycling effect on the light selected in ApplicationData on or off and
 * edits its brightness, saturation, cycle mode and cycle time. Every control writes straight into
 * fields of that shared light object, refreshes its label and seek bar, then calls sendCycle so
 * the light gets the new settings. While a seek bar is dragged, a LightTimer callback keeps
 * resending sendCycle; releasing it stops the timer and sends once more with the final value. An
 * on/off switch sends the start or stop command and enables or disables every edit control, which
 * start disabled.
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
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.RGBVideoProLight;
import self.com.cameralight.view.BaseFragment;

public class RGBVideoProLoopFragment extends BaseFragment {

    /**
     * Replaced in onCreateView by the selected light from ApplicationData, so all edits go to that
     * shared object rather than to this placeholder.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);
    private ImageButton brightnessDownIB, brightnessUpIB;
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private ImageButton satDownIB, satUpIB;
    private TextView satTV;
    private SeekBar satSkBar;
    private TextView cycleModeTV;
    private Button slowCycleModeBtn, fastCycleModeBtn, userDefineModeBtn;
    private ImageButton cycleTimeDownIB, cycleTimeUpIB;
    private TextView cycleTimeTV;
    private SeekBar cycleTimeSkBar;
    private View cycleTimeSkBarBV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init calls must all run before disabledCycle, because it touches every control field
        // they assign; calling it earlier would throw a NullPointerException.
        View view = inflater.inflate(R.layout.fragment_rgb_loop, container, false);

        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;
        initCycleStatus(view);
        initBrightness(view);
        initSat(view);
        initCycleMode(view);
        initCycleTime(view);

        disabledCycle();

        return view;
    }

    /**
     * Intensity and saturation are also set by other pages, so the shown page reads them again.
     */
    @Override
    public void refreshFragment() {
        // Only brightness and saturation are re-read here; the cycle mode label and the cycle time
        // row keep what this page last set.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
        satTV.setText(getShowSatValue());
        satSkBar.setProgress(adjustLight.satValue);
    }

    private void initCycleStatus(View view) {
        SwitchButton switchButton = view.findViewById(R.id.frl_loopOnOffSwitch_sb);
        // Unchecked is set before the listener is attached, so no stop command is sent while the
        // page is built, and it matches the disabled controls set at the end of onCreateView.
        switchButton.setChecked(false);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Sending before enabling means the light starts cycling with the values already
                // held in adjustLight, before the user edits anything.
                if (isChecked) {
                    adjustLight.sendCycle();
                    enableCycle();
                } else {
                    adjustLight.sendStopCycle();
                    disabledCycle();
                }
            }
        });
    }

    /**
     * Enables the same twelve controls that disabledCycle turns off; the switch itself and the
     * labels are never disabled, so the two lists must be kept in step.
     */
    private void enableCycle() {
        brightnessDownIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        brightnessUpIB.setEnabled(true);
        satDownIB.setEnabled(true);
        satSkBar.setEnabled(true);
        satUpIB.setEnabled(true);
        slowCycleModeBtn.setEnabled(true);
        fastCycleModeBtn.setEnabled(true);
        userDefineModeBtn.setEnabled(true);
        cycleTimeDownIB.setEnabled(true);
        cycleTimeSkBar.setEnabled(true);
        cycleTimeUpIB.setEnabled(true);
    }

    private void disabledCycle() {
        brightnessDownIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        brightnessUpIB.setEnabled(false);
        satDownIB.setEnabled(false);
        satSkBar.setEnabled(false);
        satUpIB.setEnabled(false);
        slowCycleModeBtn.setEnabled(false);
        fastCycleModeBtn.setEnabled(false);
        userDefineModeBtn.setEnabled(false);
        cycleTimeDownIB.setEnabled(false);
        cycleTimeSkBar.setEnabled(false);
        cycleTimeUpIB.setEnabled(false);
    }

    private void initBrightness(View rootView) {
        brightnessTV = rootView.findViewById(R.id.frl_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessDownIB = rootView.findViewById(R.id.frl_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });
        brightnessUpIB = rootView.findViewById(R.id.frl_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = rootView.findViewById(R.id.frl_brightness_sk);
        // The bar runs 0..100, the same range brightnessUpAction enforces, so progress and
        // adjustLight.brightness map one to one.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Begins resending sendCycle through LightTimer for the whole drag, so the light
                // follows the thumb without a command per progress step.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped before the last send so no queued repeat follows the final
                // value.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
    }

    private void brightnessDownAction() {
        // Guard keeps brightness at 0 or above; at 0 a press does nothing and sends nothing. For
        // example 42 becomes 41, the label and bar show 41, and one cycle command is sent.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCycle();
        }
    }

    private void brightnessUpAction() {
        // Guard keeps brightness at 100 or below, matching the seek bar maximum; at 100 a press is
        // ignored and no command is sent.
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCycle();
        }
    }

    private void initSat(View rootView) {
        satTV = rootView.findViewById(R.id.frl_sat_tv);
        satTV.setText(getShowSatValue());
        satDownIB = rootView.findViewById(R.id.frl_satDown_ib);
        satDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satDownAction();
            }
        });
        satUpIB = rootView.findViewById(R.id.frl_satUp_ib);
        satUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satUpAction();
            }
        });
        satSkBar = rootView.findViewById(R.id.frl_sat_sk);
        // Unlike brightness, the saturation range comes from the light's MaxSatValue, and
        // satUpAction uses the same bound.
        satSkBar.setMax(adjustLight.MaxSatValue);
        satSkBar.setProgress(adjustLight.satValue);
        satSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.satValue = progress;
                satTV.setText(getShowSatValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
    }

    private void satDownAction() {
        // Saturation stops at 0; a press there changes nothing and sends nothing.
        if (adjustLight.satValue > 0) {
            adjustLight.satValue--;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendCycle();
        }
    }

    private void satUpAction() {
        // Saturation stops at MaxSatValue; for example, with a maximum of 100 and a value of 99,
        // one press gives 100 and a later press is ignored.
        if (adjustLight.satValue < adjustLight.MaxSatValue) {
            adjustLight.satValue++;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendCycle();
        }
    }

    private String getShowSatValue() {
        // Shows the raw satValue with a percent sign, for example "<sat label>: 35%".
        return getString(R.string.sat) + ": " + adjustLight.satValue + "%";
    }

    private void initCycleMode(View rootView) {
        cycleModeTV = rootView.findViewById(R.id.frl_cycle_tv);
        cycleModeTV.setText(getShowCycleView());
        slowCycleModeBtn = rootView.findViewById(R.id.frl_slowCycleMode_btn);
        slowCycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slowCycleModeAction();
            }
        });
        fastCycleModeBtn = rootView.findViewById(R.id.frl_fastCycleMode_btn);
        fastCycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastCycleModeAction();
            }
        });
        userDefineModeBtn = rootView.findViewById(R.id.frl_userDefineMode_btn);
        userDefineModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userDefineModeAction();
            }
        });
    }

    private String getShowCycleView() {
        // Any mode other than SlowCycle or FastCycle falls through to the user-defined label, so a
        // new CycleMode value would be shown as user-defined.
        switch (adjustLight.cycleMode) {
            case SlowCycle:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.slow_cycle);
            case FastCycle:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.fast_cycle);
            case UserDefine:
            default:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.user_define);
        }
    }

    private void slowCycleModeAction() {
        // The fixed-speed modes hide the cycle time row, so cycleTime is kept but cannot be edited
        // until user-defined mode is picked again.
        hideCycleTimeView();
        adjustLight.cycleMode = RGBVideoProLight.CycleMode.SlowCycle;
        cycleModeTV.setText(getShowCycleView());
        // The new mode is written into adjustLight before sending, so sendCycle picks it up.
        adjustLight.sendCycle();
    }

    private void fastCycleModeAction() {
        hideCycleTimeView();
        adjustLight.cycleMode = RGBVideoProLight.CycleMode.FastCycle;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void hideCycleTimeView() {
        // INVISIBLE keeps the row's space in the layout, so other controls do not shift when the
        // mode changes.
        cycleTimeTV.setVisibility(View.INVISIBLE);
        cycleTimeDownIB.setVisibility(View.INVISIBLE);
        cycleTimeSkBar.setVisibility(View.INVISIBLE);
        cycleTimeUpIB.setVisibility(View.INVISIBLE);
        cycleTimeSkBarBV.setVisibility(View.INVISIBLE);
    }

    private void userDefineModeAction() {
        // Showing the row lets the user set the cycleTime that is sent along with this mode.
        showCycleTimeView();
        adjustLight.cycleMode = RGBVideoProLight.CycleMode.UserDefine;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void showCycleTimeView() {
        cycleTimeTV.setVisibility(View.VISIBLE);
        cycleTimeDownIB.setVisibility(View.VISIBLE);
        cycleTimeSkBar.setVisibility(View.VISIBLE);
        cycleTimeUpIB.setVisibility(View.VISIBLE);
        cycleTimeSkBarBV.setVisibility(View.VISIBLE);
    }

    private void initCycleTime(View rootView) {
        // The background view is looked up first, as hideCycleTimeView at the end of this method
        // also hides it.
        cycleTimeSkBarBV = rootView.findViewById(R.id.frl_cycleTimeSeekBarBackground_view);
        cycleTimeTV = rootView.findViewById(R.id.frl_cycleTime_tv);
        cycleTimeTV.setText(getShowCycleTime());
        cycleTimeDownIB = rootView.findViewById(R.id.frl_cycleTimeDown_ib);
        cycleTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleTimeDownAction();
            }
        });
        cycleTimeUpIB = rootView.findViewById(R.id.frl_cycleTimeUp_ib);
        cycleTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleTimeUpAction();
            }
        });
        cycleTimeSkBar = rootView.findViewById(R.id.frl_cycleTime_sk);
        // Seek bar progress 0..59 maps to cycle time 1..60
        cycleTimeSkBar.setMax(59);
        // Turns the stored cycle time into progress: a cycle time of 1 gives progress 0, and 60
        // gives 59.
        cycleTimeSkBar.setProgress(adjustLight.cycleTime - 1);
        cycleTimeSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above: for example progress 29 gives cycleTime 30, which
                // the label then shows.
                adjustLight.cycleTime = progress + 1;
                cycleTimeTV.setText(getShowCycleTime());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
        // The row belongs to the user-defined mode only, as the mode buttons show and hide it.
        if (adjustLight.cycleMode != RGBVideoProLight.CycleMode.UserDefine) {
            hideCycleTimeView();
        }
    }

    private void cycleTimeDownAction() {
        // The lower bound here is the light's CycleTimeBaseValue and the upper bound in
        // cycleTimeUpAction is CycleTimeMaxValue, while the seek bar keeps its fixed 0..59 range,
        // so progress is always written as cycleTime - 1.
        if (adjustLight.cycleTime > adjustLight.CycleTimeBaseValue) {
            adjustLight.cycleTime--;
            cycleTimeTV.setText(getShowCycleTime());
            // Writing cycleTime - 1 triggers onProgressChanged, which recomputes the same
            // cycleTime from progress + 1.
            cycleTimeSkBar.setProgress(adjustLight.cycleTime - 1);
            adjustLight.sendCycle();
        }
    }

    private void cycleTimeUpAction() {
        // Once cycleTime reaches CycleTimeMaxValue, a press is ignored and no command is sent.
        if (adjustLight.cycleTime < adjustLight.CycleTimeMaxValue) {
            adjustLight.cycleTime++;
            cycleTimeTV.setText(getShowCycleTime());
            cycleTimeSkBar.setProgress(adjustLight.cycleTime - 1);
            adjustLight.sendCycle();
        }
    }

    private String getShowCycleTime() {
        // String.format uses the default locale, so the number may be shown in local digits, for
        // example "<speed label>: 30 <changes_m label>".
        return String.format("%s: %d %s", getString(R.string.speed), adjustLight.cycleTime, getString(R.string.changes_m));
    }

    private void startSendCommand() {
        // All three seek bars share this one singleton timer, and each stops it with stopTimer
        // when the drag ends; the callback reads adjustLight at each tick, so it always sends the
        // latest dragged values.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCycle();
            }
        });
    }
}
