/*
 * Builds the CIE page for the selected light and binds three rows, intensity, x and y, to fields
 * of that light object. Buttons step a field by one inside its range and send a CIE frame at once.
 * A drag writes the field and label on each change, sends on a LightTimer cycle while held, and
 * sends once more on release. refreshFragment updates only the intensity row, so the x and y rows
 * change only through this page's own controls or when the view is built.
 */
package self.com.cameralight.rgbview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.NewStickLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

/**
 * CIE page of the RGB (II) light: intensity and the x/y chromaticity (0..999 each, thousandths of
 * the CIE 1931 coordinates), all sent as one CIE frame. Each control updates the light's field,
 * its label and its seek bar together.
 */
public class CIEFragment extends BaseFragment {

    /**
     * Placeholder until onCreateView assigns the selected light. After that, edits change that
     * shared object itself.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private TextView xTV;
    private SeekBar xSkBar;
    private TextView yTV;
    private SeekBar ySkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cie, container, false);
        // The cast throws ClassCastException if the selected light is not a NewStickLight.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        initBrightness(view);
        initX(view);
        initY(view);
        return view;
    }

    /**
     * Intensity is shared with the other pages, so it is shown again when this page comes back.
     */
    @Override
    public void refreshFragment() {
        // Valid only after onCreateView has bound the views. A setProgress that changes the bar
        // also runs its listener, which writes the bar's value back into brightness.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
    }

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.fcie_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.fcie_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.fcie_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.fcie_brightness_sk);
        // 100 here must match the bound in brightnessUpAction.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the field and label only; frames come from the cycle, the release handler
                // and the buttons.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts repeating sends with period 0.3 while the finger is down.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop, then send once, so the light ends on the released value even if it moved
                // after the last tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCie();
            }
        });
    }

    private void brightnessDownAction() {
        // At 0 a press does nothing and sends no frame.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            // Moving the bar runs its listener, which rewrites the same value. The send below is
            // the only frame for this press.
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCie();
        }
    }

    private void brightnessUpAction() {
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCie();
        }
    }

    private void initX(View view) {
        xTV = view.findViewById(R.id.fcie_x_tv);
        xTV.setText(getShowXValue());
        ImageButton xDown = view.findViewById(R.id.fcie_xDown_ib);
        xDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xDownAction();
            }
        });
        ImageButton xUp = view.findViewById(R.id.fcie_xUp_ib);
        xUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xUpAction();
            }
        });
        xSkBar = view.findViewById(R.id.fcie_x_sk);
        // 999 is the top of the x range and is repeated in xUpAction. It is set before setProgress
        // because a bar's default max of 100 would clamp a stored 313 to 100.
        xSkBar.setMax(999);
        xSkBar.setProgress(adjustLight.xValue);
        xSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is stored as it is, in thousandths; only the label divides by
                // 1000.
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
        if (adjustLight.xValue > 0) {
            adjustLight.xValue--;
            xTV.setText(getShowXValue());
            xSkBar.setProgress(adjustLight.xValue);
            adjustLight.sendCie();
        }
    }

    private void xUpAction() {
        // For example, x at 998 becomes 999 and is sent, and further presses are ignored.
        if (adjustLight.xValue < 999) {
            adjustLight.xValue++;
            xTV.setText(getShowXValue());
            xSkBar.setProgress(adjustLight.xValue);
            adjustLight.sendCie();
        }
    }

    private void initY(View view) {
        yTV = view.findViewById(R.id.fcie_y_tv);
        yTV.setText(getShowYValue());
        ImageButton yDown = view.findViewById(R.id.fcie_yDown_ib);
        yDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yDownAction();
            }
        });
        ImageButton yUp = view.findViewById(R.id.fcie_yUp_ib);
        yUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yUpAction();
            }
        });
        ySkBar = view.findViewById(R.id.fcie_y_sk);
        // Same range and ordering as x: max 999 first, then the stored y.
        ySkBar.setMax(999);
        ySkBar.setProgress(adjustLight.yValue);
        ySkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
        // The bound must stay equal to the bar's max of 999.
        if (adjustLight.yValue < 999) {
            adjustLight.yValue++;
            yTV.setText(getShowYValue());
            ySkBar.setProgress(adjustLight.yValue);
            adjustLight.sendCie();
        }
    }

    /**
     * Shown as the coordinate, so 274 reads 0.274. String.format uses the default locale, so the
     * decimal separator can be a comma.
     */
    private String getShowXValue() {
        return String.format("%s: %.3f", getString(R.string.rgb_cie_x), adjustLight.xValue / 1000.0);
    }

    private String getShowYValue() {
        // Same format as x, so 329 shows 0.329.
        return String.format("%s: %.3f", getString(R.string.rgb_cie_y), adjustLight.yValue / 1000.0);
    }

    /**
     * Shared by all three sliders. Each tick sends the full CIE state, not just the slider being
     * dragged.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // Reads brightness, x and y when the tick fires, so each frame carries the latest
                // dragged value.
                adjustLight.sendCie();
            }
        });
    }
}
