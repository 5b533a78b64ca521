/*
 * Sun light mode page for the light selected in ApplicationData. It edits the light's colour
 * temperature step (currentWarmValue) and brightness and sends both through sendBiColor. Each
 * value is shown three ways: a label, down and up buttons and a seek bar. Every change path
 * updates the field, the label and the thumb together. A read button asks the light for its state,
 * and a broadcast receiver registered for the life of the view copies the light's fields back into
 * the controls when the read broadcast arrives.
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

public class SunlightModeFragment extends BaseFragment {
    // 读操作后的广播
    private BroadcastReceiver readBR;
    // 当前的灯
    private SunLight adjustLight = new SunLight(0);
    // 显示K值
    private TextView cctValueTV;
    private SeekBar cctSkBar;
    // 显示亮度
    private TextView brightnessTV;
    private SeekBar brightnessSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sunlight_mode, container, false);
        // The cast requires selectLight to be a SunLight. It replaces the placeholder before
        // registerBroadcast, so the receiver and all handlers read the shared instance.
        adjustLight = (SunLight)ApplicationData.getSingleton().selectLight;

        // 注册广播
        registerBroadcast();
        // 初始化读按钮
        initReadButton(view);
        // 初始化K值
        initCct(view);
        // 初始化K值模式
        initCctMode(view);
        // 初始化亮度
        initBrightness(view);

        return view;
    }

    // 注册广播
    private void registerBroadcast() {
        // onReceive runs on the main thread, which is busy until onCreateView returns, so the
        // views it updates are already set even though the receiver is created before them.
        readBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cctValueTV.setText(getShowCctValue());
                // Same mappings as the seek bar setup: progress is currentWarmValue minus
                // minWarmValue, brightness 0 goes to progress 0, and 15-100 go to brightness minus
                // 14. Each setProgress re-enters onProgressChanged, which writes back the same
                // value.
                cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
                brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));
                if (adjustLight.brightness == 0) {
                    brightnessSkBar.setProgress(0);
                } else {
                    brightnessSkBar.setProgress(adjustLight.brightness - 14);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.self.cameraLight.readSun");
        // Registered on the host context and removed in onDestroyView. The two must stay paired,
        // or the receiver outlives the view.
        requireContext().registerReceiver(readBR, filter);
    }

    // 初始化读按钮
    private void initReadButton(View view) {
        Button read = view.findViewById(R.id.fsm_read_btn);
        // INVISIBLE, not GONE, so the layout keeps its space. The button is hidden for a group
        // selection or a light whose meshAddress is 65535.
        if (ApplicationData.getSingleton().isGroupLight || adjustLight.meshAddress == 65535) {
            read.setVisibility(View.INVISIBLE);
        } else {
            read.setVisibility(View.VISIBLE);
        }
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The light and the kind of read are stored on the singleton before the command is
                // sent, so both are already set when the command goes out.
                ApplicationData.getSingleton().readLight = adjustLight;
                ApplicationData.getSingleton().readInfoState = ApplicationData.ReadBrightness;
                adjustLight.sendReadBrightnessCommand();
            }
        });
    }

    // 初始化K值
    private void initCct(View view) {
        cctValueTV = view.findViewById(R.id.fsm_cct_tv);
        cctValueTV.setText(getShowCctValue());

        ImageButton cctDown = view.findViewById(R.id.fsm_cctDown_ib);
        cctDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctDownAction();
            }
        });

        ImageButton cctUp = view.findViewById(R.id.fsm_cctUp_ib);
        cctUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctUpAction();
            }
        });

        cctSkBar = view.findViewById(R.id.fsm_cct_sk);
        // Progress is offset by minWarmValue: with min 2 and max 10 the bar runs 0-8, and
        // currentWarmValue 5 sits at progress 3.
        int max = adjustLight.maxWarmValue - adjustLight.minWarmValue;
        cctSkBar.setMax(max);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above. There is no fromUser check, so programmatic
                // setProgress calls from the buttons, the modes and the receiver also land here.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + progress;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeating send, then sends once so the released value is the last one
                // out.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }

    private String getShowCctValue() {
        // Uses the absolute currentWarmValue, not the offset from minWarmValue: 12 shows 2800 +
        // 1200 = 4000K.
        int temperature = 2800 + adjustLight.currentWarmValue * 100;
        return getString(R.string.cct) + ": " + temperature + "K";
    }

    // 色温下一级
    private void cctDownAction() {
        // Stops at minWarmValue; at the limit the tap changes and sends nothing.
        if (adjustLight.currentWarmValue > adjustLight.minWarmValue) {
            adjustLight.currentWarmValue--;
            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
            adjustLight.sendBiColor();
        }
    }

    // 色温上一级
    private void cctUpAction() {
        // Mirror of cctDownAction, stopping at maxWarmValue.
        if (adjustLight.currentWarmValue < adjustLight.maxWarmValue) {
            adjustLight.currentWarmValue++;
            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
            adjustLight.sendBiColor();
        }
    }

    // 初始化K值模式
    private void initCctMode(View view) {
        Button firstMode = view.findViewById(R.id.fsm_cctFirstMode_btn);
        firstMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The six buttons pass 0 to 5 unchanged to cctModeAction.
                cctModeAction(0);
            }
        });

        Button secondMode = view.findViewById(R.id.fsm_cctSecondMode_btn);
        secondMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(1);
            }
        });

        Button thirdMode = view.findViewById(R.id.fsm_cctThirdMode_btn);
        thirdMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(2);
            }
        });

        Button fourthMode = view.findViewById(R.id.fsm_cctFourthMode_btn);
        fourthMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(3);
            }
        });

        Button fifthMode = view.findViewById(R.id.fsm_cctFifthMode_btn);
        fifthMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(4);
            }
        });

        Button sixthMode = view.findViewById(R.id.fsm_cctSixthMode_btn);
        sixthMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(5);
            }
        });
    }

    // 色温模式
    private void cctModeAction(int mode) {
        // setCctMode runs before the UI refresh, so the label and thumb show whatever
        // currentWarmValue it leaves, and that value is sent first.
        adjustLight.setCctMode(mode);
        adjustLight.sendBiColor();
        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    // 初始化亮度
    private void initBrightness(View view) {
        brightnessTV = view.findViewById(R.id.fsm_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessDown = view.findViewById(R.id.fsm_brightnessDown_ib);
        brightnessDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });

        ImageButton brightnessUp = view.findViewById(R.id.fsm_brightnessUp_ib);
        brightnessUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = view.findViewById(R.id.fsm_brightness_sk);
        // 进度 0 为关闭，其余对应亮度 15-100
        brightnessSkBar.setMax(86);
        // Progress 1 is brightness 15 and progress 86 is 100, e.g. brightness 50 sits at progress
        // 36. The listener is added after this so the initial setProgress does not rewrite
        // brightness.
        if (adjustLight.brightness == 0) {
            brightnessSkBar.setProgress(0);
        } else {
            brightnessSkBar.setProgress(adjustLight.brightness - 14);
        }
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is off, and every other step adds 14, so the bar never yields 1-14.
                if (progress == 0) {
                    adjustLight.brightness = 0;
                } else {
                    adjustLight.brightness = progress + 14;
                }
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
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

    // 亮度下一级
    private void brightnessDownAction() {
        if (adjustLight.brightness > 0) {
            // Off and 15 are adjacent steps: from 15, or any lower non-zero value, one tap goes
            // straight to 0.
            if (adjustLight.brightness <= 15) {
                adjustLight.brightness = 0;
                brightnessSkBar.setProgress(0);
            } else {
                adjustLight.brightness--;
                brightnessSkBar.setProgress(adjustLight.brightness - 14);
            }
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            adjustLight.sendBiColor();
        }
    }

    // 亮度上一级
    private void brightnessUpAction() {
        if (adjustLight.brightness < 100) {
            // From off, one tap jumps to 15 (progress 1) and skips 1-14; the cap is 100, at
            // progress 86.
            if (adjustLight.brightness == 0) {
                adjustLight.brightness = 15;
                brightnessSkBar.setProgress(1);
            } else {
                adjustLight.brightness++;
                brightnessSkBar.setProgress(adjustLight.brightness - 14);
            }
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            adjustLight.sendBiColor();
        }
    }

    private void startSendCommand() {
        // Shared by both seek bars: the callback calls sendBiColor, the one send used for
        // temperature and brightness alike. The 0.3 argument goes to LightTimer's cycleTimer, and
        // onStopTrackingTouch stops it.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBiColor();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerBroadcast. onDestroyView runs before detach, so requireContext still
        // has a context here.
        requireContext().unregisterReceiver(readBR);
    }
}
