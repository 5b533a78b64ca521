/*
 * Drives the HSI page of the selected stick light: intensity, hue and saturation each have step
 * buttons and a seek bar, and seven preset buttons jump the hue. Each handler writes the new value
 * into the shared NewStickLight, updates its label and bar, and sends with sendHue. Clicks send
 * once. A drag starts a repeating timer that resends the whole hue state, and releasing stops it
 * and sends the final value. refreshFragment relies on the widgets onCreateView assigns, so it
 * cannot run before the view exists.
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

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.NewStickLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

/**
 * HSI page of the RGB (II) light: intensity, hue, saturation and seven preset colours, all sent as
 * one hue frame. Each control updates the light's field, its label and its seek bar together.
 */
public class RGBHueFragment extends BaseFragment {

    /**
     * Holds a NewStickLight(0) only until onCreateView swaps in the application's selected light;
     * from then on every change lands in that selected object.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    /**
     * Each label is rebuilt from the light's field rather than from its bar, so label and bar
     * agree whichever of them changed.
     */
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private TextView hueTV;
    private SeekBar hueSkBar;
    private TextView satTV;
    private SeekBar satSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_hue, container, false);
        // The cast throws ClassCastException if the selected light is not a NewStickLight.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        // Each init method fills its label and bar from the light before wiring listeners, and
        // those listeners only fire after the view is returned.
        initBrightness(view);
        initHue(view);
        initSat(view);
        initHueStableColor(view);
        return view;
    }

    /**
     * Intensity is shared with every page and saturation with the loop page, so both are shown
     * again when this page comes back.
     */
    @Override
    public void refreshFragment() {
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
        satTV.setText(getShowSatValue());
        // Setting the bar may fire onProgressChanged, which only stores the same satValue back and
        // redraws the label.
        satSkBar.setProgress(adjustLight.satValue);
    }

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.frh_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.frh_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.frh_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.frh_brightness_sk);
        // Same 0..100 range that brightnessDownAction and brightnessUpAction enforce.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress from the buttons and refreshFragment;
                // those pass the field's own value, so the store changes nothing.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Nothing is sent on touch-down itself; the repeating timer carries the positions
                // until release.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stopping the timer before the last sendHue leaves the released position as the
                // final frame.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendHue();
            }
        });
    }

    private void brightnessDownAction() {
        // At 0 the click does nothing and sends no frame.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendHue();
        }
    }

    private void brightnessUpAction() {
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendHue();
        }
    }

    private void initHue(View view) {
        hueTV = view.findViewById(R.id.frh_hue_tv);
        hueTV.setText(getShowHueValue());
        ImageButton hueDown = view.findViewById(R.id.frh_hueDown_ib);
        hueDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hueDownAction();
            }
        });
        ImageButton hueUp = view.findViewById(R.id.frh_hueUp_ib);
        hueUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hueUpAction();
            }
        });
        hueSkBar = view.findViewById(R.id.frh_hue_sk);
        // Hue runs from 0 to 360 degrees; 0 and 360 are the same red.
        hueSkBar.setMax(360);
        // hueValue is in degrees and is used as progress directly, with no offset.
        hueSkBar.setProgress(adjustLight.hueValue);
        hueSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.hueValue = progress;
                hueTV.setText(getShowHueValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendHue();
            }
        });
    }

    private void hueDownAction() {
        // No wrap-around: stepping down stops at 0 instead of jumping to 360.
        if (adjustLight.hueValue > 0) {
            adjustLight.hueValue--;
            hueTV.setText(getShowHueValue());
            hueSkBar.setProgress(adjustLight.hueValue);
            adjustLight.sendHue();
        }
    }

    private void hueUpAction() {
        // Stepping up likewise stops at 360 instead of wrapping to 0.
        if (adjustLight.hueValue < 360) {
            adjustLight.hueValue++;
            hueTV.setText(getShowHueValue());
            hueSkBar.setProgress(adjustLight.hueValue);
            adjustLight.sendHue();
        }
    }

    private String getShowHueValue() {
        // A hueValue of 120 gives the rgb_hue text followed by ": 120°".
        return getString(R.string.rgb_hue) + ": " + adjustLight.hueValue + "°";
    }

    private void initSat(View view) {
        satTV = view.findViewById(R.id.frh_sat_tv);
        satTV.setText(getShowSatValue());
        ImageButton satDown = view.findViewById(R.id.frh_satDown_ib);
        satDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satDownAction();
            }
        });
        ImageButton satUp = view.findViewById(R.id.frh_satUp_ib);
        satUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satUpAction();
            }
        });
        satSkBar = view.findViewById(R.id.frh_sat_sk);
        // Percent from 0 to 100, the same bounds satDownAction and satUpAction check.
        satSkBar.setMax(100);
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
                adjustLight.sendHue();
            }
        });
    }

    private void satDownAction() {
        // Bounds 0..100 match the bar; a click at either end sends nothing.
        if (adjustLight.satValue > 0) {
            adjustLight.satValue--;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendHue();
        }
    }

    private void satUpAction() {
        if (adjustLight.satValue < 100) {
            adjustLight.satValue++;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendHue();
        }
    }

    private String getShowSatValue() {
        // A satValue of 45 gives the sat text followed by ": 45%".
        return getString(R.string.sat) + ": " + adjustLight.satValue + "%";
    }

    /**
     * The seven preset buttons select positions 0 to 6, in layout order (red, orange, yellow,
     * green, blue, cyan, magenta), as setHueStableColor maps them.
     */
    private void initHueStableColor(View view) {
        // Array order fixes the position each button passes, so reordering these ids changes which
        // preset a button selects.
        int[] presetIds = {R.id.frh_redMode_btn, R.id.frh_orangeMode_btn, R.id.frh_yellowMode_btn,
                R.id.frh_greenMode_btn, R.id.frh_blueMode_btn, R.id.frh_cyanMode_btn, R.id.frh_magentaMode_btn};
        for (int i = 0; i < presetIds.length; i++) {
            // The listener captures this per-pass final copy, so each button keeps its own
            // position rather than the counter's last value.
            final int position = i;
            Button presetBtn = view.findViewById(presetIds[i]);
            presetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hueStableColorAction(position);
                }
            });
        }
    }

    private void hueStableColorAction(int position) {
        // Only the hue row is redrawn afterwards, from whatever hueValue setHueStableColor left;
        // the intensity and saturation rows are not touched here.
        adjustLight.setHueStableColor(position);
        hueTV.setText(getShowHueValue());
        hueSkBar.setProgress(adjustLight.hueValue);
        // A preset sends one frame after the view update, with no timer involved.
        adjustLight.sendHue();
    }

    /**
     * Shared by all three sliders. Each tick sends the full hue state, not just the slider being
     * dragged.
     */
    private void startSendCommand() {
        // Each tick reads the fields at that moment, so whatever onProgressChanged stored last is
        // what the light receives.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendHue();
            }
        });
    }
}
