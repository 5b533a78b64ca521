/*
 * An Android fragment screen that controls the flash modes and brightness of the selected stick
 * light. When its view is created it takes the light from ApplicationData's selected entry. It
 * restores the checked mode switch and the visible or enabled controls from that light's
 * currentFlashMode, and only then attaches the listeners. The six mode switches form an exclusive
 * group: turning one on sends its command, records the mode on the light, unchecks the others and
 * enables only that mode's extra buttons. Turning off the active switch sends a zero-valued
 * command and sets the mode to 0. Held buttons and seek-bar drags use the shared LightTimer to
 * repeat work until release, and then send the final value once.
 */
package self.com.cameralight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import java.text.DecimalFormat;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.StickLight;

public class FlashFragment extends BaseFragment {

    /**
     * This starting object is replaced in onCreateView. After that, every handler reads and writes
     * the object held in ApplicationData, so brightness and mode changes made here land on that
     * same light.
     */
    private StickLight adjustStickLight = new StickLight(0);

    //调整亮度
    private TextView brightnessValuesTV;
    private SeekBar brightnessSkBar;
    private ImageButton brightnessDownIB;
    private ImageButton brightnessUpIB;
    private View brightnessSkBarBkView;

    //闪光模式
    private SwitchButton flashFirstModeSB;
    private SwitchButton flashSecondModeSB;
    private SwitchButton flashThirdModeSB;
    private SwitchButton sosModeSB;
    private ImageButton flashThirdModeUpIB;
    private ImageButton flashThirdModeDownIB;

    //photo lighting
    private SwitchButton lmFirstModeSB;
    private SwitchButton lmSecondModeSB;
    private Button lmFirstStartBtn;
    private Button lmSecondStartBtn;

