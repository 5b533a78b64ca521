/*
 * Lets the user pick the intensity, a filter brand and a gel position within that brand, all
 * written into the shared selected light. The two brand buttons set the brand outright. The
 * intensity and gel controls pair step buttons with a slider. Slider drags update the field and
 * label on every tick while the single LightTimer repeats sendGel, and release stops the timer and
 * sends once more. Both the brand label and the gel label read gelBrandMode, so a brand change
 * refreshes both before sending.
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
 * GEL controls for the selected light: intensity, the filter brand (Rosco or Lee Filters) and the
 * gel's position in that brand's list. The light holds no filter names, so the page shows the brand
 * and the gel's number. Every change sends sendGel().
 */
public class RGBVideoProGELFragment extends BaseFragment {

    /**
     * sendGel sends a Lee Filters position shifted by 20, so each brand has 20 positions, 0 to 19.
     */
    private static final int MaxGelBrandValue = 19;

    /**
     * onCreateView replaces this with the selected light, so edits here change the object that the
     * other pages read.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);

    /**
     * These are assigned during onCreateView. The click and refresh handlers rely on them being
     * set.
     */
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;
    private TextView gelBrandModeTV;
    private TextView gelBrandTV;
    private SeekBar gelBrandSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_video_pro_gel, container, false);
        // The cast throws ClassCastException if the selected light is not an RGBVideoProLight.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;
        // gelBrandModeAction writes to gelBrandTV, which is only assigned later in initGelBrand.
        // That is fine because the handler runs only on a click, after onCreateView has returned.
        initBrightness(view);
        initGelBrandMode(view);
        initGelBrand(view);
        return view;
    }

    /**
     * Intensity is also set by other pages, so the shown page reads it again.
     */
    @Override
    public void refreshFragment() {
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        // Only intensity is re-read here. The brand and gel are changed only on this page, so its
        // labels already match.
        brightnessSkBar.setProgress(adjustLight.brightness);
    }

    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.frvpg_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDown = view.findViewById(R.id.frvpg_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUp = view.findViewById(R.id.frvpg_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.frvpg_brightness_sk);
        // The 0..100 range matches the clamps in the two intensity step actions.
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic setProgress calls also land here, writing
                // back the value the field already holds.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The light follows the drag through the timer's periodic send.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped before the final send, so no later tick goes out after the
                // release value.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendGel();
            }
        });
    }

    private void brightnessDownAction() {
        // The guard stops intensity at 0 and sends nothing at the bound.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendGel();
        }
    }

    private void brightnessUpAction() {
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendGel();
        }
    }

    private void initGelBrandMode(View view) {
        gelBrandModeTV = view.findViewById(R.id.frvpg_gelBrandMode_tv);
        gelBrandModeTV.setText(getShowGelBrandModeValue());
        Button rosco = view.findViewById(R.id.frvpg_rosco_btn);
        rosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button sets a fixed brand, so pressing the current brand again simply
                // re-sends the same frame.
                gelBrandModeAction(RGBVideoProLight.GelBrandMode.Rosco);
            }
        });
        Button leeFilters = view.findViewById(R.id.frvpg_leeFilters_btn);
        leeFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelBrandModeAction(RGBVideoProLight.GelBrandMode.LeeFilters);
            }
        });
    }

    /**
     * The gel position is kept, so the same number of the other brand is sent.
     */
    private void gelBrandModeAction(RGBVideoProLight.GelBrandMode gelBrandMode) {
        // The mode is set before relabelling, because both label builders read gelBrandMode.
        adjustLight.gelBrandMode = gelBrandMode;
        gelBrandModeTV.setText(getShowGelBrandModeValue());
        gelBrandTV.setText(getShowGelBrandValue());
        adjustLight.sendGel();
    }

    private String getShowGelBrandModeValue() {
        return getString(R.string.rgb_video_pro_gel_brand) + ": " + getGelBrandName();
    }

    private String getGelBrandName() {
        // Any mode other than Rosco shows the Lee Filters name.
        if (adjustLight.gelBrandMode == RGBVideoProLight.GelBrandMode.Rosco) {
            return getString(R.string.rgb_video_pro_rosco);
        }
        return getString(R.string.rgb_video_pro_lee_filters);
    }

    private void initGelBrand(View view) {
        gelBrandTV = view.findViewById(R.id.frvpg_gelBrand_tv);
        gelBrandTV.setText(getShowGelBrandValue());
        ImageButton gelBrandDown = view.findViewById(R.id.frvpg_gelBrandDown_ib);
        gelBrandDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelBrandDownAction();
            }
        });
        ImageButton gelBrandUp = view.findViewById(R.id.frvpg_gelBrandUp_ib);
        gelBrandUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gelBrandUpAction();
            }
        });
        gelBrandSkBar = view.findViewById(R.id.frvpg_gelBrand_sk);
        // A max of 19 gives the slider 20 positions, 0 to 19, the same bound gelBrandUpAction
        // checks.
        gelBrandSkBar.setMax(MaxGelBrandValue);
        gelBrandSkBar.setProgress(adjustLight.gelBrand);
        gelBrandSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the field and the gel label change per tick. The brand label is unaffected.
                adjustLight.gelBrand = progress;
                gelBrandTV.setText(getShowGelBrandValue());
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

    private void gelBrandDownAction() {
        // The guard keeps the position at or above 0, which shows as gel 1.
        if (adjustLight.gelBrand > 0) {
            adjustLight.gelBrand--;
            gelBrandTV.setText(getShowGelBrandValue());
            gelBrandSkBar.setProgress(adjustLight.gelBrand);
            adjustLight.sendGel();
        }
    }

    private void gelBrandUpAction() {
        // The guard stops at 19, shown as gel 20. For example, Lee Filters at 19 shows as "Lee
        // Filters 20".
        if (adjustLight.gelBrand < MaxGelBrandValue) {
            adjustLight.gelBrand++;
            gelBrandTV.setText(getShowGelBrandValue());
            gelBrandSkBar.setProgress(adjustLight.gelBrand);
            adjustLight.sendGel();
        }
    }

    /**
     * Gels are numbered from 1 in the brand's list, so position 14 shows as "Rosco 15".
     */
    private String getShowGelBrandValue() {
        // The brand name comes from getGelBrandName, so the gel label tracks the current brand as
        // well as the position.
        return getString(R.string.rgb_video_pro_gel) + ": " + getGelBrandName() + " "
                + (adjustLight.gelBrand + 1);
    }

    /**
     * Shared by the two sliders. Each tick sends intensity, brand and gel together.
     */
    private void startSendCommand() {
        // The repeating task is ended by stopTimer in either slider's release handler. Each tick
        // rebuilds the frame from the current fields, so the latest brand, gel and intensity
        // always go out together.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendGel();
            }
        });
    }
}
