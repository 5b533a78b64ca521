/*
 * Drives the RGB loop page for the selected stick light: it reads that light from the shared
 * application data, binds intensity, saturation, cycle mode and cycle time controls to its fields,
 * and sends the cycle command after changes. A switch starts or stops the loop and enables or
 * disables the value controls with it, so they only take input while the loop is on. Step buttons
 * move a value by one within its range and send at once. Seek bars update the field and label
 * while dragged, hand sending to a LightTimer callback during the drag, then stop that timer and
 * send once on release.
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
import self.com.cameralight.LightTimer;
import self.com.cameralight.NewStickLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

public class RGBLoopFragment extends BaseFragment {

    /**
     * Replaced in onCreateView by the selected light before any control reads it, so every field
     * write on this page changes that same light object.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    private SeekBar brightnessSkBar;
    private TextView brightnessTV;
    private SeekBar satSkBar;
    private TextView satTV;
    private TextView cycleModeTV;
    private Button slowCycleModeBtn;
    private Button fastCycleModeBtn;
    private Button userDefineModeBtn;
    private TextView cycleTimeTV;
    private SeekBar cycleTimeSkBar;

    private ImageButton brightnessDownIB;
    private ImageButton brightnessUpIB;
    private ImageButton satDownIB;
    private ImageButton satUpIB;
    private ImageButton cycleTimeDownIB;
    private ImageButton cycleTimeUpIB;

    /**
     * Background drawn behind the cycle-time seek bar; shown and hidden together with the rest of
     * the cycle-time row.
     */
    private View cycleTimeSkBarBV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_loop, container, false);
        // The cast throws ClassCastException if the selected light is not a NewStickLight; the
        // whole page depends on it being one.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;

        initCycleStatus(view);
        initBrightness(view);
        initSat(view);
        initCycleMode(view);
        initCycleTime(view);
        // Must run after every init method, since it touches widgets assigned there; the page
        // opens with all value controls disabled to match the switch, which starts unchecked.
        disabledCycle();
        return view;
    }

    /**
     * Intensity is shared with every page and saturation with the HSI page, so both are shown
     * again when this page comes back.
     */
    @Override
    public void refreshFragment() {
        // Callable only after onCreateView has assigned the views; setProgress here also fires the
        // seek bar listeners, which write the same value back to the light without sending
        // anything.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
        satTV.setText(getShowSatValue());
        satSkBar.setProgress(adjustLight.satValue);
    }

    private void initCycleStatus(View view) {
        SwitchButton cycleSwitch = view.findViewById(R.id.frl_loopOnOffSwitch_sb);
        // Set before the listener is attached, so building the page sends neither a start nor a
        // stop command, and the loop always shows as off on open.
        cycleSwitch.setChecked(false);
        cycleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The command goes out before the controls change state; the switch is in neither
                // widget list, so it stays usable to turn the loop back on.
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
     * Enables the same twelve widgets disabledCycle turns off; labels and the cycle-time row's
     * visibility are left alone, so in slow or fast mode that row stays hidden though enabled.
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

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.frl_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        brightnessDownIB = view.findViewById(R.id.frl_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });

        brightnessUpIB = view.findViewById(R.id.frl_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = view.findViewById(R.id.frl_brightness_sk);
        // Intensity runs 0..100, the same bounds the step buttons clamp to.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int brightness, boolean b) {
                // Only the field and label change here, and this also runs when code calls
                // setProgress; nothing is sent, leaving that to the drag timer and the release
                // handler.
                adjustLight.brightness = brightness;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drag's timer is stopped first, then the value the thumb was released at is
                // sent once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
    }

    private void brightnessDownAction() {
        // Keeps intensity at 0 or above; at 0 a press changes and sends nothing. Example: 1
        // becomes 0, label and bar follow, then the cycle command is sent.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCycle();
        }
    }

    private void brightnessUpAction() {
        // Upper bound 100 matches the seek bar max; at 100 the press is ignored.
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCycle();
        }
    }

    private void initSat(View view) {
        satTV = view.findViewById(R.id.frl_sat_tv);
        satTV.setText(getShowSatValue());

        satDownIB = view.findViewById(R.id.frl_satDown_ib);
        satDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satDownAction();
            }
        });

        satUpIB = view.findViewById(R.id.frl_satUp_ib);
        satUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satUpAction();
            }
        });

        satSkBar = view.findViewById(R.id.frl_sat_sk);
        // Saturation uses the same 0..100 range and drag-then-send pattern as intensity.
        satSkBar.setMax(100);
        satSkBar.setProgress(adjustLight.satValue);
        satSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int satValue, boolean b) {
                adjustLight.satValue = satValue;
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
        // At 0 the press is ignored, so saturation never goes negative.
        if (adjustLight.satValue > 0) {
            adjustLight.satValue--;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendCycle();
        }
    }

    private void satUpAction() {
        if (adjustLight.satValue < 100) {
            adjustLight.satValue++;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendCycle();
        }
    }

    private String getShowSatValue() {
        // Builds the label from the localized saturation word; satValue 40 gives that word
        // followed by ": 40%".
        return getString(R.string.sat) + ": " + adjustLight.satValue + "%";
    }

    private void initCycleMode(View view) {
        cycleModeTV = view.findViewById(R.id.frl_cycle_tv);
        // Shows the light's stored mode on open; each mode button updates it after changing the
        // mode.
        cycleModeTV.setText(getShowCycleView());

        slowCycleModeBtn = view.findViewById(R.id.frl_slowCycleMode_btn);
        slowCycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slowCycleModeAction();
            }
        });

        fastCycleModeBtn = view.findViewById(R.id.frl_fastCycleMode_btn);
        fastCycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fastCycleModeAction();
            }
        });

        userDefineModeBtn = view.findViewById(R.id.frl_userDefineMode_btn);
        userDefineModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userDefineModeAction();
            }
        });
    }

    private String getShowCycleView() {
        // A null mode would make this switch throw NullPointerException; any non-null mode outside
        // the three cases falls through to the user-defined label.
        switch (adjustLight.cycleMode) {
            case SlowCycle:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.slow_cycle);
            case FastCycle:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.fast_cycle);
            case UserDefine:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.user_define);
        }
        return getString(R.string.loop_cycle) + ": " + getString(R.string.user_define);
    }

    private void slowCycleModeAction() {
        // cycleTime itself is left as is, so returning to the user-defined mode shows the earlier
        // value.
        hideCycleTimeView();
        adjustLight.cycleMode = NewStickLight.CycleMode.SlowCycle;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void fastCycleModeAction() {
        hideCycleTimeView();
        adjustLight.cycleMode = NewStickLight.CycleMode.FastCycle;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void hideCycleTimeView() {
        // INVISIBLE rather than GONE keeps the row's space in the layout, so nothing around it
        // moves when it appears or disappears.
        cycleTimeTV.setVisibility(View.INVISIBLE);
        cycleTimeDownIB.setVisibility(View.INVISIBLE);
        cycleTimeSkBar.setVisibility(View.INVISIBLE);
        cycleTimeUpIB.setVisibility(View.INVISIBLE);
        cycleTimeSkBarBV.setVisibility(View.INVISIBLE);
    }

    private void userDefineModeAction() {
        showCycleTimeView();
        adjustLight.cycleMode = NewStickLight.CycleMode.UserDefine;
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

    private void initCycleTime(View view) {
        // Every row widget is assigned before hideCycleTimeView runs at the end of this method,
        // which touches all five of them.
        cycleTimeSkBarBV = view.findViewById(R.id.frl_cycleTimeSeekBarBackground_view);
        cycleTimeTV = view.findViewById(R.id.frl_cycleTime_tv);
        cycleTimeTV.setText(getShowCycleTime());

        cycleTimeDownIB = view.findViewById(R.id.frl_cycleTimeDown_ib);
        cycleTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cycleTimeDownAction();
            }
        });

        cycleTimeUpIB = view.findViewById(R.id.frl_cycleTimeUp_ib);
        cycleTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cycleTimeUpAction();
            }
        });

        // Seek bar progress is the cycle time offset by its minimum of 20 (range 20..160)
        cycleTimeSkBar = view.findViewById(R.id.frl_cycleTime_sk);
        cycleTimeSkBar.setMax(140);
        // Example: cycleTime 35 sets progress 15; dragging to the max 140 gives cycleTime 160,
        // shown as 16.0 seconds.
        cycleTimeSkBar.setProgress(adjustLight.cycleTime - 20);
        cycleTimeSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Inverse of the offset above: progress 0 gives cycleTime 20.
                adjustLight.cycleTime = i + 20;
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
        if (adjustLight.cycleMode != NewStickLight.CycleMode.UserDefine) {
            hideCycleTimeView();
        }
    }

    private void cycleTimeDownAction() {
        // Keeps cycleTime within 20..160 like the seek bar; 21 steps to 20 with progress 0, and a
        // further press is ignored.
        if (adjustLight.cycleTime > 20) {
            adjustLight.cycleTime--;
            cycleTimeTV.setText(getShowCycleTime());
            cycleTimeSkBar.setProgress(adjustLight.cycleTime - 20);
            adjustLight.sendCycle();
        }
    }

    private void cycleTimeUpAction() {
        // At 160 the press is ignored, matching progress 140 at the seek bar's max.
        if (adjustLight.cycleTime < 160) {
            adjustLight.cycleTime++;
            cycleTimeTV.setText(getShowCycleTime());
            cycleTimeSkBar.setProgress(adjustLight.cycleTime - 20);
            adjustLight.sendCycle();
        }
    }

    private String getShowCycleTime() {
        // cycleTime counts tenths of a second: 35 becomes 3.5 with one decimal. String.format uses
        // the default locale, so the decimal separator follows the device language.
        return String.format("%s: %.1f %s", getString(R.string.cycle_time), adjustLight.cycleTime / 10.0, getString(R.string.seconds));
    }

    private void startSendCommand() {
        // Shared by all three seek bars: LightTimer gets 0.3 and a callback that sends the light's
        // current cycle command, so values reached mid-drag reach the light without a send on
        // every progress event; each onStopTrackingTouch stops it.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCycle();
            }
        });
    }
}
