/*
 * Settings screen for the selected NewOowLight. A switch toggles its buzzer, a label shows its
 * mesh address, and two press-and-hold buttons step its DMX value. Holding a DMX button starts a
 * repeating LightTimer that changes currentDmxValue and relabels it on each tick, moving ten steps
 * per tick after a long hold. The value is sent to the light only once, by sendDmx, when the
 * button is released or the touch is cancelled.
 */
package self.com.cameralight;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import self.com.cameralight.view.BaseFragment;

public class NewOowSetFragment extends BaseFragment {

    /**
     * Replaced in onCreateView by the selected light, which must be a NewOowLight for the cast to
     * succeed.
     */
    private NewOowLight adjustLight = new NewOowLight(0);

    private TextView channelTV;
    private TextView dmxValueTV;
    private ConstraintLayout channelCL;

    private long longPressTimeStamp;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_oow_set, viewGroup, false);

        adjustLight = (NewOowLight) ApplicationData.getSingleton().selectLight;

        initSpeaker(view);
        initChannel(view);
        initDmx(view);

        return view;
    }

    private void initSpeaker(View view) {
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
     * sendBuzzer reads isSpeakerOpen before it is updated, so the byte sent matches the new switch
     * state. Turning on with the flag false sends 1, and turning off with the flag true sends 0.
     * Setting the flag first would send the opposite value.
     */
    private void speakerAction(boolean isOpen) {
        if (isOpen) {
            adjustLight.sendBuzzer();
            adjustLight.isSpeakerOpen = true;
        } else {
            adjustLight.sendBuzzer();
            adjustLight.isSpeakerOpen = false;
        }
    }

    private void initChannel(View view) {
        channelTV = view.findViewById(R.id.fos_channel_tv);
        // The mesh address fills the format argument of the address string resource.
        channelTV.setText(getString(R.string.address, adjustLight.meshAddress));
    }

    private void initDmx(View view) {
        dmxValueTV = view.findViewById(R.id.fos_dmxValue_tv);
        dmxValueTV.setText(String.valueOf(adjustLight.currentDmxValue));

        ImageButton dmxDownIB = view.findViewById(R.id.fos_dmxDown_ib);
        dmxDownIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Both buttons share this press time, and each tick reads it to choose between
                    // single steps and steps of ten.
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxDown();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    LightTimer.getSingleton().stopTimer();
                    // Ticks only change the stored value, so this send is what delivers the final
                    // DMX value to the light.
                    adjustLight.sendDmx();
                }
                // Returning true consumes ACTION_DOWN, which keeps the later UP or CANCEL event
                // coming to this listener so the timer gets stopped.
                return true;
            }
        });

        ImageButton dmxUpIB = view.findViewById(R.id.fos_dmxUp_ib);
        dmxUpIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxUp();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    LightTimer.getSingleton().stopTimer();
                    adjustLight.sendDmx();
                }
                return true;
            }
        });
    }

    private void startDmxDown() {
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // After a 3 second hold, step by 10 per tick
                if (System.currentTimeMillis() - longPressTimeStamp > 3000) {
                    // Each of the ten steps is clamped separately, so a value of 7 on a fast tick
                    // ends at 0 rather than going negative.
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

                // post queues the label update on the view's UI thread, whichever thread runs the
                // timer tick.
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
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // After a 3 second hold, step by 10 per tick
                if (System.currentTimeMillis() - longPressTimeStamp > 3000) {
                    // Clamped per step, so 505 becomes 511 on one fast tick rather than 515.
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
