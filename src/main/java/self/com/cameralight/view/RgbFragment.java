/*
 * Lets the user set the red, green and blue levels of the currently selected light and send them
 * to it. onCreateView takes the light from ApplicationData, then wires three identical channel
 * blocks (label, down and up buttons, 0–255 seek bar) and seven preset buttons. Every control
 * writes straight into the light's currentRedValue, currentGreenValue or currentBlueValue field
 * and then calls sendRgb. Dragging a slider also starts a sending callback on the LightTimer
 * singleton, which is stopped when the drag ends. Labels, bars and light fields are kept in step
 * by hand after each change, and refreshFragment repeats that sync without sending anything.
 */
package self.com.cameralight.view;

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
import self.com.cameralight.StickLight;

public class RgbFragment extends BaseFragment {

    //红光
    private TextView redValueTV;
    private SeekBar redSkBar;

    //绿光
    private TextView greenValueTV;
    private SeekBar greenSkBar;

    //蓝光
    private TextView blueValueTV;
    private SeekBar blueSkBar;

    /**
     * Holds a StickLight(0) only until onCreateView assigns the selected light; every handler
     * reads and writes through this field, so the field must be assigned before any listener
     * fires.
     */
    private StickLight adjustStickLight = new StickLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_rgb, container,
                false);

        // The cast requires ApplicationData's selectLight to be a StickLight; only the reference
        // is kept, so each change made on this screen lands on that shared light object.
        adjustStickLight = (StickLight) ApplicationData.getSingleton().selectLight;

        // Label texts and bar positions are read from the light's current values, which is why the
        // light is assigned before these calls.
        initRed(view);
        initGreen(view);
        initBlue(view);
        initStableColor(view);

        return view;
    }

    private void initRed(View view) {
        //红光调节
        redValueTV = view.findViewById(R.id.fr_red_tv);
        redValueTV.setText(getShowRedValue());
        ImageButton rDownIB = view.findViewById(R.id.fr_redDown_ib);

        rDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The down button stops at 0 and the up button at 255, the same range as the bar's
                // max, so a click at a bound changes nothing and sends nothing.
                if (adjustStickLight.currentRedValue > 0) {
                    adjustStickLight.currentRedValue--;
                    redValueTV.setText(getShowRedValue());
                    // setProgress keeps the bar in step with the button; it may also trigger
                    // onProgressChanged below, which only writes the same value back.
                    redSkBar.setProgress(adjustStickLight.currentRedValue);

                    adjustStickLight.sendRgb();
                }
            }
        });
        ImageButton rUpIB = view.findViewById(R.id.fr_redUp_ib);
        rUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentRedValue < 255) {
                    adjustStickLight.currentRedValue++;
                    redValueTV.setText(getShowRedValue());
                    redSkBar.setProgress(adjustStickLight.currentRedValue);

                    adjustStickLight.sendRgb();
                }
            }
        });
        // The button listeners above use redSkBar before this lookup; that works only because they
        // run on a later click, after this line has set the field.
        redSkBar = view.findViewById(R.id.fr_red_sk);
        redSkBar.setMax(255);
        redSkBar.setProgress(adjustStickLight.currentRedValue);
        // A drag is bracketed: onStartTrackingTouch starts timed sends, onProgressChanged only
        // updates the field and label, and onStopTrackingTouch stops the timer and sends once more
        // so the final position reaches the light.
        redSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendRgb();
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                startSendCommand();
            }

            @Override
            public void onProgressChanged(SeekBar arg0,
                                          int progress, boolean arg2) {
                // The from-user flag arg2 is ignored, so setProgress calls from the buttons,
                // presets and refreshFragment also run this assignment.
                adjustStickLight.currentRedValue = progress;
                redValueTV.setText(getShowRedValue());
            }
        });
    }

    /**
     * The label is the string resource followed by ": " and the number, e.g. a red value of 128
     * ends in ": 128".
     */
    private  String getShowRedValue() {
        return getString(R.string.r) + ": " + String.valueOf(adjustStickLight.currentRedValue);
    }

    /**
     * Same wiring as initRed, applied to the green field, label and bar, with the same 0–255
     * bounds.
     */
    private void initGreen(View view) {
        //绿光调节
        greenValueTV = view.findViewById(R.id.fr_green_tv);
        greenValueTV.setText(getShowGreenValue());
        ImageButton gDownIB = view.findViewById(R.id.fr_greenDown_ib);
        gDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentGreenValue > 0) {
                    adjustStickLight.currentGreenValue--;
                    greenValueTV.setText(getShowGreenValue());
                    greenSkBar.setProgress(adjustStickLight.currentGreenValue);

                    adjustStickLight.sendRgb();
                }
            }
        });
        ImageButton gUpIB = view.findViewById(R.id.fr_greenUp_ib);
        gUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentGreenValue < 255) {
                    adjustStickLight.currentGreenValue++;
                    greenValueTV.setText(getShowGreenValue());
                    greenSkBar.setProgress(adjustStickLight.currentGreenValue);

                    adjustStickLight.sendRgb();
                }
            }
        });
        greenSkBar = view.findViewById(R.id.fr_green_sk);
        greenSkBar.setMax(255);
        greenSkBar.setProgress(adjustStickLight.currentGreenValue);
        greenSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendRgb();
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                startSendCommand();
            }

            @Override
            public void onProgressChanged(SeekBar arg0,
                                          int progress, boolean arg2) {
                adjustStickLight.currentGreenValue = progress;
                greenValueTV.setText(getShowGreenValue());
            }
        });
    }

    private  String getShowGreenValue() {
        return getString(R.string.g) + ": " + String.valueOf(adjustStickLight.currentGreenValue);
    }

    /**
     * Same wiring as initRed, applied to the blue field, label and bar, with the same 0–255
     * bounds.
     */
    private void initBlue(View view) {
        //蓝光调节
        blueValueTV = view.findViewById(R.id.fr_blue_tv);
        blueValueTV.setText(getShowBlueValue());
        ImageButton bDownIB = view.findViewById(R.id.fr_blueDown_ib);
        bDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentBlueValue > 0) {
                    adjustStickLight.currentBlueValue--;
                    blueValueTV.setText(getShowBlueValue());
                    blueSkBar.setProgress(adjustStickLight.currentBlueValue);

                    adjustStickLight.sendRgb();
                }
            }
        });
        ImageButton bUpIB = view.findViewById(R.id.fr_blueUp_ib);
        bUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentBlueValue < 255) {
                    adjustStickLight.currentBlueValue++;
                    blueValueTV.setText(getShowBlueValue());
                    blueSkBar.setProgress(adjustStickLight.currentBlueValue);

                    adjustStickLight.sendRgb();
                }
            }
        });
        blueSkBar = view.findViewById(R.id.fr_blue_sk);
        blueSkBar.setMax(255);
        blueSkBar.setProgress(adjustStickLight.currentBlueValue);
        blueSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendRgb();
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                startSendCommand();
            }

            @Override
            public void onProgressChanged(SeekBar arg0,
                                          int progress, boolean arg2) {
                adjustStickLight.currentBlueValue = progress;
                blueValueTV.setText(getShowBlueValue());
            }
        });
    }

    /**
     * Passes the LightTimer singleton a callback that sends the light's current RGB, with 0.3 as
     * the cycleTimer argument; each slider's onStopTrackingTouch ends it with stopTimer.
     * SetFragment's DMX buttons use the same singleton timer.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3,
                new LightTimer.TimerCallback() {
                    @Override
                    public void run() {
                        adjustStickLight.sendRgb();
                    }
                }
        );
    }

    private  String getShowBlueValue() {
        return getString(R.string.b) + ": " + String.valueOf(adjustStickLight.currentBlueValue);
    }

    /**
     * Buttons one to seven map to preset indexes 0 to 6, all routed through rgbStableModeAction.
     */
    private void initStableColor(View view) {
        Button firstBT = view.findViewById(R.id.fr_firstStableColor_btn);
        firstBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(0);
            }
        });
        Button secondBT = view.findViewById(R.id.fr_secondStableColor_btn);
        secondBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(1);
            }
        });
        Button thirdBT = view.findViewById(R.id.fr_thirdStableColor_btn);
        thirdBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(2);
            }
        });
        Button fourthBT = view.findViewById(R.id.fr_fourthStableColor_btn);
        fourthBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(3);
            }
        });
        Button fifthBT = view.findViewById(R.id.fr_fifthStableColor_btn);
        fifthBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(4);
            }
        });
        Button sixthBT = view.findViewById(R.id.fr_sixthStableColor_btn);
        sixthBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(5);
            }
        });
        Button seventhBT = view.findViewById(R.id.fr_seventhStableColor_btn);
        seventhBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(6);
            }
        });
    }

    /**
     * setRgbStableMode sets the light for the given index; all three channels are then re-read
     * from the light into labels and bars before sendRgb, so the screen shows exactly the values
     * that are sent.
     */
    private void rgbStableModeAction(int index) {
        adjustStickLight.setRgbStableMode(index);

        redValueTV.setText(getShowRedValue());
        redSkBar.setProgress(adjustStickLight.currentRedValue);

        greenValueTV.setText(getShowGreenValue());
        greenSkBar.setProgress(adjustStickLight.currentGreenValue);

        blueValueTV.setText(getShowBlueValue());
        blueSkBar.setProgress(adjustStickLight.currentBlueValue);

        adjustStickLight.sendRgb();
    }

    /**
     * Re-syncs every bar and label from the light's fields; unlike the other handlers, nothing is
     * sent to the light here.
     */
    @Override
    public void refreshFragment() {
        redSkBar.setProgress(adjustStickLight.currentRedValue);
        redValueTV.setText(getShowRedValue());

        greenSkBar.setProgress(adjustStickLight.currentGreenValue);
        greenValueTV.setText(getShowGreenValue());

        blueSkBar.setProgress(adjustStickLight.currentBlueValue);
        blueValueTV.setText(getShowBlueValue());
    }
}
