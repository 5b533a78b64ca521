/*
 * Lets the user set the colour temperature and brightness of the light selected in
 * ApplicationData, and request a brightness read from it. Input comes from step buttons, seek bars
 * and six CCT preset buttons. Every change writes the new value into the shared light object,
 * updates the matching label and bar, and calls sendBiColor. While a seek bar is dragged,
 * LightTimer repeats the send until the thumb is released. A broadcast with the readOow action
 * copies the light's fields back into the views, and the receiver is registered from onCreateView
 * until onDestroyView.
 */
package self.com.cameralight.oowview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import self.com.cameralight.OowLight;
import self.com.cameralight.R;
import self.com.cameralight.WaitDialog;
import self.com.cameralight.view.BaseFragment;

public class OowBiColorFragment extends BaseFragment {
    /**
     * Placeholder until onCreateView replaces it with ApplicationData's selectLight. That light
     * must be an OowLight, or the cast throws.
     */
    private OowLight adjustLight = new OowLight(0);

    private BroadcastReceiver readBR;
    private SeekBar cctSkBar;
    private SeekBar brightnessSkBar;

    private TextView cctValueTV;
    private TextView brightnessValuesTV;

    private WaitDialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_oow_bi_color, container, false);

        adjustLight = (OowLight) ApplicationData.getSingleton().selectLight;
        // The receiver is registered before the views below exist. onReceive runs on the main
        // thread, so it cannot fire until onCreateView has returned and every view it touches is
        // set.
        registerBroadcast();
        initWaitDialog();
        initReadButton(v);
        initCct(v);
        initCctMode(v);
        initBrightness(v);

        return v;
    }

    private void registerBroadcast() {
        readBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cctValueTV.setText(getShowCctValue());
                // Seek bar progress is the offset of currentWarmValue from minWarmValue, the same
                // mapping initCct uses.
                cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(requireContext()));
                brightnessSkBar.setProgress(adjustLight.brightness);
            }
        };
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver, so a finished read must be announced with exactly
        // this string.
        filter.addAction("com.self.cameraLight.readOow");
        requireContext().registerReceiver(readBR, filter);
    }

    private void initWaitDialog() {
        waitDialog = new WaitDialog(requireContext());
        waitDialog.setTip(getString(R.string.scanning));
    }

    private void initReadButton(View v) {
        Button readBtn = v.findViewById(R.id.fobc_read_btn);
        // 65535 is the broadcast address shared by all lights
        if (ApplicationData.getSingleton().isGroupLight || adjustLight.meshAddress == 65535) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            readBtn.setVisibility(View.INVISIBLE);
        } else {
            readBtn.setVisibility(View.VISIBLE);
        }
        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readLight and readInfoState are stored in ApplicationData before the read
                // command is sent.
                ApplicationData.getSingleton().readLight = adjustLight;
                ApplicationData.getSingleton().readInfoState = ApplicationData.ReadBrightness;
                adjustLight.sendReadBrightnessCommand();
            }
        });
    }

    private void initCct(View v) {
        cctValueTV = v.findViewById(R.id.fobc_cct_tv);
        cctValueTV.setText(getShowCctValue());
        ImageButton cctDownBtn = v.findViewById(R.id.fobc_cctDown_ib);
        cctDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one unit at a time within minWarmValue to maxWarmValue; at a bound the tap
                // changes and sends nothing.
                if (adjustLight.currentWarmValue > adjustLight.minWarmValue) {
                    adjustLight.currentWarmValue--;
                    cctValueTV.setText(getShowCctValue());
                    cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                    adjustLight.sendBiColor();
                }
            }
        });
        ImageButton cctUpBtn = v.findViewById(R.id.fobc_cctUp_ib);
        cctUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustLight.currentWarmValue < adjustLight.maxWarmValue) {
                    adjustLight.currentWarmValue++;
                    cctValueTV.setText(getShowCctValue());
                    cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                    adjustLight.sendBiColor();
                }
            }
        });
        cctSkBar = v.findViewById(R.id.fobc_cct_sk);
        // The bar spans 0 to max minus min. For example, with minWarmValue 2 and maxWarmValue 26
        // the bar max is 24, and step 10 shows as progress 8.
        int skWidth = (adjustLight.maxWarmValue - adjustLight.minWarmValue);
        cctSkBar.setMax(skWidth);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for programmatic setProgress calls, since fromUser is not
                // checked. Those calls pass the offset of the current value, so they write back
                // the same step.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + progress;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is dragged, the timer resends the current value at a 0.3
                // interval so the light follows the drag.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stopping the timer first and then sending once more makes sure the value at
                // release reaches the light, even if it changed after the last timer tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private String getShowCctValue() {
        // Converts the step count to kelvin with the light's WarmIntervalValue and BaseWarmValue.
        int cct = adjustLight.currentWarmValue * adjustLight.WarmIntervalValue + adjustLight.BaseWarmValue;
        return getString(R.string.cct) + ": " + cct + "K";
    }

    /**
     * The six buttons map to indices 0 to 5 of the light's preset list, and each label comes from
     * the same index it selects.
     */
    private void initCctMode(View v) {
        Button cctFirstBtn = v.findViewById(R.id.fobc_cctFirstMode_btn);
        cctFirstBtn.setText(adjustLight.getCctModeDescription(0));
        cctFirstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(0);
            }
        });
        Button cctSecondBtn = v.findViewById(R.id.fobc_cctSecondMode_btn);
        cctSecondBtn.setText(adjustLight.getCctModeDescription(1));
        cctSecondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(1);
            }
        });
        Button cctThirdBtn = v.findViewById(R.id.fobc_cctThirdMode_btn);
        cctThirdBtn.setText(adjustLight.getCctModeDescription(2));
        cctThirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(2);
            }
        });
        Button cctFourthBtn = v.findViewById(R.id.fobc_cctFourthMode_btn);
        cctFourthBtn.setText(adjustLight.getCctModeDescription(3));
        cctFourthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(3);
            }
        });
        Button cctFifthBtn = v.findViewById(R.id.fobc_cctFifthMode_btn);
        cctFifthBtn.setText(adjustLight.getCctModeDescription(4));
        cctFifthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(4);
            }
        });
        Button cctSixthBtn = v.findViewById(R.id.fobc_cctSixthMode_btn);
        cctSixthBtn.setText(adjustLight.getCctModeDescription(5));
        cctSixthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(5);
            }
        });
    }

    /**
     * Sends before updating the views. setProgress then fires onProgressChanged, which recomputes
     * the same step from the offset.
     */
    private void cctModeAction(int index) {
        adjustLight.setCctMode(index);
        adjustLight.sendBiColor();
        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    private void initBrightness(View v) {
        brightnessValuesTV = v.findViewById(R.id.fobc_brightness_tv);
        brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        ImageButton brightnessDownBtn = v.findViewById(R.id.fobc_brightnessDown_ib);
        brightnessDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brightness stays within 0 to 100, matching the bar max set below, so the
                // progress and the brightness are the same number.
                if (adjustLight.brightness > 0) {
                    adjustLight.brightness--;
                    brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustLight.brightness);
                    adjustLight.sendBiColor();
                }
            }
        });
        ImageButton brightnessUpBtn = v.findViewById(R.id.fobc_brightnessUp_ib);
        brightnessUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustLight.brightness < 100) {
                    adjustLight.brightness++;
                    brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustLight.brightness);
                    adjustLight.sendBiColor();
                }
            }
        });
        brightnessSkBar = v.findViewById(R.id.fobc_brightness_sk);
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.brightness = progress;
                brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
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

    /**
     * Shared by both seek bars; the timer keeps running until onStopTrackingTouch stops it.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBiColor();
            }
        });
    }

    @Override
    public void refreshFragment() {
        // Only the brightness views are refreshed; the CCT label and bar keep their last values.
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView runs before the fragment detaches, so requireContext still returns the
        // context the receiver was registered on.
        requireContext().unregisterReceiver(readBR);
    }
}
