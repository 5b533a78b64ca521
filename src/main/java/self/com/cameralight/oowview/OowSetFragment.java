/*
 * Drives a settings page for the currently selected light: a switch sends the buzzer command and
 * records its state, a label shows the light's meshAddress, and two hold-to-repeat buttons step
 * currentDmxValue between the light's DMX bounds. While a button is held, a repeating LightTimer
 * callback changes the value and refreshes the label; on release the timer stops and the final
 * value is sent with sendDmx. All controls read and write the same light object taken from
 * ApplicationData in onCreateView, so the init methods must run after that assignment.
 */
package self.com.cameralight.oowview;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.OowLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

public class OowSetFragment extends BaseFragment {

    /**
     * Replaced by the application's selected light in onCreateView; the cast there throws
     * ClassCastException if that light is not an OowLight.
     */
    private OowLight adjustLight = new OowLight(0);
    private TextView channelTV;
    private ConstraintLayout channelCL;
    /**
     * Shared by both DMX buttons: set on each ACTION_DOWN and read by the timer callback to tell a
     * short hold from one longer than three seconds.
     */
    private long longPressTimeStamp;
    private TextView dmxValueTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oow_set, container, false);
        adjustLight = (OowLight) ApplicationData.getSingleton().selectLight;
        initSpeaker(view);
        initChannel(view);
        initDmx(view);
        return view;
    }

    private void initSpeaker(final View view) {
        SwitchButton speakerSB = view.findViewById(R.id.fos_speakerSwitch_sb);
        speakerSB.setChecked(adjustLight.isSpeakerOpen);
        speakerSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                speakerAction(isChecked);
            }
        });
    }

    /**
     * Both branches send the same buzzer command; only the stored isSpeakerOpen flag differs, and
     * it is set after the send.
     */
    private void speakerAction(boolean isChecked) {
        if (isChecked) {
            adjustLight.sendBuzzer();
            adjustLight.isSpeakerOpen = true;
        } else {
            adjustLight.sendBuzzer();
            adjustLight.isSpeakerOpen = false;
        }
    }

    private void initChannel(final View view) {
        channelTV = view.findViewById(R.id.fos_channel_tv);
        channelTV.setText(getString(R.string.address, adjustLight.meshAddress));
    }

    private void initDmx(View view) {
        dmxValueTV = view.findViewById(R.id.fos_dmxValue_tv);
        dmxValueTV.setText(String.valueOf(adjustLight.currentDmxValue));
        ImageButton dmxDown = view.findViewById(R.id.fos_dmxDown_ib);
        dmxDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press timestamps the hold and starts stepping; nothing is sent while held,
                // because up or cancel stops the timer and then sends the value reached, once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    LightTimer.getSingleton().stopTimer();
                    adjustLight.sendDmx();
                }
                // Returning true consumes the gesture, so this listener keeps receiving the up or
                // cancel event that stops the timer.
                return true;
            }
        });
        ImageButton dmxUp = view.findViewById(R.id.fos_dmxUp_ib);
        dmxUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxUp();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    LightTimer.getSingleton().stopTimer();
                    adjustLight.sendDmx();
                }
                return true;
            }
        });
    }

    private void startDmxDown() {
        // Each tick lowers currentDmxValue by one, or by ten once held over three seconds, and
        // each single step is checked against DmxMinValue, so a ten-step tick never passes the
        // minimum: starting at DmxMinValue plus 4 it stops after four steps.
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // After holding for more than three seconds, step by ten per tick
                if (System.currentTimeMillis() - longPressTimeStamp > 3000) {
                    for (int i = 0; i < 10; i++) {
                        if (adjustLight.currentDmxValue > adjustLight.DmxMinValue) {
                            adjustLight.currentDmxValue--;
                        }
                    }
                } else {
                    if (adjustLight.currentDmxValue > adjustLight.DmxMinValue) {
                        adjustLight.currentDmxValue--;
                    }
                }
                // The label update is posted to the view so setText runs on the UI thread,
                // whatever thread the timer callback uses.
                dmxValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        dmxValueTV.setText(String.valueOf(adjustLight.currentDmxValue));
                    }
                });
            }
        });
    }

    private void startDmxUp() {
        // Mirror of startDmxDown: steps upward and stops at DmxMaxValue, one step per tick before
        // three seconds and up to ten after.
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // After holding for more than three seconds, step by ten per tick
                if (System.currentTimeMillis() - longPressTimeStamp > 3000) {
                    for (int i = 0; i < 10; i++) {
                        if (adjustLight.currentDmxValue < adjustLight.DmxMaxValue) {
                            adjustLight.currentDmxValue++;
                        }
                    }
                } else {
                    if (adjustLight.currentDmxValue < adjustLight.DmxMaxValue) {
                        adjustLight.currentDmxValue++;
                    }
                }
                dmxValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        dmxValueTV.setText(String.valueOf(adjustLight.currentDmxValue));
                    }
                });
            }
        });
    }
}
