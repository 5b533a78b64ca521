/*
 * Lets the user set the colour temperature and brightness of the light held in
 * ApplicationData.selectLight, and shows both values. Plus and minus buttons, six preset buttons
 * and two seek bars all edit fields of that one NewOowLight. Each edit then redraws a label and a
 * seek bar and calls sendBiColor. While a seek bar is dragged, a repeating LightTimer keeps
 * sending the current values, and releasing the bar stops the timer and sends once more. A
 * broadcast with action com.self.cameraLight.readNewOow redraws both rows from the light, and the
 * read button asks the light for its brightness.
 */
package self.com.cameralight;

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

import self.com.cameralight.view.BaseFragment;

public class NewOowBiColorFragment extends BaseFragment {

    /**
     * Placeholder until onCreateView replaces it with the selected light. Every handler reads and
     * writes this one object, so its fields are also what any other holder of the same reference
     * sees.
     */
    private NewOowLight adjustLight = new NewOowLight(0);

    private TextView cctValueTV;
    private SeekBar cctSkBar;
    private TextView brightnessValuesTV;
    private SeekBar brightnessSkBar;
    private WaitDialog waitDialog;

    private BroadcastReceiver readBR;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_oow_bi_color, viewGroup, false);

        // The selected light must be a NewOowLight, or this cast throws ClassCastException.
        adjustLight = (NewOowLight) ApplicationData.getSingleton().selectLight;

        registerBroadcast();
        initWaitDialog();
        initReadButton(view);
        initCct(view);
        initCctMode(view);
        initBrightness(view);
        return view;
    }

    private void registerBroadcast() {
        readBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's extras are not read. Both rows are redrawn from the fields already
                // held by adjustLight.
                cctValueTV.setText(getShowCctValue());
                // Seek bar progress is the offset from minWarmValue, so with a min of 0 and a warm
                // value of 22 the bar shows 22 of 37.
                cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);

                brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(requireContext()));
                brightnessSkBar.setProgress(adjustLight.brightness);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.self.cameraLight.readNewOow");
        // Paired with unregisterReceiver in onDestroyView, as each new view registers anew.
        requireContext().registerReceiver(readBR, intentFilter);
    }

    private void initWaitDialog() {
        waitDialog = new WaitDialog(requireContext());
        waitDialog.setTip(getString(R.string.scanning));
    }

    private void initReadButton(View view) {
        Button readBtn = view.findViewById(R.id.fobc_read_btn);
        // The read button is hidden, while keeping its layout space, for a group selection or for
        // a light whose mesh address is 65535.
        if (ApplicationData.getSingleton().isGroupLight || adjustLight.meshAddress == 65535) {
            readBtn.setVisibility(View.INVISIBLE);
        } else {
            readBtn.setVisibility(View.VISIBLE);
        }
        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The light and the kind of read are stored on the shared ApplicationData before
                // the command goes out, so both are already set by the time a reply can arrive.
                ApplicationData.getSingleton().readLight = adjustLight;
                ApplicationData.getSingleton().readInfoState = ApplicationData.ReadBrightness;
                adjustLight.sendReadBrightnessCommand();
            }
        });
    }

    private void initCct(View view) {
        cctValueTV = view.findViewById(R.id.fobc_cct_tv);
        cctValueTV.setText(getShowCctValue());

        ImageButton cctDownIB = view.findViewById(R.id.fobc_cctDown_ib);
        cctDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step buttons clamp to minWarmValue..maxWarmValue. At a limit they do
                // nothing, and they send no command.
                if (adjustLight.currentWarmValue > adjustLight.minWarmValue) {
                    adjustLight.currentWarmValue--;

                    cctValueTV.setText(getShowCctValue());
                    // setProgress also fires onProgressChanged below, which writes minWarmValue
                    // plus the progress back into currentWarmValue. That is the same value just
                    // set.
                    cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                    adjustLight.sendBiColor();
                }
            }
        });

        ImageButton cctUpIB = view.findViewById(R.id.fobc_cctUp_ib);
        cctUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adjustLight.currentWarmValue < adjustLight.maxWarmValue) {
                    adjustLight.currentWarmValue++;

                    cctValueTV.setText(getShowCctValue());
                    cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                    adjustLight.sendBiColor();
                }
            }
        });

        cctSkBar = view.findViewById(R.id.fobc_cct_sk);
        // The bar counts steps from minWarmValue. With the constructor's 0 and 37 it runs 0..37,
        // one step per 100 K.
        int skVal = adjustLight.maxWarmValue - adjustLight.minWarmValue;
        cctSkBar.setMax(skVal);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs for drags and for programmatic setProgress alike. It only updates the field
                // and the label; sending is left to the timer and to onStopTrackingTouch.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + i;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stopping the timer and then sending once makes sure the value at release reaches
                // the light, even if it changed after the last tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private String getShowCctValue() {
        // Kelvin is BaseWarmValue plus 100 per warm step. A warm value of 12 gives 2800 + 12 * 100
        // = 4000K, and the range 0..37 spans 2800K..6500K.
        return getString(R.string.cct) + ": " + (adjustLight.BaseWarmValue + (adjustLight.currentWarmValue * adjustLight.WarmIntervalValue)) +"K";
    }

    private void initCctMode(View view) {
        Button cctFirstModeBtn = view.findViewById(R.id.fobc_cctFirstMode_btn);
        // Each preset button is labelled with the Kelvin of its cctMode entry. With the default
        // table the six buttons read 2800K, 3200K, 4000K, 5000K, 5600K and 6500K.
        cctFirstModeBtn.setText(adjustLight.getCctModeDescription(0));
        cctFirstModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(0);
            }
        });

        Button cctSecondModeBtn = view.findViewById(R.id.fobc_cctSecondMode_btn);
        cctSecondModeBtn.setText(adjustLight.getCctModeDescription(1));
        cctSecondModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(1);
            }
        });

        Button cctThirdModeBtn = view.findViewById(R.id.fobc_cctThirdMode_btn);
        cctThirdModeBtn.setText(adjustLight.getCctModeDescription(2));
        cctThirdModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(2);
            }
        });

        Button cctFourthModeBtn = view.findViewById(R.id.fobc_cctFourthMode_btn);
        cctFourthModeBtn.setText(adjustLight.getCctModeDescription(3));
        cctFourthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(3);
            }
        });

        Button cctFifthModeBtn = view.findViewById(R.id.fobc_cctFifthMode_btn);
        cctFifthModeBtn.setText(adjustLight.getCctModeDescription(4));
        cctFifthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(4);
            }
        });

        Button cctSixthModeBtn = view.findViewById(R.id.fobc_cctSixthMode_btn);
        cctSixthModeBtn.setText(adjustLight.getCctModeDescription(5));
        cctSixthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(5);
            }
        });
    }

    private void cctModeAction(int position) {
        // The preset replaces currentWarmValue outright and is sent at once. The current
        // brightness goes out in the same command.
        adjustLight.setCctMode(position);
        adjustLight.sendBiColor();

        cctValueTV.setText(getShowCctValue());
        // Setting the progress runs onProgressChanged, which recomputes the same warm value and
        // relabels the row again.
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    private void initBrightness(View view) {
        brightnessValuesTV = view.findViewById(R.id.fobc_brightness_tv);
        brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessDownIB = view.findViewById(R.id.fobc_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brightness is a percentage. These checks and the seek bar's max of 100 keep it
                // in 0..100.
                if (adjustLight.brightness > 0) {
                    adjustLight.brightness--;

                    brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustLight.brightness);
                    adjustLight.sendBiColor();
                }
            }
        });

        ImageButton brightnessUpIB = view.findViewById(R.id.fobc_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adjustLight.brightness < 100) {
                    adjustLight.brightness++;

                    brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustLight.brightness);
                    adjustLight.sendBiColor();
                }
            }
        });

        brightnessSkBar = view.findViewById(R.id.fobc_brightness_sk);
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Like the CCT bar, this also runs for programmatic setProgress from the buttons,
                // refreshFragment and the broadcast, and writes back the value they just set.
                adjustLight.brightness = i;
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

    private void startSendCommand() {
        // Starts a repeating timer on the shared LightTimer singleton that sends the light's
        // current values on each tick at the 0.3 interval. Both seek bars start it here, and both
        // end it through stopTimer in onStopTrackingTouch.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBiColor();
            }
        });
    }

    @Override
    public void refreshFragment() {
        // Redraws the brightness row only. The CCT row is redrawn by the broadcast receiver and
        // the CCT handlers.
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(readBR);
    }
}
