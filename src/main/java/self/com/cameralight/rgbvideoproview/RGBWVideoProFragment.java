/*
 * Builds the RGBW page for the selected light and binds four alike channel rows, red, green, blue
 * and white, to the matching fields of that light object. In each row the down and up buttons step
 * the field by one between 0 and its Max field and send at once. Dragging the bar writes the field
 * and label on each change, a LightTimer cycle sends while the finger is down, and release stops
 * the cycle and sends the final state. The preset buttons set red, green and blue through the
 * light and then resync those three rows. onCreateView binds the views and the light, so it must
 * run first.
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
 * RGBW controls for the selected light: red, green, blue and white, each 0..255, and seven preset
 * colours. Every change sends the four channels with sendRgb(); that frame has no intensity byte,
 * so this page has no intensity control.
 */
public class RGBWVideoProFragment extends BaseFragment {

    /**
     * Placeholder replaced in onCreateView by the selected light itself. Edits here change that
     * shared object directly, so other pages reading selectLight see them.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);

    private TextView redTV;
    private SeekBar redSkBar;
    private TextView greenTV;
    private SeekBar greenSkBar;
    private TextView blueTV;
    private SeekBar blueSkBar;
    private TextView whiteTV;
    private SeekBar whiteSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgbw_video_pro, container, false);
        // The cast throws ClassCastException if the selected light is not an RGBVideoProLight.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;
        initRed(view);
        initGreen(view);
        initBlue(view);
        initWhite(view);
        initRgbStableMode(view);
        return view;
    }

    private void initRed(View view) {
        redTV = view.findViewById(R.id.frwvp_red_tv);
        redTV.setText(getShowRedValue());
        ImageButton redDown = view.findViewById(R.id.frwvp_redDown_ib);
        redDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redDownAction();
            }
        });
        ImageButton redUp = view.findViewById(R.id.frwvp_redUp_ib);
        redUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redUpAction();
            }
        });
        redSkBar = view.findViewById(R.id.frwvp_red_sk);
        // The bound comes from the light's MaxRedValue, not a literal. It is set before
        // setProgress because a ProgressBar starts at max 100 and clamps, so red 200 set first
        // would become 100.
        redSkBar.setMax(adjustLight.MaxRedValue);
        redSkBar.setProgress(adjustLight.redValue);
        redSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for setProgress from the button and preset actions. It writes
                // the field and label only and never sends.
                adjustLight.redValue = progress;
                redTV.setText(getShowRedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Repeat-sends with period 0.3 while held, so the light tracks the drag.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Order matters: stop the cycle, then send once. This makes the released value the
                // last frame even if it changed after the final tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendRgb();
            }
        });
    }

    private void redDownAction() {
        // Lower bound: at 0 a press changes nothing and sends nothing.
        if (adjustLight.redValue > 0) {
            adjustLight.redValue--;
            redTV.setText(getShowRedValue());
            // Moving the bar runs its listener, which writes back the same value. The send below
            // is the only frame for this press.
            redSkBar.setProgress(adjustLight.redValue);
            adjustLight.sendRgb();
        }
    }

    private void redUpAction() {
        // For example, red 254 becomes 255 and is sent, and a further press at 255 is ignored.
        if (adjustLight.redValue < adjustLight.MaxRedValue) {
            adjustLight.redValue++;
            redTV.setText(getShowRedValue());
            redSkBar.setProgress(adjustLight.redValue);
            adjustLight.sendRgb();
        }
    }

    private String getShowRedValue() {
        // No unit is appended; red 128 shows the red string followed by ": 128".
        return getString(R.string.rgb_video_pro_red) + ": " + adjustLight.redValue;
    }

    private void initGreen(View view) {
        greenTV = view.findViewById(R.id.frwvp_green_tv);
        greenTV.setText(getShowGreenValue());
        ImageButton greenDown = view.findViewById(R.id.frwvp_greenDown_ib);
        greenDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                greenDownAction();
            }
        });
        ImageButton greenUp = view.findViewById(R.id.frwvp_greenUp_ib);
        greenUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                greenUpAction();
            }
        });
        greenSkBar = view.findViewById(R.id.frwvp_green_sk);
        // Max before progress, for the same clamping reason as the red bar.
        greenSkBar.setMax(adjustLight.MaxGreenValue);
        greenSkBar.setProgress(adjustLight.greenValue);
        greenSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes only the field and label; frames come from the timer, the release handler
                // or the button actions.
                adjustLight.greenValue = progress;
                greenTV.setText(getShowGreenValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // The final send after stopping the cycle, so green ends on the released value.
                adjustLight.sendRgb();
            }
        });
    }

    private void greenDownAction() {
        if (adjustLight.greenValue > 0) {
            adjustLight.greenValue--;
            greenTV.setText(getShowGreenValue());
            greenSkBar.setProgress(adjustLight.greenValue);
            adjustLight.sendRgb();
        }
    }

    private void greenUpAction() {
        // The bound is MaxGreenValue, the same value the bar uses, so button and drag ranges
        // agree.
        if (adjustLight.greenValue < adjustLight.MaxGreenValue) {
            adjustLight.greenValue++;
            greenTV.setText(getShowGreenValue());
            greenSkBar.setProgress(adjustLight.greenValue);
            adjustLight.sendRgb();
        }
    }

    private String getShowGreenValue() {
        return getString(R.string.rgb_video_pro_green) + ": " + adjustLight.greenValue;
    }

    private void initBlue(View view) {
        blueTV = view.findViewById(R.id.frwvp_blue_tv);
        blueTV.setText(getShowBlueValue());
        ImageButton blueDown = view.findViewById(R.id.frwvp_blueDown_ib);
        blueDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blueDownAction();
            }
        });
        ImageButton blueUp = view.findViewById(R.id.frwvp_blueUp_ib);
        blueUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blueUpAction();
            }
        });
        blueSkBar = view.findViewById(R.id.frwvp_blue_sk);
        // Max before progress, so a stored blue above 100 is kept.
        blueSkBar.setMax(adjustLight.MaxBlueValue);
        blueSkBar.setProgress(adjustLight.blueValue);
        blueSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.blueValue = progress;
                blueTV.setText(getShowBlueValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Stop, then send the released state once.
                adjustLight.sendRgb();
            }
        });
    }

    private void blueDownAction() {
        if (adjustLight.blueValue > 0) {
            adjustLight.blueValue--;
            blueTV.setText(getShowBlueValue());
            blueSkBar.setProgress(adjustLight.blueValue);
            adjustLight.sendRgb();
        }
    }

    private void blueUpAction() {
        // At MaxBlueValue a press is ignored and nothing is sent.
        if (adjustLight.blueValue < adjustLight.MaxBlueValue) {
            adjustLight.blueValue++;
            blueTV.setText(getShowBlueValue());
            blueSkBar.setProgress(adjustLight.blueValue);
            adjustLight.sendRgb();
        }
    }

    private String getShowBlueValue() {
        return getString(R.string.rgb_video_pro_blue) + ": " + adjustLight.blueValue;
    }

    private void initWhite(View view) {
        whiteTV = view.findViewById(R.id.frwvp_white_tv);
        whiteTV.setText(getShowWhiteValue());
        ImageButton whiteDown = view.findViewById(R.id.frwvp_whiteDown_ib);
        whiteDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whiteDownAction();
            }
        });
        ImageButton whiteUp = view.findViewById(R.id.frwvp_whiteUp_ib);
        whiteUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whiteUpAction();
            }
        });
        whiteSkBar = view.findViewById(R.id.frwvp_white_sk);
        // Max before progress, so a stored white above 100 is not clamped.
        whiteSkBar.setMax(adjustLight.MaxWhiteValue);
        whiteSkBar.setProgress(adjustLight.whiteValue);
        whiteSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // White lives in the same light object as the other three channels, so every frame
                // sent from any row carries it.
                adjustLight.whiteValue = progress;
                whiteTV.setText(getShowWhiteValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Stop the cycle, then send once so white ends on the released value.
                adjustLight.sendRgb();
            }
        });
    }

    private void whiteDownAction() {
        if (adjustLight.whiteValue > 0) {
            adjustLight.whiteValue--;
            whiteTV.setText(getShowWhiteValue());
            whiteSkBar.setProgress(adjustLight.whiteValue);
            adjustLight.sendRgb();
        }
    }

    private void whiteUpAction() {
        // For example, white at MaxWhiteValue minus one goes up by one and is sent, and the next
        // press is ignored.
        if (adjustLight.whiteValue < adjustLight.MaxWhiteValue) {
            adjustLight.whiteValue++;
            whiteTV.setText(getShowWhiteValue());
            whiteSkBar.setProgress(adjustLight.whiteValue);
            adjustLight.sendRgb();
        }
    }

    private String getShowWhiteValue() {
        return getString(R.string.rgb_video_pro_white) + ": " + adjustLight.whiteValue;
    }

    /**
     * The seven buttons select positions 0 to 6 of the preset tables in ApplicationData, in layout
     * order: red, orange, yellow, green, blue, cyan, magenta.
     */
    private void initRgbStableMode(View view) {
        int[] buttonIds = {R.id.frwvp_redMode_btn, R.id.frwvp_orangeMode_btn,
                R.id.frwvp_yellowMode_btn, R.id.frwvp_greenMode_btn, R.id.frwvp_blueMode_btn,
                R.id.frwvp_cyanMode_btn, R.id.frwvp_magentaMode_btn};
        for (int i = 0; i < buttonIds.length; i++) {
            // A per-iteration final copy of i that the anonymous listener can capture. Each button
            // keeps its own preset position.
            final int position = i;
            Button stableMode = view.findViewById(buttonIds[i]);
            stableMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rgbStableModeAction(position);
                }
            });
        }
    }

    /**
     * setRgbStableMode changes red, green and blue only and sends nothing, so the rows are
     * refreshed and the frame, with the white the user set, is sent here.
     */
    private void rgbStableModeAction(int position) {
        adjustLight.setRgbStableMode(position);
        redTV.setText(getShowRedValue());
        // Each setProgress runs that row's listener, which writes back the value just read from
        // the light. Only a value above the bar's max would change, being written back clamped.
        redSkBar.setProgress(adjustLight.redValue);
        greenTV.setText(getShowGreenValue());
        greenSkBar.setProgress(adjustLight.greenValue);
        blueTV.setText(getShowBlueValue());
        blueSkBar.setProgress(adjustLight.blueValue);
        // One frame for the whole preset, sent once all three rows are in step.
        adjustLight.sendRgb();
    }

    /**
     * Shared by the four sliders. Each tick sends all four channels.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // Reads the four fields when the tick fires, so each frame has the values the drag
                // has written so far.
                adjustLight.sendRgb();
            }
        });
    }
}
