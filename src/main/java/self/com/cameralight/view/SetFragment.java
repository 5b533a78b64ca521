/*
 * Settings screen for the selected light: a speaker switch, a channel (address) editor and a DMX
 * value stepper. onCreateView takes the light from ApplicationData, and each init method binds its
 * widgets to that light's fields. The speaker switch and the channel button send at once, while
 * the DMX buttons change currentDmxValue in LightTimer callbacks while held and send the value
 * only on release. longPressTimeStamp is shared by both DMX buttons and reset on each touch down,
 * so the fast-step threshold counts from the latest press.
 */
package self.com.cameralight.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import java.util.regex.Pattern;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.R;
import self.com.cameralight.StickLight;
import self.com.cameralight.TipDialog;

public class SetFragment extends BaseFragment {

    private ConstraintLayout channelCL;
    private TextView channelTV;
    private EditText channelET;
    private Button channelBtn;

    private TextView dmxValueTV;
    /**
     * Milliseconds from System.currentTimeMillis at the latest DMX button touch down; the timer
     * callbacks compare the current time against it.
     */
    private long longPressTimeStamp;

    private StickLight adjustStickLight = new StickLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_set, container,
                false);

        // The cast requires ApplicationData's selectLight to be a StickLight; the shared object is
        // kept, so speaker, channel and DMX changes land on it directly.
        adjustStickLight = (StickLight) ApplicationData.getSingleton().selectLight;

        initSpeaker(view);

        initChannel(view);

        initDmx(view);

        return view;
    }

    private void initSpeaker(View view) {
        SwitchButton speakerSW = view.findViewById(R.id.fs_speakerSwitch_sb);
        // The switch starts from isSpeakerOpen, and speakerAction keeps that flag equal to the
        // state last sent.
        speakerSW.setChecked(adjustStickLight.isSpeakerOpen);
        speakerSW.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                speakerAction(isChecked);
            }
        });
    }

    private void speakerAction(boolean isOpen) {
        if (isOpen) {
            // The first argument is 20 in both branches; only the second differs, 1 for on and 0
            // for off.
            adjustStickLight.sendFlashMode(20, 1);
            adjustStickLight.isSpeakerOpen = true;
        } else {
            adjustStickLight.sendFlashMode(20, 0);
            adjustStickLight.isSpeakerOpen = false;
        }
    }

    /**
     * Channel entry is validated by light type. Panel lights allow up to 99, others allow 101–199.
     * Non-numbers and out-of-range values show a tip; a valid new channel is sent to the light and
     * kept as its address.
     */
    private void initChannel(View view) {
        channelTV = view.findViewById(R.id.fs_channel_tv);
        channelCL= view.findViewById(R.id.fs_channel_cl);
        channelET = view.findViewById(R.id.fs_channel_et);
        // The box is prefilled with the current address, so pressing the button without editing
        // reaches the early return below.
        channelET.setText(String.valueOf(adjustStickLight.meshAddress));
        channelBtn = view.findViewById(R.id.fs_channel_btn);
        channelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regex check comes first so that parseInt only sees text made of an optional
                // sign and at most nine digits, which always fits an int.
                if (isIntegerStr(channelET.getText().toString())) {
                    // Re-entering the current address returns quietly, with no tip and no send.
                    if (Integer.parseInt(channelET.getText().toString()) == adjustStickLight.meshAddress) {
                        return;
                    }

                    // Worked ranges: for a panel light 99 passes and 100 shows the range tip; for
                    // other lights 101 and 199 pass while 100 and 200 show the other tip.
                    if (adjustStickLight.isPanelLight()) {
                        if (Integer.parseInt(channelET.getText().toString())
                                > 99) {
                            TipDialog tipDialog = new TipDialog(getContext());
                            tipDialog.setTip(
                                    getString(R.string.panel_light_channel_range));
                            tipDialog.show();
                        } else {
                            changeChannel(Integer.parseInt(channelET.getText().toString()));
                        }
                    } else {
                        if ((Integer.parseInt(channelET.getText().toString())
                                < 101)
                            || (Integer.parseInt(channelET.getText().toString())
                                > 199)) {
                            TipDialog tipDialog = new TipDialog(getContext());
                            tipDialog.setTip(
                                    getString(R.string.ring_light_channel_range));
                            tipDialog.show();
                        } else {
                            changeChannel(Integer.parseInt(channelET.getText().toString()));
                        }
                    }
                } else {
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.setTip(
                            getString(R.string.channel_not_number));
                    tipDialog.show();
                }
            }
        });

        // When isAllLight is true the three channel widgets are hidden, but the click listener
        // stays attached to the hidden button.
        if (adjustStickLight.isAllLight()) {
            hideChannel();
        } else {
            showChannel();
        }
    }

    /**
     * The light is told at its old address first, then the new channel becomes its address.
     */
    private void changeChannel(int channel) {
        adjustStickLight.sendChannel(channel);
        adjustStickLight.meshAddress = channel;
    }

    private void hideChannel() {
        channelTV.setVisibility(View.GONE);
        channelCL.setVisibility(View.GONE);
        channelBtn.setVisibility(View.GONE);
    }

    private void showChannel() {
        channelTV.setVisibility(View.VISIBLE);
        channelCL.setVisibility(View.VISIBLE);
        channelBtn.setVisibility(View.VISIBLE);
    }

    private boolean isIntegerStr(String str) {
        // Examples: "42", "+7" and "-3" match, while "", "4.2", "12a" and the ten-digit
        // "1234567890" do not; the pattern is compiled anew on each call.
        String regex = "^[-\\+]?[\\d]{1,9}$";
        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(str).matches();
    }

    private void initDmx(View view) {
        dmxValueTV = view.findViewById(R.id.fs_dmxValue_tv);
        dmxValueTV.setText(String.valueOf(adjustStickLight.currentDmxValue));

        ImageButton subDmxIB = view.findViewById(R.id.fs_dmxDown_ib);
        // Returning true consumes every event, so the button's own click handling never runs:
        // touch down starts the timer, and up or cancel stops it and sends the value once.
        subDmxIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxDown();
                }
                else if ((event.getAction() == MotionEvent.ACTION_UP)
                        || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    LightTimer.getSingleton().stopTimer();
                    // Only this send reaches the light; the timer ticks change the value and its
                    // label alone.
                    adjustStickLight.sendDmx();
                }

                return true;
            }
        });
        ImageButton addDmxIB = view.findViewById(R.id.fs_dmxUp_ib);
        addDmxIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxUp();
                }
                else if ((event.getAction() == MotionEvent.ACTION_UP)
                        || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    LightTimer.getSingleton().stopTimer();
                    // Same release handling as the down button: stop the shared timer, then send
                    // the final value.
                    adjustStickLight.sendDmx();
                }

                return true;
            }
        });
    }

    private void startDmxDown() {
        // Each tick lowers the value by 1, or by 10 once the hold passes 3 seconds, never going
        // below 0.
        LightTimer.getSingleton().cycleTimer(0.5,
                new LightTimer.TimerCallback() {
                    @Override
                    public void run() {
                        // after a 3 second hold, step by 10 per tick
                        if (System.currentTimeMillis() - longPressTimeStamp
                                > 3000.0) {
                            // The floor is checked on each step, so a fast tick from 4 ends at 0,
                            // not -6.
                            for (int i = 0; i < 10; i++) {
                                if (0 < adjustStickLight.currentDmxValue) {
                                    adjustStickLight.currentDmxValue--;
                                }
                            }
                        } else {
                            if (0 < adjustStickLight.currentDmxValue) {
                                adjustStickLight.currentDmxValue--;
                            }
                        }

                        // The text update is posted to the view's queue so it runs on the UI
                        // thread, whichever thread the timer calls back on.
                        dmxValueTV.post(new Runnable() {
                            @Override
                            public void run() {
                                dmxValueTV.setText(String.valueOf(adjustStickLight.currentDmxValue));
                            }
                        });
                    }
                }
        );
    }

    private void startDmxUp() {
        // Mirror of startDmxDown, counting up with a ceiling of 511 and the same 0.5 cycleTimer
        // argument.
        LightTimer.getSingleton().cycleTimer(0.5,
                new LightTimer.TimerCallback() {
                    @Override
                    public void run() {
                        // after a 3 second hold, step by 10 per tick
                        if (System.currentTimeMillis() - longPressTimeStamp
                                > 3000.0) {
                            // Example: at 505 a fast tick climbs to 511 and the remaining four
                            // steps do nothing.
                            for (int i = 0; i < 10; i++) {
                                if (adjustStickLight.currentDmxValue
                                        < 511) {
                                    adjustStickLight.currentDmxValue++;
                                }
                            }
                        } else {
                            if (adjustStickLight.currentDmxValue
                                    < 511) {
                                adjustStickLight.currentDmxValue++;
                            }
                        }

                        dmxValueTV.post(new Runnable() {
                            @Override
                            public void run() {
                                dmxValueTV.setText(String.valueOf(adjustStickLight.currentDmxValue));
                            }
                        });
                    }
                }
        );
    }
}
