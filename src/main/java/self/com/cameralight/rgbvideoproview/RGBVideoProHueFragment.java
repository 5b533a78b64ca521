/*
 * Builds the HSI page for the selected light and keeps three rows, intensity, hue and saturation,
 * in step with fields of that light object. In each row the down and up buttons step the field by
 * one inside its range and send at once. A drag writes the field and label on every progress
 * change, sends on a repeating LightTimer cycle while the finger is down, and sends once more on
 * release. The preset buttons let the light pick a hue, and the hue row is then read back from it.
 * onCreateView binds every view and the light, so it must run before refreshFragment or any button
 * action.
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

/**
 * HSI controls for the selected light: intensity, hue, saturation and seven preset colours. Every
 * change sends the whole HSI setting with sendHue(). Saturation is shared with the loop page.
 */
public class RGBVideoProHueFragment extends BaseFragment {

    /**
     * Placeholder until onCreateView swaps in the selected light. After that, every edit writes
     * straight into the object ApplicationData holds, not into a copy, so any page reading
     * selectLight sees the same values.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);

    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private TextView hueTV;
    private SeekBar hueSkBar;
    private TextView satTV;
    private SeekBar satSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_video_pro_hue, container, false);
        // The cast throws ClassCastException if the selected light is not an RGBVideoProLight.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;
        // Each init reads the light's current field for its label and bar, so the page opens on
        // the stored values rather than on defaults.
        initBrightness(view);
        initHue(view);
        initSat(view);
        initHueStableColor(view);
        return view;
    }

    /**
     * Intensity and saturation are also set by other pages, so the shown page reads them again.
     */
    @Override
    public void refreshFragment() {
        // Runs only after onCreateView has bound these views. A setProgress that changes the bar
        // also fires its onProgressChanged, which writes the bar's value, clamped to its max, back
        // into the light.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
        hueTV.setText(getShowHueValue());
        hueSkBar.setProgress(adjustLight.hueValue);
        satTV.setText(getShowSatValue());
        satSkBar.setProgress(adjustLight.satValue);
    }

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.frvph_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.frvph_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.frvph_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.frvph_brightness_sk);
        // 100 here and the bound in brightnessUpAction must stay equal, or the buttons and the bar
        // would allow different ranges.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for drags and also for setProgress from the buttons, presets and
                // refreshFragment. It only writes the field and label and never sends, leaving
                // sending to the timer and to onStopTrackingTouch.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts a repeating send with period 0.3 while the finger is down, so the light
                // follows the drag without a frame per progress step.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the cycle first, then send once. The last progress change can come after
                // the last tick, and this final frame leaves the light on the released value.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendHue();
            }
        });
    }

    private void brightnessDownAction() {
        // At 0 a press changes nothing and sends nothing. For example, brightness 1 goes to 0 and
        // is sent, and a further press is ignored.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            // Moving the bar runs its listener, which rewrites the same value and label. The
            // explicit send below is needed because that listener never sends.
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
        hueTV = view.findViewById(R.id.frvph_hue_tv);
        hueTV.setText(getShowHueValue());
        ImageButton hueDown = view.findViewById(R.id.frvph_hueDown_ib);
        hueDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hueDownAction();
            }
        });
        ImageButton hueUp = view.findViewById(R.id.frvph_hueUp_ib);
        hueUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hueUpAction();
            }
        });
        hueSkBar = view.findViewById(R.id.frvph_hue_sk);
        // Max must be set before progress. A ProgressBar starts with max 100 and clamps progress
        // to its max, so a hue of 240 set first would become 100.
        hueSkBar.setMax(adjustLight.MaxHueValue);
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
        if (adjustLight.hueValue > 0) {
            adjustLight.hueValue--;
            hueTV.setText(getShowHueValue());
            hueSkBar.setProgress(adjustLight.hueValue);
            adjustLight.sendHue();
        }
    }

    private void hueUpAction() {
        // The bound is the same MaxHueValue given to the bar, so the button range and the drag
        // range agree.
        if (adjustLight.hueValue < adjustLight.MaxHueValue) {
            adjustLight.hueValue++;
            hueTV.setText(getShowHueValue());
            hueSkBar.setProgress(adjustLight.hueValue);
            adjustLight.sendHue();
        }
    }

    private String getShowHueValue() {
        // For example, hueValue 120 shows the hue string followed by ": 120°".
        return getString(R.string.rgb_video_pro_hue) + ": " + adjustLight.hueValue + "°";
    }

    private void initSat(View view) {
        satTV = view.findViewById(R.id.frvph_sat_tv);
        satTV.setText(getShowSatValue());
        ImageButton satDown = view.findViewById(R.id.frvph_satDown_ib);
        satDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satDownAction();
            }
        });
        ImageButton satUp = view.findViewById(R.id.frvph_satUp_ib);
        satUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satUpAction();
            }
        });
        satSkBar = view.findViewById(R.id.frvph_sat_sk);
        // Same order as the hue bar: max first, so a stored saturation is not cut to the default
        // max.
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
                adjustLight.sendHue();
            }
        });
    }

    private void satDownAction() {
        if (adjustLight.satValue > 0) {
            adjustLight.satValue--;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendHue();
        }
    }

    private void satUpAction() {
        if (adjustLight.satValue < adjustLight.MaxSatValue) {
            adjustLight.satValue++;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendHue();
        }
    }

    private String getShowSatValue() {
        // For example, satValue 40 shows the sat string followed by ": 40%".
        return getString(R.string.sat) + ": " + adjustLight.satValue + "%";
    }

    /**
     * The seven buttons select preset positions 0 to 6 of setHueStableColor, in layout order: red,
     * orange, yellow, green, blue, cyan, magenta.
     */
    private void initHueStableColor(View view) {
        int[] buttonIds = {R.id.frvph_redColor_btn, R.id.frvph_orangeColor_btn,
                R.id.frvph_yellowColor_btn, R.id.frvph_greenColor_btn, R.id.frvph_blueColor_btn,
                R.id.frvph_cyanColor_btn, R.id.frvph_magentaColor_btn};
        for (int i = 0; i < buttonIds.length; i++) {
            // A copy of i for the anonymous listener, which can capture only final locals. Each
            // button keeps its own position, 0 to 6.
            final int position = i;
            Button stableColor = view.findViewById(buttonIds[i]);
            stableColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hueStableColorAction(position);
                }
            });
        }
    }

    private void hueStableColorAction(int position) {
        // The light chooses the new hueValue. The label and bar are then read back from the light,
        // so they show whatever value it picked.
        adjustLight.setHueStableColor(position);
        hueTV.setText(getShowHueValue());
        hueSkBar.setProgress(adjustLight.hueValue);
        // One frame for the preset, sent after the hue row is back in step.
        adjustLight.sendHue();
    }

    /**
     * Shared by the three sliders. Each tick sends the full HSI setting.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // Reads the light's fields when the tick fires, so each frame carries the latest
                // values onProgressChanged has written.
                adjustLight.sendHue();
            }
        });
    }
}
