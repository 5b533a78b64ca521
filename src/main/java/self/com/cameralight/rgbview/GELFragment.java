/*
 * Drives the gel page of the selected stick light: intensity and gel position each have step
 * buttons and a seek bar, and two buttons pick the brand. Every change is written into the shared
 * NewStickLight and then sent with sendGel. Step and brand buttons send once per click. A slider
 * drag starts a repeating timer that resends the full gel state, and release stops it and sends
 * once more. refreshFragment uses the widgets that onCreateView assigns, so it needs the view to
 * exist first.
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
 * GEL page of the RGB (II) light: intensity, the filter brand (Rosco or Lee Filters) and the
 * filter's position in that brand's list (0..19, shown from 1), all sent as one gel frame.
 */
public class GELFragment extends BaseFragment {

    /**
     * Holds a NewStickLight(0) only until onCreateView replaces it with the application's selected
     * light; every later change writes into that selected object, which is how other pages see the
     * same intensity.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    /**
     * Each label and bar pair is kept as a field so that refreshFragment and the step actions can
     * update both sides together.
     */
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private TextView gelTV;
    private SeekBar gelSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gel, container, false);
        // The cast throws ClassCastException if the selected light is not a NewStickLight.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        initBrightness(view);
        // The brand buttons are wired before initGel assigns gelTV; their listeners can only fire
        // after this method returns, so gelTV is set by the time gelBrandModeAction uses it.
        initGelBrandMode(view);
        initGel(view);
        return view;
    }

    /**
     * Intensity is shared with the other pages, so it is shown again when this page comes back.
     */
    @Override
    public void refreshFragment() {
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessSkBar.setProgress(adjustLight.brightness);
    }

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.fgel_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.fgel_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.fgel_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.fgel_brightness_sk);
        // Matches the 0..100 bounds checked in brightnessDownAction and brightnessUpAction.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for drags and for the step buttons' setProgress calls; for the latter it
                // writes back the value just set, so nothing changes.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Sends nothing itself; the timer's ticks carry each new position to the light
                // while the finger is down.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped before the last send, so the repeating frames end and the
                // release position goes out once more.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendGel();
            }
        });
    }

    private void brightnessDownAction() {
        // Keeps brightness at 0 or above; a click at 0 changes and sends nothing.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendGel();
        }
    }

    private void brightnessUpAction() {
        // Upper bound 100 matches the bar's max; a click at 100 is ignored.
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendGel();
        }
    }

    /**
     * A brand change keeps the position, so the same number of the other brand is sent.
     */
    private void initGelBrandMode(View view) {
        Button roscoBtn = view.findViewById(R.id.fgel_rosco_btn);
        roscoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelBrandModeAction(NewStickLight.GelBrandMode.Rosco);
            }
        });
        Button leeFiltersBtn = view.findViewById(R.id.fgel_leeFilters_btn);
        leeFiltersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelBrandModeAction(NewStickLight.GelBrandMode.LeeFilters);
            }
        });
    }

    private void gelBrandModeAction(NewStickLight.GelBrandMode mode) {
        // Clicking the brand that is already selected still resends the frame.
        adjustLight.gelBrandMode = mode;
        gelTV.setText(getShowGelValue());
        adjustLight.sendGel();
    }

    private void initGel(View view) {
        gelTV = view.findViewById(R.id.fgel_gel_tv);
        gelTV.setText(getShowGelValue());
        ImageButton gelDown = view.findViewById(R.id.fgel_gelDown_ib);
        gelDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelDownAction();
            }
        });
        ImageButton gelUp = view.findViewById(R.id.fgel_gelUp_ib);
        gelUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelUpAction();
            }
        });
        gelSkBar = view.findViewById(R.id.fgel_gel_sk);
        // 20 positions per brand: the Lee Filters ones go out 20 higher (see sendGel).
        gelSkBar.setMax(19);
        // gelBrand holds the 0-based position, so it is used as the progress directly with no
        // offset.
        gelSkBar.setProgress(adjustLight.gelBrand);
        gelSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the field and label follow the drag; sending is left to the timer and the
                // release handler.
                adjustLight.gelBrand = progress;
                gelTV.setText(getShowGelValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendGel();
            }
        });
    }

    private void gelDownAction() {
        // Clamped to 0..19 like the bar, so a click at either end neither changes nor sends
        // anything.
        if (adjustLight.gelBrand > 0) {
            adjustLight.gelBrand--;
            gelTV.setText(getShowGelValue());
            gelSkBar.setProgress(adjustLight.gelBrand);
            adjustLight.sendGel();
        }
    }

    private void gelUpAction() {
        if (adjustLight.gelBrand < 19) {
            adjustLight.gelBrand++;
            gelTV.setText(getShowGelValue());
            gelSkBar.setProgress(adjustLight.gelBrand);
            adjustLight.sendGel();
        }
    }

    /**
     * Position 14 of Rosco reads "Gel: Rosco 15".
     */
    private String getShowGelValue() {
        String brand;
        // Any mode other than Rosco is labelled as Lee Filters.
        if (adjustLight.gelBrandMode == NewStickLight.GelBrandMode.Rosco) {
            brand = getString(R.string.rgb_rosco);
        } else {
            brand = getString(R.string.rgb_lee_filters);
        }
        // Adds 1 because gelBrand is 0-based, so the bar's 0..19 reads as 1..20.
        return getString(R.string.rgb_gel) + ": " + brand + " " + (adjustLight.gelBrand + 1);
    }

    /**
     * Shared by both sliders. Each tick sends the full gel state.
     */
    private void startSendCommand() {
        // Each tick reads the fields at that moment, so whatever onProgressChanged stored last is
        // what goes out.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendGel();
            }
        });
    }
}
