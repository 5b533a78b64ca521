/*
 * Builds three controls (intensity, x and y), each with a label, step buttons and a slider, all
 * writing straight into the shared selected light. onCreateView must assign adjustLight before the
 * init methods run, because they read its fields to fill the labels and set the slider ranges.
 * During a slider drag the field changes on every progress tick, while the single LightTimer
 * repeats sendCie. On release the timer stops and one last frame goes out. The step buttons clamp
 * the value, move the slider to match and send at once.
 */
package self.com.cameralight.rgbvideoproview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.RGBVideoProLight;
import self.com.cameralight.view.BaseFragment;

/**
 * CIE 1931 controls for the selected light: intensity and the x and y chromaticity, each held as
 * thousandths (0..999, shown as 0.000..0.999). Every change sends sendCie().
 */
public class RGBVideoProCIEFragment extends BaseFragment {

    /**
     * onCreateView replaces this with the selected light, so every edit here changes the object
     * that other pages also read and refresh from.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);

    /**
     * These are assigned in the init methods, so refreshFragment and the step actions need
     * onCreateView to have run first.
     */
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private TextView xTV;
    private SeekBar xSkBar;
    private TextView yTV;
    private SeekBar ySkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_video_pro_cie, container, false);
        // The cast throws ClassCastException if the selected light is not an RGBVideoProLight.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;
        // The only ordering need is that adjustLight is already the selected light. The three init
        // methods touch separate views and fields.
        initBrightness(view);
        initX(view);
        initY(view);
        return view;
    }

    /**
     * Intensity is also set by other pages, so the shown page reads it again.
     */
    @Override
    public void refreshFragment() {
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        // If the value differs, setProgress fires onProgressChanged, which writes the same value
        // back and relabels. Nothing is sent from here.
        brightnessSkBar.setProgress(adjustLight.brightness);
    }

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.frvpc_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.frvpc_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.frvpc_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.frvpc_brightness_sk);
        // The 0..100 range matches the clamps in brightnessDownAction and brightnessUpAction.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls from the buttons or refreshFragment
                // also pass through here. The write is harmless then, because the field already
                // holds that value.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The light follows the drag by the timer's periodic send, not by a send on every
                // progress tick.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped first and then one frame is sent, so the value at release
                // is the last one the light receives, even if it moved after the final tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCie();
            }
        });
    }

    private void brightnessDownAction() {
        // The guard keeps intensity at or above 0. At 0 a press changes nothing and sends nothing.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCie();
        }
    }

    private void brightnessUpAction() {
        // The guard keeps intensity at or below the slider's max of 100.
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCie();
        }
    }

    private void initX(View view) {
        xTV = view.findViewById(R.id.frvpc_x_tv);
        xTV.setText(getShowXValue());
        ImageButton xDown = view.findViewById(R.id.frvpc_xDown_ib);
        xDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xDownAction();
            }
        });
        ImageButton xUp = view.findViewById(R.id.frvpc_xUp_ib);
        xUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xUpAction();
            }
        });
        xSkBar = view.findViewById(R.id.frvpc_x_sk);
        // MaxXValue is the same bound that xUpAction checks, so the slider and the buttons share
        // one range.
        xSkBar.setMax(adjustLight.MaxXValue);
        xSkBar.setProgress(adjustLight.xValue);
        xSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.xValue = progress;
                xTV.setText(getShowXValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCie();
            }
        });
    }

    private void xDownAction() {
        // The lower bound is 0, shown as 0.000.
        if (adjustLight.xValue > 0) {
            adjustLight.xValue--;
            xTV.setText(getShowXValue());
            xSkBar.setProgress(adjustLight.xValue);
            adjustLight.sendCie();
        }
    }

    private void xUpAction() {
        if (adjustLight.xValue < adjustLight.MaxXValue) {
            adjustLight.xValue++;
            xTV.setText(getShowXValue());
            xSkBar.setProgress(adjustLight.xValue);
            adjustLight.sendCie();
        }
    }

    /**
     * For example, xValue 313 gives 313 / 1000.0 = 0.313, formatted as the x label followed by ":
     * 0.313". Without a Locale argument, %.3f uses the default locale, so some devices show a
     * comma as the decimal mark.
     */
    private String getShowXValue() {
        return String.format("%s: %.3f", getString(R.string.rgb_video_pro_cie_x),
                adjustLight.xValue / 1000.0);
    }

    private void initY(View view) {
        yTV = view.findViewById(R.id.frvpc_y_tv);
        yTV.setText(getShowYValue());
        ImageButton yDown = view.findViewById(R.id.frvpc_yDown_ib);
        yDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yDownAction();
            }
        });
        ImageButton yUp = view.findViewById(R.id.frvpc_yUp_ib);
        yUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yUpAction();
            }
        });
        ySkBar = view.findViewById(R.id.frvpc_y_sk);
        // MaxYValue also bounds yUpAction, so the slider and the buttons stay in step.
        ySkBar.setMax(adjustLight.MaxYValue);
        ySkBar.setProgress(adjustLight.yValue);
        ySkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As with x, only the field and the label change here. Sending is left to the
                // timer and to the release.
                adjustLight.yValue = progress;
                yTV.setText(getShowYValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCie();
            }
        });
    }

    private void yDownAction() {
        if (adjustLight.yValue > 0) {
            adjustLight.yValue--;
            yTV.setText(getShowYValue());
            ySkBar.setProgress(adjustLight.yValue);
            adjustLight.sendCie();
        }
    }

    private void yUpAction() {
        if (adjustLight.yValue < adjustLight.MaxYValue) {
            adjustLight.yValue++;
            yTV.setText(getShowYValue());
            ySkBar.setProgress(adjustLight.yValue);
            adjustLight.sendCie();
        }
    }

    /**
     * For example, yValue 329 shows as the y label followed by ": 0.329".
     */
    private String getShowYValue() {
        return String.format("%s: %.3f", getString(R.string.rgb_video_pro_cie_y),
                adjustLight.yValue / 1000.0);
    }

    /**
     * Shared by the three sliders. Each tick sends intensity, x and y together.
     */
    private void startSendCommand() {
        // The repeating task is replaced only by the next cycleTimer call or ended by stopTimer in
        // the slider's release handler. The frame reads all three fields at each tick, so it
        // always carries their current values.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCie();
            }
        });
    }
}
