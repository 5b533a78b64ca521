/*
 * Shows settings for the selected TznLight: a speaker switch, its mesh address, and a DMX value
 * edited with hold-to-repeat buttons. Pressing a DMX button records the press time and starts a
 * LightTimer. On each tick the timer steps currentDmxValue within DmxMinValue..DmxMaxValue and
 * posts the new number to the label. Releasing or cancelling the press stops the timer and sends
 * the final value once with sendDmx. Both buttons share longPressTimeStamp and the LightTimer
 * singleton.
 */
package self.com.cameralight.tznview;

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
import self.com.cameralight.R;
import self.com.cameralight.TznLight;
import self.com.cameralight.view.BaseFragment;

public class TznSetFragment extends BaseFragment{
    private TznLight adjustLight;
    private ConstraintLayout channelCL;
    private TextView channelTV;
    private TextView dmxValueTV;
    private long longPressTimeStamp;
    public TznSetFragment() {
        adjustLight = new TznLight(0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tzn_set,container,false);
        // The cast throws ClassCastException if selectLight is not a TznLight. The init methods
        // below read this object, so it is assigned first.
        adjustLight = (TznLight) ApplicationData.getSingleton().selectLight;
        initSpeaker(view);
        initChannel(view);
        initDmx(view);
        return view;
    }

    private void initSpeaker(View view){
        SwitchButton speakerSwitch = view.findViewById(R.id.fts_speakerSwitch_sb);
        // setChecked runs before the listener is attached, so showing the stored state does not
        // call speakerAction.
        speakerSwitch.setChecked(adjustLight.isSpeakerOpen);
        speakerSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                speakerAction(isChecked);
            }
        });
    }
    private void speakerAction(boolean isOpen){
        if(isOpen){
            adjustLight.sendBuzzer();
            adjustLight.isSpeakerOpen = true;
        }else {
            adjustLight.sendBuzzer();
            adjustLight.isSpeakerOpen = false;
        }
    }
    private void initChannel(View view){
        channelTV = view.findViewById(R.id.fts_channel_tv);
        // R.string.address is used as a format string and filled in with meshAddress.
        channelTV.setText(getString(R.string.address , adjustLight.meshAddress));
    }

    private void initDmx(View view){
        dmxValueTV = view.findViewById(R.id.fts_dmxValue_tv);
        dmxValueTV.setText(String.valueOf(adjustLight.currentDmxValue));

        ImageButton dmxDownIB = view.findViewById(R.id.fts_dmxDown_ib);
        dmxDownIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The timestamp is reset on every press, so the fast-step phase is measured from
                // this press alone.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxDown();
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    LightTimer.getSingleton().stopTimer();
                    // While the button is held only the label changes. The light receives the DMX
                    // value in this single send on release or cancel.
                    adjustLight.sendDmx();
                }
                // Returning true for ACTION_DOWN is what lets this listener receive the later UP
                // or CANCEL of the same gesture.
                return true;
            }
        });

        ImageButton dmxUpIB = view.findViewById(R.id.fts_dmxUp_ib);
        dmxUpIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxUp();
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    LightTimer.getSingleton().stopTimer();
                    adjustLight.sendDmx();
                }
                return true;
            }
        });
    }

    private void startDmxDown(){
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // After holding for more than 3 seconds, step by 10 per tick
                if(System.currentTimeMillis() - longPressTimeStamp > 3000.0){
                    // Each of the ten steps checks the bound, so the value stops at DmxMinValue.
                    // For example, starting from DmxMinValue + 4, one fast tick lowers it by 4 and
                    // the remaining steps do nothing.
                    for (int i = 0; i < 10; i++){
                        if(adjustLight.currentDmxValue > adjustLight.DmxMinValue){
                            adjustLight.currentDmxValue --;
                        }
                    }
                }else {
                    if(adjustLight.currentDmxValue > adjustLight.DmxMinValue) adjustLight.currentDmxValue --;
                }
                // The label update is posted to the view, so it runs on the UI thread whatever
                // thread the timer uses for its callback.
                dmxValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        dmxValueTV.setText(String.valueOf(adjustLight.currentDmxValue));
                    }
                });
            }
        });
    }
    private void startDmxUp(){
        LightTimer.getSingleton().cycleTimer(0.5, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // After holding for more than 3 seconds, step by 10 per tick
                if(System.currentTimeMillis() - longPressTimeStamp > 3000.0){
                    // Mirrors the down case: each step checks DmxMaxValue, so a fast tick near the
                    // top moves the value only as far as the maximum.
                    for (int i = 0; i < 10; i++){
                        if(adjustLight.currentDmxValue < adjustLight.DmxMaxValue){
                            adjustLight.currentDmxValue ++;
                        }
                    }
                }else {
                    // Within the first 3000 ms of a press, each tick moves the value by at most
                    // one.
                    if(adjustLight.currentDmxValue < adjustLight.DmxMaxValue) adjustLight.currentDmxValue ++;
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
