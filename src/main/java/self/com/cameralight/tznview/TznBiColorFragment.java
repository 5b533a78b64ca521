/*
 * Shows and edits the colour temperature and brightness of the light held in ApplicationData's
 * selectLight, and sends each change to it with sendBiColor. The step buttons move a value by one
 * within its bounds. The seek bars write values as they move, while a LightTimer repeats sends
 * during a drag. Six preset buttons apply a CCT mode. The button and mode handlers change
 * adjustLight's fields before updating labels and bars, so the light object is the one source the
 * controls read from. A broadcast receiver, registered for each new view, copies the light's
 * fields back into the controls after a read request.
 */
package self.com.cameralight.tznview;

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
import self.com.cameralight.R;
import self.com.cameralight.TznLight;
import self.com.cameralight.view.BaseFragment;

public class TznBiColorFragment extends BaseFragment{
    /**
     * Holds a placeholder light until onCreateView replaces it with the selected light. From then
     * on it is the same object as selectLight, so changes made here are visible to any code
     * holding that reference.
     */
    private TznLight adjustLight;
    private TextView cctValueTV;
    private SeekBar cctSkBar;
    private TextView brightnessValuesTV;
    private SeekBar brightnessSkBar;
    /**
     * Kept in a field so that onDestroyView can unregister the same instance that was registered.
     */
    private BroadcastReceiver readBR;
    public TznBiColorFragment() {
        adjustLight = new TznLight(0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tzn_bi_color,container,false);
        // The cast throws ClassCastException if selectLight is not a TznLight. Every init method
        // below reads this object, so it must be assigned first.
        adjustLight = (TznLight) ApplicationData.getSingleton().selectLight;
        // The receiver touches views that the init methods assign below. Registration happens on
        // the main thread and onReceive also runs there, so no broadcast can be handled before
        // onCreateView returns with those views set.
        registerBroadcast();
        initReadButton(view);
        initCct(view);
        initCctMode(view);
        initBrightness(view);
        return view;
    }

    private void registerBroadcast(){
        readBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cctValueTV.setText(getShowCctValue());
                cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);

                brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(requireContext()));
                brightnessSkBar.setProgress(adjustLight.brightness);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.self.cameraLight.readTzn");
        // Paired with unregisterReceiver in onDestroyView, as each new view registers anew.
        requireContext().registerReceiver(readBR,filter);
    }
    private void initReadButton(View view){
        Button readBrightnessBT = view.findViewById(R.id.ftbc_read_btn);
        // The read button is hidden, but keeps its space in the layout, for group control or when
        // meshAddress is 0xFFFF. Otherwise it is shown.
        if(ApplicationData.getSingleton().isGroupLight || adjustLight.meshAddress == 0xFFFF){
            readBrightnessBT.setVisibility(View.INVISIBLE);
        }else {
            readBrightnessBT.setVisibility(View.VISIBLE);
        }
        readBrightnessBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readLight and readInfoState are set before the command goes out, so the shared
                // state already names this light and a brightness request by the time a reply is
                // handled.
                ApplicationData.getSingleton().readLight = adjustLight;
                ApplicationData.getSingleton().readInfoState = ApplicationData.ReadBrightness;
                adjustLight.sendReadBrightnessCommand();
            }
        });
    }
    private void initCct(View view){
        cctValueTV = view.findViewById(R.id.ftbc_cct_tv);
        cctValueTV.setText(getShowCctValue());
        ImageButton cctReduceIB = view.findViewById(R.id.ftbc_cctDown_ib);
        cctReduceIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps are kept within minWarmValue..maxWarmValue. At a bound the press does
                // nothing, and nothing is sent.
                if(adjustLight.currentWarmValue > adjustLight.minWarmValue){
                    adjustLight.currentWarmValue --;
                    cctValueTV.setText(getShowCctValue());
                    cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                    adjustLight.sendBiColor();
                }
            }
        });

        ImageButton cctAddIB = view.findViewById(R.id.ftbc_cctUp_ib);
        cctAddIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adjustLight.currentWarmValue < adjustLight.maxWarmValue){
                    adjustLight.currentWarmValue ++;
                    cctValueTV.setText(getShowCctValue());
                    cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                    adjustLight.sendBiColor();
                }
            }
        });


        cctSkBar = view.findViewById(R.id.ftbc_cct_sk);
        // The bar is zero-based, so its progress is the offset from minWarmValue. For example,
        // with minWarmValue 2 and maxWarmValue 30 the bar runs 0..28, and progress 5 stands for
        // currentWarmValue 7.
        int max = adjustLight.maxWarmValue - adjustLight.minWarmValue;
        cctSkBar.setMax(max);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so setProgress calls from the buttons, presets and
                // receiver also arrive here. They pass currentWarmValue - minWarmValue, so this
                // write-back gives the same value again. No command is sent here; the timer does
                // the sending during a drag.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + progress;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts repeated sends for the length of the drag so the light follows the thumb.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeats first, then sends once more, so the value where the thumb came
                // to rest reaches the light even if no tick ran after the last move.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private String getShowCctValue(){
        // Colour temperature in 100 K steps starting at 3200 K
        int cctValue = adjustLight.BaseWarmValue + adjustLight.currentWarmValue * adjustLight.WarmIntervalValue;
        return getString(R.string.cct) + ": " + cctValue + "K";
    }
    private void initCctMode(View view){

        Button cctOneModeBT = view.findViewById(R.id.ftbc_cctFirstMode_btn);
        cctOneModeBT.setText(adjustLight.getCctModeDescription(0));
        cctOneModeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(0);
            }
        });

        Button cctTwoModeBT = view.findViewById(R.id.ftbc_cctSecondMode_btn);
        cctTwoModeBT.setText(adjustLight.getCctModeDescription(1));
        cctTwoModeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(1);
            }
        });

        Button cctThreeModeBT = view.findViewById(R.id.ftbc_cctThirdMode_btn);
        cctThreeModeBT.setText(adjustLight.getCctModeDescription(2));
        cctThreeModeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(2);
            }
        });

        Button cctFourModeBT = view.findViewById(R.id.ftbc_cctFourthMode_btn);
        cctFourModeBT.setText(adjustLight.getCctModeDescription(3));
        cctFourModeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(3);
            }
        });

        Button cctFiveModeBT = view.findViewById(R.id.ftbc_cctFifthMode_btn);
        cctFiveModeBT.setText(adjustLight.getCctModeDescription(4));
        cctFiveModeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(4);
            }
        });

        Button cctSixModeBT = view.findViewById(R.id.ftbc_cctSixthMode_btn);
        cctSixModeBT.setText(adjustLight.getCctModeDescription(5));
        cctSixModeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(5);
            }
        });
    }

    private void cctModeAction(int index){
        // setCctMode picks the new warm value. The label and bar are refreshed afterwards, so they
        // show whatever value the chosen mode set.
        adjustLight.setCctMode(index);
        adjustLight.sendBiColor();
        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    private void initBrightness(View view){
        brightnessValuesTV = view.findViewById(R.id.ftbc_brightness_tv);
        brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessReduceIB = view.findViewById(R.id.ftbc_brightnessDown_ib);
        brightnessReduceIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brightness is kept within 0..100 by both buttons, matching the bar's max set
                // below.
                if(adjustLight.brightness > 0){
                    adjustLight.brightness --;
                    brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustLight.brightness);
                    adjustLight.sendBiColor();
                }
            }
        });

        ImageButton brightnessAddIB = view.findViewById(R.id.ftbc_brightnessUp_ib);
        brightnessAddIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adjustLight.brightness < 100){
                    adjustLight.brightness ++;
                    brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustLight.brightness);
                    adjustLight.sendBiColor();
                }
            }
        });

        brightnessSkBar = view.findViewById(R.id.ftbc_brightness_sk);
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As with CCT, programmatic setProgress calls also land here. Their progress
                // equals brightness, so the value stays the same.
                adjustLight.brightness = progress;
                brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same release order as the CCT bar: end the repeats, then send the final value
                // once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }
    private void startSendCommand(){
        // The callback reads adjustLight each time it fires, so each tick sends the latest values
        // written by onProgressChanged. One shared timer serves both bars.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBiColor();
            }
        });
    }
    @Override
    public void refreshFragment() {
        // Only the brightness controls are refreshed; the CCT label and bar keep what they last
        // showed.
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessValuesTV.setText(adjustLight.getShowBrightnessValue(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(readBR);
    }
}