    private TextView flashThirdModeValueTV;
    /**
     * Set on each ACTION_DOWN of either third-mode step button. The timer callbacks compare it
     * with the current time to switch from 1-step to 10-step ticks once the press has lasted over
     * 3000 ms.
     */
    private long longPressTimeStamp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_flash, container, false);

        // This cast throws ClassCastException if the selected light is not a StickLight. It must
        // run before the two init calls, because both read the light's brightness and mode.
        adjustStickLight = (StickLight) ApplicationData.getSingleton().selectLight;

        // initBrightness must run first, because initFlashMode calls showBrightness or
        // hideBrightness, and those touch the brightness views that are found here.
        initBrightness(rootView);
        initFlashMode(rootView);

        return rootView;
    }

    /**
     * Binds the brightness label, the step buttons and the seek bar to
     * adjustStickLight.brightness. The buttons and the bar keep the value within 0..100.
     */
    private void initBrightness(View rootView) {

        brightnessSkBarBkView = rootView.findViewById(R.id.ff_brightnessSeekBarBackground_view);

        brightnessValuesTV = rootView.findViewById(R.id.ff_brightness_tv);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
        brightnessDownIB = rootView.findViewById(R.id.ff_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps by 1 without going below 0. setProgress also fires the bar's
                // onProgressChanged, which writes the same value back and relabels. One command is
                // then sent for the current mode.
                if (adjustStickLight.brightness > 0) {
                    adjustStickLight.brightness -= 1;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    handleFlashBrightness();
                }
            }
        });
        brightnessUpIB = rootView.findViewById(R.id.ff_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the down button, with a ceiling of 100 to match the seek bar's max.
                if (adjustStickLight.brightness < 100) {
                    adjustStickLight.brightness += 1;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    handleFlashBrightness();
                }
            }
        });
        // The bar is found after the button listeners are created. That is fine because those
        // listeners only run on later clicks.
        brightnessSkBar = rootView.findViewById(R.id.ff_brightness_sk);
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic setProgress calls from the buttons or
                // refreshFragment also write brightness. No command is sent from here; during a
                // drag the timer does the sending.
                adjustStickLight.brightness = progress;
                brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
            }

            // Pressing the bar starts a repeating timer with period argument 0.3 that resends the
            // current mode's command, so the light follows the drag while it is in progress.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //down
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //up
                LightTimer.getSingleton().stopTimer();
                // The timer is stopped first and then one last command is sent. This ensures the
                // final bar position reaches the light even if the release fell between ticks.
                handleFlashBrightness();
            }
        });
    }

    /**
     * Uses the same LightTimer singleton as the third-mode step buttons, and each release path
     * stops it through stopTimer.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                handleFlashBrightness();
            }
        });
    }

    /**
     * Does not pass the brightness itself; it resends the command pair that the active mode's
     * switch sends when turned on. Mode 0 or any other value sends nothing.
     */
    private void handleFlashBrightness() {
        if (adjustStickLight.currentFlashMode == 12) {
            adjustStickLight.sendFlashMode(12, 25);
        } else if (adjustStickLight.currentFlashMode == 13) {
            adjustStickLight.sendFlashMode(13, 100);
        } else if (adjustStickLight.currentFlashMode == 50) {
            // Encodes value + 2048 as a high byte and a low byte. For example, 150 gives 2198 =
            // 0x0896, so the pair is (8, 150); 600 gives 2648 = 0x0A58, so the pair is (10, 88).
            int param1 = (0xFF00 & (adjustStickLight.currentFlashThirdModeValue + 2048)) >> 8;
            int param2 = 0xFF & (adjustStickLight.currentFlashThirdModeValue + 2048);
            adjustStickLight.sendFlashMode(param1, param2);
        } else if (adjustStickLight.currentFlashMode == 14) {
            adjustStickLight.sendFlashMode(14, 1);
        } else if (adjustStickLight.currentFlashMode == 15) {
            adjustStickLight.sendFlashMode(15, 1);
        } else if (adjustStickLight.currentFlashMode == 16) {
            adjustStickLight.sendFlashMode(16, 1);
        }
    }

    /**
     * Binds the six mode switches, the third-mode step buttons and the two start buttons, restores
     * their state and then attaches their listeners.
     */
    private void initFlashMode(View rootView) {
        flashFirstModeSB = rootView.findViewById(R.id.ff_flashFirstModeSwitch_sb);
        flashSecondModeSB = rootView.findViewById(R.id.ff_flashSecondModeSwitch_sb);
        flashThirdModeSB = rootView.findViewById(R.id.ff_flashThirdModeSwitch_sb);
        sosModeSB = rootView.findViewById(R.id.ff_sosModeSwitch_sb);
        lmFirstModeSB = rootView.findViewById(R.id.ff_lmFirstModeSwitch_sb);
        lmSecondModeSB = rootView.findViewById(R.id.ff_lmSecondModeSwitch_sb);

        flashThirdModeDownIB = rootView.findViewById(R.id.ff_flashThirdModeDown_ib);
        flashThirdModeUpIB = rootView.findViewById(R.id.ff_flashThirdModeUp_ib);
        lmFirstStartBtn = rootView.findViewById(R.id.ff_lmFirstModeStart_btn);
        lmSecondStartBtn = rootView.findViewById(R.id.ff_lmSecondModeStart_btn);

        //初始化
        if (adjustStickLight.currentFlashMode == 12) {
            // The branches run before any listener is attached below, so these setChecked calls
            // restore the UI without sending any mode command to the light.
            flashFirstModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else if (adjustStickLight.currentFlashMode == 13) {
            flashSecondModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else if (adjustStickLight.currentFlashMode == 50) {
            flashThirdModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(true);
            flashThirdModeUpIB.setEnabled(true);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else if (adjustStickLight.currentFlashMode == 14) {
            sosModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else if (adjustStickLight.currentFlashMode == 15) {
            lmFirstModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(true);
            lmSecondStartBtn.setEnabled(false);
        } else if (adjustStickLight.currentFlashMode == 16) {
            lmSecondModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(true);
        } else {
            // Any other mode value, such as 0 after a switch-off, checks no switch, hides the
            // brightness controls and disables every extra button.
            hideBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }


        // The off branch acts only when this switch's mode is current. Each action method stores
        // its new mode before unchecking the other switches. So if that programmatic uncheck
        // reaches this listener, the guard fails and no off command follows the new mode.
        flashFirstModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    flashFirstModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentFlashMode == 12) {
                        flashFirstModeAction(false);
                        hideBrightness();
                    }

                }
            }
        });

        flashSecondModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked) {
                    flashSecondModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentFlashMode == 13) {
                        flashSecondModeAction(false);
                        hideBrightness();
                    }

                }
            }
        });

        // The label shows currentFlashThirdModeValue as seconds through
        // getShowFlashThirdModeValue. Only the step-button timers update it afterwards.
        flashThirdModeValueTV = rootView.findViewById(R.id.ff_flashThirdModeValue_tv);
        flashThirdModeValueTV.setText(getShowFlashThirdModeValue());
        flashThirdModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    flashThirdModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentFlashMode == 50) {
                        flashThirdModeAction(false);
                        hideBrightness();
                    }

                }
            }
        });

        // A touch listener is used so the hold can be tracked. ACTION_DOWN stamps the time and
        // starts repeated decrements that only update the label. ACTION_UP or ACTION_CANCEL stops
        // the timer and sends the final value once. Returning true consumes every event, so the
        // button's own click handling does not run.
        flashThirdModeDownIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startFlashThirdModeDown();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    LightTimer.getSingleton().stopTimer();
                    // Uses the same encoding as handleFlashBrightness: value 10 gives 2058 =
                    // 0x080A, so the pair is (8, 10).
                    int param1 = (0xFF00 & (adjustStickLight.currentFlashThirdModeValue + 2048)) >> 8;
                    int param2 = 0xFF & (adjustStickLight.currentFlashThirdModeValue + 2048);
                    adjustStickLight.sendFlashMode(param1, param2);
                }
                return true;
            }
        });

        // Mirror of the down button. The final encoded value is sent on release and never during
        // the hold.
        flashThirdModeUpIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startFlashThirdModeUp();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    LightTimer.getSingleton().stopTimer();
                    int param1 = (0xFF00 & (adjustStickLight.currentFlashThirdModeValue + 2048)) >> 8;
                    int param2 = 0xFF & (adjustStickLight.currentFlashThirdModeValue + 2048);
                    adjustStickLight.sendFlashMode(param1, param2);
                }
                return true;
            }
        });

        sosModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    sosModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentFlashMode == 14) {
                        sosModeAction(false);
                        hideBrightness();
                    }

                }
            }
        });

        lmFirstModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    lmFirstModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentFlashMode == 15) {
                        lmFirstModeAction(false);
                        hideBrightness();
                    }

                }
            }
        });
        // Resends the mode 15 command. The button is enabled only while mode 15 is active.
        lmFirstStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.sendFlashMode(15, 1);
            }
        });
        lmSecondModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    lmSecondModeAction(true);
                    showBrightness();
                } else {
                    if (adjustStickLight.currentFlashMode == 16) {
                        lmSecondModeAction(false);
                        hideBrightness();
                    }

                }
            }
        });
        // Resends the mode 16 command. The button is enabled only while mode 16 is active.
        lmSecondStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.sendFlashMode(16, 1);
            }
        });
    }

    /**
     * On each tick, the value drops by 1 for the first 3000 ms of the press and by up to 10 after
     * that. Each single step is checked against the floor of 10, so 15 stops at exactly 10 after 5
     * steps. post queues the label update on the view's UI thread, whatever thread the timer runs
     * on.
     */
    private void startFlashThirdModeDown() {
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - longPressTimeStamp > 3000) {
                    for (int i = 0; i < 10; i++) {
                        if (adjustStickLight.currentFlashThirdModeValue > 10) {
                            adjustStickLight.currentFlashThirdModeValue -= 1;
                        }
                    }
                } else {
                    if (adjustStickLight.currentFlashThirdModeValue > 10) {
                        adjustStickLight.currentFlashThirdModeValue -= 1;
                    }
                }

                flashThirdModeValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        flashThirdModeValueTV.setText(getShowFlashThirdModeValue());
                    }
                });
            }
        });
    }

    /**
     * Same as the down timer but it increments with a ceiling of 600. For example, a 10-step tick
     * from 595 stops at 600 after 5 steps.
     */
    private void startFlashThirdModeUp() {
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - longPressTimeStamp > 3000) {
                    for (int i = 0; i < 10; i++) {
                        if (adjustStickLight.currentFlashThirdModeValue < 600) {
                            adjustStickLight.currentFlashThirdModeValue += 1;
                        }
                    }
                } else {
                    if (adjustStickLight.currentFlashThirdModeValue < 600) {
                        adjustStickLight.currentFlashThirdModeValue += 1;
                    }
                }

                flashThirdModeValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        flashThirdModeValueTV.setText(getShowFlashThirdModeValue());
                    }
                });
            }
        });
    }

    /**
     * Sends (12, 25) when turning on. currentFlashMode is set before the other switches are
     * unchecked, which keeps their off listeners from acting. Turning off sends (12, 0) and sets
     * the mode to 0.
     */
    private void flashFirstModeAction(boolean open) {
        if (open) {
            adjustStickLight.sendFlashMode(12, 25);
            adjustStickLight.currentFlashMode = 12;
            flashSecondModeSB.setChecked(false);

            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else {
            adjustStickLight.sendFlashMode(12, 0);
            adjustStickLight.currentFlashMode = 0;
        }
    }

    /**
     * Same pattern as the first mode, with the command (13, 100) on and (13, 0) off.
     */
    private void flashSecondModeAction(boolean open) {
        if (open) {
            adjustStickLight.sendFlashMode(13, 100);
            adjustStickLight.currentFlashMode = 13;
            flashFirstModeSB.setChecked(false);

            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else {
            adjustStickLight.sendFlashMode(13, 0);
            adjustStickLight.currentFlashMode = 0;
        }
    }

    /**
     * Mode 50 is only stored in currentFlashMode and is never sent. The light receives the encoded
     * pair, whose first byte is 8 to 10 for values the step buttons keep within 10..600. Turning
     * off sends (8, 0). This is the only mode that enables the step buttons.
     */
    private void flashThirdModeAction(boolean open) {
        if (open) {
            int param1 = (0xFF00 & (adjustStickLight.currentFlashThirdModeValue + 2048)) >> 8;
            int param2 = 0xFF & (adjustStickLight.currentFlashThirdModeValue + 2048);
            adjustStickLight.sendFlashMode(param1, param2);
            adjustStickLight.currentFlashMode = 50;
            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);

            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(true);
            flashThirdModeUpIB.setEnabled(true);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else {
            adjustStickLight.sendFlashMode(8, 0);
            adjustStickLight.currentFlashMode = 0;
        }
    }

    /**
     * Divides the value by 100 and formats it with two decimals, then adds the R.string.s suffix,
     * so 150 gives "1.50" plus the suffix. DecimalFormat uses the default locale, so the separator
     * may be a comma. getString needs the fragment attached to read its resources.
     */
    private String getShowFlashThirdModeValue() {
        return new DecimalFormat("#0.00").format((double) adjustStickLight.currentFlashThirdModeValue / 100) + getString(R.string.s);
    }

    /**
     * Sends (14, 1) when on and (14, 0) when off, with the same ordering of mode assignment before
     * unchecking.
     */
    private void sosModeAction(boolean open) {
        if (open) {
            adjustStickLight.sendFlashMode(14, 1);
            adjustStickLight.currentFlashMode = 14;
            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);

            flashThirdModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        } else {
            adjustStickLight.sendFlashMode(14, 0);
            adjustStickLight.currentFlashMode = 0;
        }
    }

    /**
     * Sends (15, 1) when on and (15, 0) when off. Among the extra buttons, only the first start
     * button stays enabled, so it can resend (15, 1).
     */
    private void lmFirstModeAction(boolean open) {
        if (open) {
            adjustStickLight.sendFlashMode(15, 1);
            adjustStickLight.currentFlashMode = 15;
            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);

            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(true);
            lmSecondStartBtn.setEnabled(false);
        } else {
            adjustStickLight.sendFlashMode(15, 0);
            adjustStickLight.currentFlashMode = 0;
        }
    }

    /**
     * Sends (16, 1) when on and (16, 0) when off. Among the extra buttons, only the second start
     * button stays enabled.
     */
    private void lmSecondModeAction(boolean open) {
        if (open) {
            adjustStickLight.sendFlashMode(16, 1);
            adjustStickLight.currentFlashMode = 16;
            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);

            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(true);
        } else {
            adjustStickLight.sendFlashMode(16, 0);
            adjustStickLight.currentFlashMode = 0;
        }
    }

    /**
     * Shows the bar's background, the bar, the label and both step buttons together. Every mode
     * switch calls this when it is checked.
     */
    private void showBrightness() {
        brightnessSkBarBkView.setVisibility(View.VISIBLE);
        brightnessSkBar.setVisibility(View.VISIBLE);
        brightnessValuesTV.setVisibility(View.VISIBLE);
        brightnessDownIB.setVisibility(View.VISIBLE);
        brightnessUpIB.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space these views occupy, so the surrounding mode
     * controls keep their positions.
     */
    private void hideBrightness() {
        brightnessSkBarBkView.setVisibility(View.INVISIBLE);
        brightnessSkBar.setVisibility(View.INVISIBLE);
        brightnessValuesTV.setVisibility(View.INVISIBLE);
        brightnessDownIB.setVisibility(View.INVISIBLE);
        brightnessUpIB.setVisibility(View.INVISIBLE);
    }

    /**
     * Pushes the light's current brightness back into the bar and the label without sending any
     * command. The setProgress call also fires onProgressChanged. It needs onCreateView to have
     * run, because the views are null before that.
     */
    @Override
    public void refreshFragment() {

        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
    }
}
