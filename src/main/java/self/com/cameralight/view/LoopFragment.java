/*
 * Shows the loop-mode controls for the light selected in ApplicationData and sends every change to
 * it through sendFlashMode. Three switches pick mode 17, 18 or 19, and turning one on turns the
 * other two off. The brightness controls are visible only while one of these modes is active, and
 * only mode 19 enables the buttons that change its own value. Holding a value button or dragging
 * the brightness bar starts a repeating LightTimer, and releasing it stops the timer and sends the
 * command once more. All handlers read and write the one shared adjustStickLight object.
 */
package self.com.cameralight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.StickLight;

public class LoopFragment extends BaseFragment {

    //StickLight
    private StickLight adjustStickLight = new StickLight(0);

    //亮度
    private View brightnessSkBarBkView;
    private SeekBar brightnessSkBar;
    private TextView brightnessValuesTV;
    private ImageButton brightnessDownIB;
    private ImageButton brightnessUpIB;

    //Loop Mode
    private SwitchButton loopFirstModeSB;
    private SwitchButton loopSecondModeSB;
    private SwitchButton loopThirdModeSB;
    private TextView loopThirdModeValueTV;
    private ImageButton loopThirdModeDownIB;
    private ImageButton loopThirdModeUpIB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loop, container, false);

        // The field now points at the shared selected light, so brightness and mode changes made
        // here persist on that object. The cast fails with a ClassCastException if the selected
        // light is not a StickLight.
        adjustStickLight = (StickLight) ApplicationData.getSingleton().selectLight;

        // This must run before initLoopMode, because initLoopMode calls showBrightness or
        // hideBrightness, and those use views that initBrightness looks up.
        initBrightness(rootView);

        initLoopMode(rootView);

        return rootView;
    }

    private void initLoopMode(View view) {
        loopFirstModeSB = view.findViewById(R.id.fl_loopFirstModeSwitch_sb);
        loopSecondModeSB = view.findViewById(R.id.fl_loopSecondModeSwitch_sb);
        loopThirdModeSB = view.findViewById(R.id.fl_loopThirdModeSwitch_sb);
        loopThirdModeDownIB = view.findViewById(R.id.fl_loopThirdModeDown_ib);
        loopThirdModeUpIB = view.findViewById(R.id.fl_loopThirdModeUp_ib);

        // Restores the switch state from the stored mode before any listener is attached, so
        // restoring sends no command. Any other value, such as 0 after a mode was turned off,
        // leaves every switch off and hides brightness.
        if (adjustStickLight.currentLoopMode == 17) {
            loopFirstModeSB.setChecked(true);

            showBrightness();

            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        } else if (adjustStickLight.currentLoopMode == 18) {
            loopSecondModeSB.setChecked(true);

            showBrightness();

            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        } else if (adjustStickLight.currentLoopMode == 19) {
            loopThirdModeSB.setChecked(true);

            showBrightness();

            loopThirdModeDownIB.setEnabled(true);
            loopThirdModeUpIB.setEnabled(true);
        } else {
            hideBrightness();

            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }

        loopFirstModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    loopFirstModeAction(true);
                    showBrightness();
                } else {
                    // Turning a switch off only counts when its mode is the current one. If
                    // unchecking the other switches reports back here with false, currentLoopMode
                    // already holds the new mode, so no off command is sent and brightness stays
                    // visible.
                    if (adjustStickLight.currentLoopMode == 17) {
                        loopFirstModeAction(false);
                        hideBrightness();
                    }
                }
            }
        });
        loopSecondModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    loopSecondModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentLoopMode == 18) {
                        loopSecondModeAction(false);
                        hideBrightness();
                    }
                }
            }
        });

        // The label shows the stored third-mode value with the suffix string from
        // getShowLoopThirdModeValue.
        loopThirdModeValueTV = view.findViewById(R.id.fl_loopThirdModeValue_tv);
        loopThirdModeValueTV.setText(getShowLoopThirdModeValue());

        loopThirdModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    loopThirdModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentLoopMode == 19) {
                        loopThirdModeAction(false);
                        hideBrightness();
                    }
                }
            }
        });
        // Returning true on ACTION_DOWN keeps the later ACTION_UP or ACTION_CANCEL of the same
        // gesture coming to this listener. The value only changes locally while the button is held
        // and is sent once on release.
        loopThirdModeDownIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startLoopThirdModeDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The timer is stopped before the send, so no further tick can change the
                    // value after it has gone out.
                    LightTimer.getSingleton().stopTimer();

                    adjustStickLight.sendFlashMode(19, adjustStickLight.currentLoopThirdModeValue);
                }

                return true;
            }
        });
        loopThirdModeUpIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startLoopThirdModeUp();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    LightTimer.getSingleton().stopTimer();

                    adjustStickLight.sendFlashMode(19, adjustStickLight.currentLoopThirdModeValue);
                }

                return true;
            }
        });
    }

    /**
     * Each 0.5 tick of the repeating timer lowers the value by one, stopping at 2. For example, 4
     * becomes 3 after one tick, then 2, and then stays 2. The label update is posted to the view
     * so the text change runs on its UI thread.
     */
    private void startLoopThirdModeDown() {
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                if (adjustStickLight.currentLoopThirdModeValue > 2) {
                    adjustStickLight.currentLoopThirdModeValue--;
                }

                loopThirdModeValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        loopThirdModeValueTV.setText(getShowLoopThirdModeValue());
                    }
                });
            }
        });
    }
    /**
     * This mirrors startLoopThirdModeDown but raises the value by one per tick, capped at 16. For
     * example, 15 becomes 16 and then stays at 16.
     */
    private void startLoopThirdModeUp() {
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                if (adjustStickLight.currentLoopThirdModeValue < 16) {
                    adjustStickLight.currentLoopThirdModeValue++;
                }

                loopThirdModeValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        loopThirdModeValueTV.setText(getShowLoopThirdModeValue());
                    }
                });
            }
        });
    }

    /**
     * Turning the mode on sends code 17 with the fixed parameter 12. Turning it off sends 17 with
     * 0 and resets currentLoopMode to 0, which the restore step reads as no active mode.
     */
    private void loopFirstModeAction(boolean isOpen) {
        if (isOpen) {
            System.out.println("Loop1模式开");

            adjustStickLight.sendFlashMode(17, 12);
            // The mode is recorded before the other switches are unchecked, so their off-handlers
            // see a different current mode and skip sending.
            adjustStickLight.currentLoopMode = 17;

            loopSecondModeSB.setChecked(false);
            loopThirdModeSB.setChecked(false);

            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        } else {
            System.out.println("Loop1模式关");

            adjustStickLight.sendFlashMode(17, 0);
            adjustStickLight.currentLoopMode = 0;
        }
    }
    /**
     * This works the same way as loopFirstModeAction for code 18, with the fixed parameter 4
     * instead of 12.
     */
    private void loopSecondModeAction(boolean isOpen) {
        if (isOpen) {
            System.out.println("Loop2模式开");

            adjustStickLight.sendFlashMode(18, 4);
            adjustStickLight.currentLoopMode = 18;

            loopFirstModeSB.setChecked(false);
            loopThirdModeSB.setChecked(false);

            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        } else {
            System.out.println("Loop2模式关");

            adjustStickLight.sendFlashMode(18, 0);
            adjustStickLight.currentLoopMode = 0;
        }
    }
    /**
     * Unlike the other two modes, this one sends the adjustable third-mode value as its parameter
     * and enables the up and down buttons.
     */
    private void loopThirdModeAction(boolean isOpen) {
        if (isOpen) {
            System.out.println("Loop3模式开");

            adjustStickLight.sendFlashMode(19, adjustStickLight.currentLoopThirdModeValue);
            adjustStickLight.currentLoopMode = 19;

            loopFirstModeSB.setChecked(false);
            loopSecondModeSB.setChecked(false);

            loopThirdModeDownIB.setEnabled(true);
            loopThirdModeUpIB.setEnabled(true);
        } else {
            System.out.println("Loop3模式关");

            adjustStickLight.sendFlashMode(19, 0);
            adjustStickLight.currentLoopMode = 0;
        }
    }

    /**
     * The five brightness views are always shown or hidden together.
     */
    private void showBrightness() {
        brightnessSkBarBkView.setVisibility(View.VISIBLE);
        brightnessSkBar.setVisibility(View.VISIBLE);
        brightnessValuesTV.setVisibility(View.VISIBLE);
        brightnessDownIB.setVisibility(View.VISIBLE);
        brightnessUpIB.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift when
     * a mode is toggled.
     */
    private void hideBrightness() {
        brightnessSkBarBkView.setVisibility(View.INVISIBLE);
        brightnessSkBar.setVisibility(View.INVISIBLE);
        brightnessValuesTV.setVisibility(View.INVISIBLE);
        brightnessDownIB.setVisibility(View.INVISIBLE);
        brightnessUpIB.setVisibility(View.INVISIBLE);
    }

    /**
     * For example, a value of 5 gives "5" followed by the text of R.string.s.
     */
    private String getShowLoopThirdModeValue() {
        return (adjustStickLight.currentLoopThirdModeValue + getString(R.string.s));
    }

    private void initBrightness(View view) {
        /**  亮度调节 **/
        brightnessSkBarBkView = view.findViewById(R.id.fl_brightnessSeekBarBackground_view);

        //显示亮度
        brightnessValuesTV = view.findViewById(R.id.fl_brightness_tv);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));

        brightnessDownIB = view.findViewById(R.id.fl_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap steps brightness by one within 0 to 100, updates the label and the bar,
                // then resends the active mode command. At 0 the tap does nothing.
                if (adjustStickLight.brightness > 0) {
                    adjustStickLight.brightness--;

                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));

                    brightnessSkBar.setProgress(adjustStickLight.brightness);

                    // If no loop mode is active (currentLoopMode 0), nothing is sent.
                    handleLoopBrightness();
                }
            }
        });

        brightnessUpIB = view.findViewById(R.id.fl_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.brightness < 100) {
                    adjustStickLight.brightness++;

                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));

                    brightnessSkBar.setProgress(adjustStickLight.brightness);

                    handleLoopBrightness();
                }
            }
        });

        //亮度拖动条
        brightnessSkBar = view.findViewById(R.id.fl_brightness_sk);
        // A maximum of 100 matches the 0 to 100 range enforced by the up and down buttons.
        brightnessSkBar.setMax(100);
        // The progress is set before the listener is attached, so this first value does not
        // trigger onProgressChanged.
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for both user drags and setProgress calls from the buttons. It only
                // stores the value and updates the label. Sending is left to the timer and
                // onStopTrackingTouch.
                adjustStickLight.brightness = progress;

                //显示亮度
                brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the bar is being dragged, the active mode command is resent on a 0.3
                // repeating timer, so the light follows the drag.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer stops first, then one final send makes sure the position where the
                // drag ended reaches the light.
                LightTimer.getSingleton().stopTimer();

                handleLoopBrightness();
            }
        });
    }

    /**
     * 定时下发命令
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                handleLoopBrightness();
            }
        });
    }
    /**
     * 调节Loop模式亮度
     */
    private void handleLoopBrightness() {
        // Uses the same parameters as the mode actions: 12 for mode 17, 4 for mode 18, and the
        // adjustable value for mode 19. Any other mode sends nothing.
        if (adjustStickLight.currentLoopMode == 17) {
            adjustStickLight.sendFlashMode(17, 12);
        } else if (adjustStickLight.currentLoopMode == 18) {
            adjustStickLight.sendFlashMode(18, 4);
        } else if (adjustStickLight.currentLoopMode == 19) {
            adjustStickLight.sendFlashMode(19, adjustStickLight.currentLoopThirdModeValue);
        }
    }
}
