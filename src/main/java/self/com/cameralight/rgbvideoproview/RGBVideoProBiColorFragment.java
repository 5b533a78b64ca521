/*
 * Drives the bi-color page for the currently selected light: colour temperature, green-magenta and
 * intensity each have a label, a seek bar and down/up buttons, and six more buttons apply CCT
 * presets. Every control writes into the one light object taken from ApplicationData in
 * onCreateView and sends the whole state with sendBiColor. Step buttons clamp, update label and
 * bar, and send once per click; a dragged bar sends repeatedly on a LightTimer cycle from touch
 * start and once more on release after the timer stops. refreshFragment re-reads intensity for
 * values changed elsewhere.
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

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.RGBVideoProLight;
import self.com.cameralight.view.BaseFragment;

public class RGBVideoProBiColorFragment extends BaseFragment {

    /**
     * Replaced by the selected light in onCreateView; the cast fails with ClassCastException if
     * that light is another type.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);

    private TextView cctValueTV;
    private SeekBar cctSkBar;
    private TextView gmTV;
    private SeekBar gmSkBar;
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_bi_color, container, false);
        // Must come before the init calls, because each reads its starting values from this light.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;
        initCct(view);
        initCctMode(view);
        initGM(view);
        initBrightness(view);
        return view;
    }

    /**
     * Intensity is also set by other pages, so the shown page reads it again.
     */
    @Override
    public void refreshFragment() {
        // setProgress also triggers the brightness listener, which writes the same value back and
        // redraws the label.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
    }

    private void initCct(final View view) {
        cctValueTV = view.findViewById(R.id.frbc_cct_tv);
        cctValueTV.setText(getShowCctValue());
        ImageButton cctReduce = view.findViewById(R.id.frbc_cctDown_ib);
        cctReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctDownAction();
            }
        });
        ImageButton cctInc = view.findViewById(R.id.frbc_cctUp_ib);
        cctInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctUpAction();
            }
        });
        cctSkBar = view.findViewById(R.id.frbc_cct_sk);
        // The bar runs from 0 to maxWarmValue minus minWarmValue and its progress is the offset
        // from minWarmValue; with bounds of 10 and 40 and a current value of 25, the bar has max
        // 30 and progress 15.
        int max = adjustLight.maxWarmValue - adjustLight.minWarmValue;
        cctSkBar.setMax(max);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress calls made by the step and preset
                // actions also land here; they write back the same value, leaving the state
                // unchanged.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + progress;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts periodic sends so the light follows the drag live, since
                // onProgressChanged itself sends nothing.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the periodic sends and then sends once, so the released position reaches
                // the light even if it moved after the last tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private void cctDownAction() {
        // Only steps while above the minimum, so a click at the bound changes nothing and sends
        // nothing.
        if (adjustLight.currentWarmValue > adjustLight.minWarmValue) {
            adjustLight.currentWarmValue--;
            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
            adjustLight.sendBiColor();
        }
    }

    private void cctUpAction() {
        // Upper bound check; the bar progress is re-derived as an offset from minWarmValue to stay
        // in step with the label.
        if (adjustLight.currentWarmValue < adjustLight.maxWarmValue) {
            adjustLight.currentWarmValue++;
            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
            adjustLight.sendBiColor();
        }
    }

    private void initCctMode(final View view) {
        Button cctFirstMode = view.findViewById(R.id.frbc_cctFirstMode_btn);
        cctFirstMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(0);
            }
        });
        Button cctSecondMode = view.findViewById(R.id.frbc_cctSecondMode_btn);
        cctSecondMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(1);
            }
        });
        Button cctThirdMode = view.findViewById(R.id.frbc_cctThirdMode_btn);
        cctThirdMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(2);
            }
        });
        Button cctFourthMode = view.findViewById(R.id.frbc_cctFourthMode_btn);
        cctFourthMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(3);
            }
        });
        Button cctFifthMode = view.findViewById(R.id.frbc_cctFifthMode_btn);
        cctFifthMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(4);
            }
        });
        Button cctSixthMode = view.findViewById(R.id.frbc_cctSixthMode_btn);
        cctSixthMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(5);
            }
        });
    }

    /**
     * The label and bar are refreshed from currentWarmValue after setCctMode and the send, so they
     * show whatever value the light object holds for preset index 0 to 5.
     */
    private void cctModeAction(int index) {
        adjustLight.setCctMode(index);
        adjustLight.sendBiColor();
        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    private String getShowCctValue() {
        // Each warm step is 25 K
        int cctValue = adjustLight.currentWarmValue * adjustLight.NewWarmIntervalValue;
        return getString(R.string.cct) + ": " + cctValue + "K";
    }

    private void initGM(final View view) {
        gmTV = view.findViewById(R.id.frbc_gm_tv);
        gmTV.setText(getShowGMValue());
        ImageButton gmDown = view.findViewById(R.id.frbc_gmDown_ib);
        gmDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gmDownAction();
            }
        });
        ImageButton gmUp = view.findViewById(R.id.frbc_gmUp_ib);
        gmUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gmUpAction();
            }
        });
        gmSkBar = view.findViewById(R.id.frbc_gm_sk);
        // Unlike the CCT bar, the GM bar needs no offset: progress equals gmValue directly, from 0
        // to MaxGMValue.
        gmSkBar.setMax(adjustLight.MaxGMValue);
        gmSkBar.setProgress(adjustLight.gmValue);
        gmSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.gmValue = progress;
                gmTV.setText(getShowGMValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private void gmDownAction() {
        // Lower bound is 0, matching the bar's minimum, so gmValue and progress stay equal.
        if (adjustLight.gmValue > 0) {
            adjustLight.gmValue--;
            gmTV.setText(getShowGMValue());
            gmSkBar.setProgress(adjustLight.gmValue);
            adjustLight.sendBiColor();
        }
    }

    private void gmUpAction() {
        if (adjustLight.gmValue < adjustLight.MaxGMValue) {
            adjustLight.gmValue++;
            gmTV.setText(getShowGMValue());
            gmSkBar.setProgress(adjustLight.gmValue);
            adjustLight.sendBiColor();
        }
    }

    private String getShowGMValue() {
        // Maps 0..200 to -1.00..+1.00
        double gmPro = adjustLight.gmValue * 0.01 + -1.0;
        return String.format("%s: %.2f", getString(R.string.gm_pro), gmPro);
    }

    private void initBrightness(final View view) {
        brightnessTV = view.findViewById(R.id.frbc_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.frbc_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.frbc_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.frbc_brightness_sk);
        // Intensity uses a fixed 0 to 100 range, and the step buttons below clamp to the same
        // bounds.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.brightness = progress;
                // The label text comes from the light object with the fragment's context, so its
                // wording is decided by getShowBrightnessValue.
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private void brightnessDownAction() {
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendBiColor();
        }
    }

    private void brightnessUpAction() {
        // 100 matches the bar maximum set in initBrightness; changing one without the other would
        // let the button and bar disagree.
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendBiColor();
        }
    }

    private void startSendCommand() {
        // Shared by all three bars; each tick sends the full bi-color state, so the bar being
        // dragged is sent together with the others' current values.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBiColor();
            }
        });
    }
}
