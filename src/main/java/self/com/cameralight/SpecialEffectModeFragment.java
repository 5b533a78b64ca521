/*
 * Builds the screen that picks and tunes a lighting effect for the SunLight selected in
 * ApplicationData, and turns each control change into a command through that light's send methods.
 * onCreateView finds every view and fills each mode panel from the light's fields. It then shows
 * only the panel of the stored mode. Buttons step a field by one and send at once. Seek bars store
 * values as they move and, during a drag, give LightTimer a callback that sends the current mode.
 * The overall brightness caps four per-mode intensities. An on/off switch enables the controls and
 * either resends the mode or stops the effect.
 */
package self.com.cameralight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.suke.widget.SwitchButton;

import java.util.Arrays;

import self.com.cameralight.view.BaseFragment;

public class SpecialEffectModeFragment extends BaseFragment {
    /**
     * The light whose fields every control reads and writes. The instance made here is replaced in
     * onCreateView by the selected light from ApplicationData, so the cast there requires that
     * selection to be a SunLight.
     */
    private SunLight adjustLight = new SunLight(0);
    /**
     * Display names for the effect picker, loaded from a string array resource. Entry 0 is not a
     * mode: entry n names the mode whose ordinal is n - 1. That is why getShowEffectModeView adds
     * one and the picker handler subtracts one.
     */
    private String[] effectModes = new String[]{};
    /**
     * Kept so onDestroyView can unregister the same receiver object that registerBroadcast
     * registered.
     */
    private BroadcastReceiver readBR;

    /**
     * Inflates the layout and wires it up in an order the code depends on. The light must be
     * fetched first, because every init reads it. The mode names must load before the mode label
     * is set. Every panel must be found before showSelectEffectMode toggles them all, and before
     * initOnOffView enables or disables their controls. initBrightnessView also writes to the four
     * capped panels' bars, so it runs after them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_effect_mode, container, false);
        adjustLight = (SunLight) ApplicationData.getSingleton().selectLight;
        // Registered before the views are found. onReceive runs on the main thread by default, so
        // it cannot fire before this method has returned and the brightness views exist.
        registerBroadcast();
        initEffectModes();
        initEffectModeButton(view);
        initIntCycleModeView(view);
        initStrobeView(view);
        initPulseView(view);
        initLightingModeView(view);
        initTVModeView(view);
        initPaparazziModeView(view);
        initCandleFireModeView(view);
        initBadBulbModeView(view);
        initFireworkModeView(view);
        initExplosionModeView(view);
        initWeldingModeView(view);
        initSosModeView(view);
        initBrightnessView(view);
        initOnOffView(view);
        // Passing the stored ordinal uses the same path as a picker choice. It shows that mode's
        // panel and, if the effect is on, sends the mode command as soon as the screen opens.
        showSelectEffectMode(adjustLight.effectMode.ordinal());
        return view;
    }

    /**
     * Listens for the readSun action. When it arrives, redraws the overall brightness text and bar
     * from the current adjustLight.brightness; nothing is read from the intent itself.
     */
    private void registerBroadcast() {
        readBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));
                // Uses the same mapping as the bar: 0 sits at progress 0 and any other value v at
                // v - 14, e.g. 40 at progress 26. Moving the bar runs its change listener, which
                // caps the four per-mode intensities to the value just read. No command is sent,
                // since no drag starts.
                if (adjustLight.brightness == 0)
                    brightnessSkBar.setProgress(0);
                else
                    brightnessSkBar.setProgress(adjustLight.brightness - 14);
            }
        };

        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach readBR.
        filter.addAction("com.self.cameraLight.readSun");
        requireContext().registerReceiver(readBR, filter);
    }

    // 初始化灯效模式
    private void initEffectModes() {
        // Filled before initEffectModeButton, whose label reads from this array. Until then the
        // field is an empty array, and any index into it would throw.
        effectModes = getResources().getStringArray(R.array.SunEffectMode);
    }

    // 初始化灯效模式按钮
    private TextView effectModeTV;
    private Button effectModeBtn;

    /**
     * Finds the mode label and button, sets the label to the stored mode's name, and makes the
     * button open the mode picker.
     */
    private void initEffectModeButton(View view) {
        effectModeTV = view.findViewById(R.id.fsem_effectMode_tv);
        effectModeTV.setText(getShowEffectModeView());
        effectModeBtn = view.findViewById(R.id.fsem_effectMode_btn);
        effectModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectModePickerView();
            }
        });
    }

    // 显示灯效模式选择器
    private void showEffectModePickerView() {
        // Builds a one-column picker over effectModes. In the select handler, choice 0 is ignored
        // because that entry maps to no mode. Any other choice n selects the mode with ordinal n -
        // 1, e.g. choice 3 selects ordinal 2 and then runs showSelectEffectMode.
        OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 != 0)
                    showSelectEffectMode(options1 - 1);
            }
        }).setTitleText(getString(R.string.effect_mode)).setContentTextSize(18)
                .setDividerColor(getContext().getColor(R.color.colorLine))
                .setCancelText(getString(R.string.cancel)).setCancelColor(getContext().getColor(R.color.colorTitleFont))
                .setSubmitText(getString(R.string.confirm)).setSubmitColor(getContext().getColor(R.color.colorTitleFont)).build();

        // Arrays.asList turns the name array into the list that setPicker takes for its single
        // column.
        pickerView.setPicker(Arrays.asList(effectModes));
        pickerView.show();
    }

    // 显示选择的灯效模式
    private void showSelectEffectMode(int position) {
        // Stores the chosen mode, refreshes the label, shows only that mode's panel and, if the
        // effect is switched on, sends the matching command. While the effect is off, the choice
        // is only stored and shown. position must be a valid ordinal of SunEffectMode, or the
        // values() lookup throws.
        adjustLight.effectMode = SunLight.SunEffectMode.values()[position];
        effectModeTV.setText(getShowEffectModeView());
        // The default branch handles SOS and any constant not listed in the cases above.
        switch (SunLight.SunEffectMode.values()[position]) {
            case IntCycle:
                showIntCycleModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendIntCycleMode();
                break;
            case Strobe:
                showStrobeModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendStrobeMode();
                break;
            case Pulse:
                showPulseModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendPulseMode();
                break;
            case Lighting:
                showLightingModeView();
                if (adjustLight.isEffectOn) {
                    // Lighting, Explosion and Welding each have an auto and a manual command. The
                    // one sent is picked from the start mode stored by that panel's Auto/Manual
                    // buttons.
                    if (adjustLight.lightingStartMode == SunLight.LightingStartMode.Auto)
                        adjustLight.sendLightingAutoMode();
                    else
                        adjustLight.sendLightingManualMode();
                }
                break;
            case TV:
                showTVModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendTVMode();
                break;
            case Paparazzi:
                showPaparazziModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendPaparazziMode();
                break;
            case Candle_Fire:
                showCandleFireModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendCandleFireMode();
                break;
            case BadBulb:
                showBadBulbModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendBadBulbMode();
                break;
            case Firework:
                showFireworkModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendFireworkMode();
                break;
            case Explosion:
                showExplosionModeView();
                if (adjustLight.isEffectOn) {
                    if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
                        adjustLight.sendExplosionAutoMode();
                    else
                        adjustLight.sendExplosionManualMode();
                }
                break;
            case Welding:
                showWeldingModeView();
                if (adjustLight.isEffectOn) {
                    if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
                        adjustLight.sendWeldingAutoMode();
                    else
                        adjustLight.sendWeldingManualMode();
                }
                break;
            default:
                showSosModeView();
                if (adjustLight.isEffectOn)
                    adjustLight.sendSosMode();
                break;
        }
    }

    // 显示渐变闪烁模式界面
    private void showIntCycleModeView() {
        // Each show*ModeView method sets its own panel VISIBLE and the other eleven INVISIBLE, so
        // exactly one of the twelve panels shows. INVISIBLE keeps the hidden panels' space in the
        // layout, unlike GONE. A new mode panel has to be added to every one of these methods.
        intCycleCL.setVisibility(View.VISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示频闪模式界面
    private void showStrobeModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.VISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示脉冲模式视图
    private void showPulseModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.VISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示灯光模式视图
    private void showLightingModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.VISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示电视模式视图
    private void showTVModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.VISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示狗仔队模式视图
    private void showPaparazziModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.VISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示烛光模式视图
    private void showCandleFireModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.VISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示坏灯泡模式视图
    private void showBadBulbModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.VISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示焰火模式视图
    private void showFireworkModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.VISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示爆炸模式视图
    private void showExplosionModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.VISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示焊接模式视图
    private void showWeldingModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.VISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    // 显示SOS模式视图
    private void showSosModeView() {
        // Reached from the default branch of showSelectEffectMode. The SOS panel has no controls,
        // only its container.
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.VISIBLE);
    }

    // 获得显示灯效模式视图内容
    private String getShowEffectModeView() {
        // Builds the label as the effect title, a colon and the mode's name. The name is looked up
        // at ordinal + 1 because entry 0 of effectModes is not a mode, e.g. ordinal 0 reads entry
        // 1. The array therefore needs at least one more entry than SunEffectMode has constants.
        return getString(R.string.sun_effect) + ": " + effectModes[adjustLight.effectMode.ordinal() + 1];
    }

    // 初始化渐变闪烁模式界面
    private ConstraintLayout intCycleCL;
    /**
     * Controls of the IntCycle panel: an intensity group and a speed group. Each group has a text,
     * down and up buttons, and a seek bar kept in step with the stored value.
     */
    private TextView intCycleBrightnessTV;
    private ImageButton intCycleBrightnessDownIB;
    private ImageButton intCycleBrightnessUpIB;
    private SeekBar intCycleBrightnessSeekBar;
    private TextView intCycleSpeedTV;
    private ImageButton intCycleSpeedDownIB;
    private ImageButton intCycleSpeedUpIB;
    private SeekBar intCycleSpeedSeekBar;

    /**
     * Finds the IntCycle controls, clamps the stored intensity to the overall brightness before
     * first display, and wires buttons and bars. Intensity uses the brightness mapping: bar max
     * 86, value 0 or 15..100. Speed is 2..30 on a bar of max 28.
     */
    private void initIntCycleModeView(View view) {
        intCycleCL = view.findViewById(R.id.fsem_intCycle_cl);

        intCycleBrightnessTV = view.findViewById(R.id.fsem_intCycleBrightness_tv);
        intCycleBrightnessDownIB = view.findViewById(R.id.fsem_intCycleBrightnessDown_ib);
        intCycleBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleBrightnessDownAction();
            }
        });
        intCycleBrightnessUpIB = view.findViewById(R.id.fsem_intCycleBrightnessUp_ib);
        intCycleBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleBrightnessUpAction();
            }
        });
        intCycleBrightnessSeekBar = view.findViewById(R.id.fsem_intCycleBrightness_sk);
        // 86 steps cover 0 plus 15..100. Progress 0 means 0, and progress p above 0 means p + 14,
        // so progress 1 is 15 and progress 86 is 100. Values 1..14 cannot be set from the bar.
        intCycleBrightnessSeekBar.setMax(86);
        // Clamped before the text and bar are set, so the first display never shows an intensity
        // above the overall brightness. E.g. a stored 80 with brightness 50 starts at 50, at
        // progress 36.
        if (adjustLight.intCycleBrightness > adjustLight.brightness)
            adjustLight.intCycleBrightness = adjustLight.brightness;
        intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
        if (adjustLight.intCycleBrightness == 0)
            intCycleBrightnessSeekBar.setProgress(0);
        else
            intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - 14);
        intCycleBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // If the value of the progress (progress + 14) is above adjustLight.brightness, the
                // stored value is set to brightness and the bar is moved back. That setProgress
                // calls this listener again with the new progress, which takes the last branch and
                // stores brightness - 14 + 14.
                if (progress + 14 > adjustLight.brightness) {
                    adjustLight.intCycleBrightness = adjustLight.brightness;
                    if (adjustLight.intCycleBrightness == 0)
                        intCycleBrightnessSeekBar.setProgress(0);
                    else
                        intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - 14);
                } else if (progress == 0)
                    adjustLight.intCycleBrightness = 0;
                else
                    adjustLight.intCycleBrightness = progress + 14;
                // Refreshed after every branch, so the text follows whatever value was stored,
                // including the pinned one.
                intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            }

            // A drag start hands LightTimer a callback that sends the IntCycle command.
            // onProgressChanged itself only stores values and never sends.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendIntCycleModeCommand();
            }

            // Stops the drag's timer and sends once more, so the command also goes out for the
            // value where the drag ended.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendIntCycleMode();
            }
        });

        intCycleSpeedTV = view.findViewById(R.id.fsem_intCycleSpeed_tv);
        intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
        intCycleSpeedDownIB = view.findViewById(R.id.fsem_intCycleSpeedDown_ib);
        intCycleSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleSpeedDownAction();
            }
        });
        intCycleSpeedUpIB = view.findViewById(R.id.fsem_intCycleSpeedUp_ib);
        intCycleSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleSpeedUpAction();
            }
        });
        intCycleSpeedSeekBar = view.findViewById(R.id.fsem_intCycleSpeed_sk);
        // Speed 2..30 maps to progress 0..28 by subtracting 2, e.g. speed 10 sits at progress 8.
        intCycleSpeedSeekBar.setMax(28);
        intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - 2);
        intCycleSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.intCycleSpeed = progress + 2;
                intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendIntCycleModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendIntCycleMode();
            }
        });
    }

    // 渐变闪烁模式亮度减按钮点击事件
    private void intCycleBrightnessDownAction() {
        // Steps the IntCycle intensity down, then syncs bar and text and sends; nothing happens at
        // 0. A value above the overall brightness is pulled down to it instead of being stepped.
        // Any value of 15 or less drops straight to 0, since 1..14 has no bar position. E.g. 16
        // becomes 15, and 15 becomes 0.
        if (adjustLight.intCycleBrightness > 0) {
            if (adjustLight.intCycleBrightness > adjustLight.brightness)
                adjustLight.intCycleBrightness = adjustLight.brightness;
            else if (adjustLight.intCycleBrightness <= 15)
                adjustLight.intCycleBrightness = 0;
            else
                adjustLight.intCycleBrightness--;
            // The bar is moved with the 0 / v - 14 mapping. That call runs the bar's listener,
            // which stores the same value again, so field and bar stay equal.
            if (adjustLight.intCycleBrightness == 0)
                intCycleBrightnessSeekBar.setProgress(0);
            else
                intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - 14);
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            adjustLight.sendIntCycleMode();
        }
    }

    // 渐变闪烁模式亮度加按钮点击事件
    private void intCycleBrightnessUpAction() {
        // Steps the IntCycle intensity up without passing the overall brightness. Below the
        // brightness, 0 jumps to 15 (the lowest bar position above 0) and other values add one. At
        // or above it, the value is set to the brightness. E.g. with brightness 40, 0 becomes 15,
        // 39 becomes 40, and 40 stays 40 but is still sent.
        if (adjustLight.intCycleBrightness < 100) {
            if (adjustLight.intCycleBrightness < adjustLight.brightness) {
                if (adjustLight.intCycleBrightness == 0)
                    adjustLight.intCycleBrightness = 15;
                else
                    adjustLight.intCycleBrightness++;
            } else
                adjustLight.intCycleBrightness = adjustLight.brightness;
            if (adjustLight.intCycleBrightness == 0)
                intCycleBrightnessSeekBar.setProgress(0);
            else
                intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - 14);
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            adjustLight.sendIntCycleMode();
        }
    }

    // 获得显示渐变闪烁模式的亮度视图内容
    private String getShowIntCycleBrightnessValue() {
        // Shows the range as intensity to brightness in percent, e.g. 20 and 60 give "20%-60%".
        // Because the brightness is part of this text, the overall brightness handlers refresh it
        // even when the intensity is unchanged.
        return getString(R.string.sun_intensity) + ": " + adjustLight.intCycleBrightness + "%-" + adjustLight.brightness + "%";
    }

    // 获得显示渐变闪烁模式的速度视图内容
    private String getShowIntCycleSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.intCycleSpeed + getString(R.string.seconds);
    }

    // 渐变闪烁模式速度减按钮点击事件
    private void intCycleSpeedDownAction() {
        // The lower bound 2 is bar progress 0. The text is set before the bar, and the bar's
        // listener then stores the same speed again.
        if (adjustLight.intCycleSpeed > 2) {
            adjustLight.intCycleSpeed--;
            intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - 2);
            adjustLight.sendIntCycleMode();
        }
    }

    // 渐变闪烁模式速度加按钮点击事件
    private void intCycleSpeedUpAction() {
        // The upper bound 30 is bar progress 28, the bar's maximum.
        if (adjustLight.intCycleSpeed < 30) {
            adjustLight.intCycleSpeed++;
            intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - 2);
            adjustLight.sendIntCycleMode();
        }
    }

    // 开始循环发送渐变闪烁模式命令
    private void startSendIntCycleModeCommand() {
        // Passes 0.3 and a callback to the shared LightTimer's cycleTimer. The callback sends the
        // IntCycle command using the light's fields as they are when it runs, so it picks up
        // values the bar listeners stored during the drag. Each bar that calls this stops the
        // timer in its onStopTrackingTouch.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendIntCycleMode();
            }
        });
    }

    // 初始化频闪模式视图
    private ConstraintLayout strobeCL;
    /**
     * Controls of the Strobe panel: an interval of 1..100, shown in tenths of a second, and an
     * intensity ratio of 0..100 percent.
     */
    private TextView strobeIntervalTV;
    private ImageButton strobeIntervalDownIB;
    private ImageButton strobeIntervalUpIB;
    private SeekBar strobeIntervalSeekBar;
    private TextView strobeIntRatioTV;
    private ImageButton strobeIntRatioDownIB;
    private ImageButton strobeIntRatioUpIB;
    private SeekBar strobeIntRatioSeekBar;

    /**
     * Finds the strobe controls, shows the stored interval and ratio, and wires them like the
     * other panels. Buttons step and send. Bars store values while moving and send through the
     * timer during a drag.
     */
    private void initStrobeView(View view) {
        strobeCL = view.findViewById(R.id.fsem_strobe_cl);

        strobeIntervalTV = view.findViewById(R.id.fsem_strobeInterval_tv);
        strobeIntervalTV.setText(getShowStrobeIntervalValue());
        strobeIntervalDownIB = view.findViewById(R.id.fsem_strobeIntervalDown_ib);
        strobeIntervalDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntervalDownAction();
            }
        });
        strobeIntervalUpIB = view.findViewById(R.id.fsem_strobeIntervalUp_ib);
        strobeIntervalUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntervalUpAction();
            }
        });
        strobeIntervalSeekBar = view.findViewById(R.id.fsem_strobeInterval_sk);
        // Interval 1..100 sits at progress 0..99, e.g. 25 at progress 24.
        strobeIntervalSeekBar.setMax(99);
        strobeIntervalSeekBar.setProgress(adjustLight.strobeInterval - 1);
        strobeIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.strobeInterval = progress + 1;
                strobeIntervalTV.setText(getShowStrobeIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendStrobeModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });

        strobeIntRatioTV = view.findViewById(R.id.fsem_strobeIntRatio_tv);
        strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
        strobeIntRatioDownIB = view.findViewById(R.id.fsem_strobeIntRatioDown_ib);
        strobeIntRatioDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntRatioDownAction();
            }
        });
        strobeIntRatioUpIB = view.findViewById(R.id.fsem_strobeIntRatioUp_ib);
        strobeIntRatioUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntRatioUpAction();
            }
        });
        strobeIntRatioSeekBar = view.findViewById(R.id.fsem_strobeIntRatio_sk);
        // The ratio maps to the bar one to one, so 0..100 uses max 100 with no offset.
        strobeIntRatioSeekBar.setMax(100);
        strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
        strobeIntRatioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.strobeIntRatio = progress;
                strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendStrobeModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });
    }

    // 频闪模式间隔减按钮事件
    private void strobeIntervalDownAction() {
        // Lower bound 1 keeps the interval at bar progress 0 or above. The upper button stops at
        // 100, the bar's last position.
        if (adjustLight.strobeInterval > 1) {
            adjustLight.strobeInterval--;
            strobeIntervalTV.setText(getShowStrobeIntervalValue());
            strobeIntervalSeekBar.setProgress(adjustLight.strobeInterval - 1);
            adjustLight.sendStrobeMode();
        }
    }

    // 频闪模式间隔加按钮事件
    private void strobeIntervalUpAction() {
        if (adjustLight.strobeInterval < 100) {
            adjustLight.strobeInterval++;
            strobeIntervalTV.setText(getShowStrobeIntervalValue());
            strobeIntervalSeekBar.setProgress(adjustLight.strobeInterval - 1);
            adjustLight.sendStrobeMode();
        }
    }

    // 获得显示频闪模式的间隔值
    private String getShowStrobeIntervalValue() {
        // The interval is stored in tenths of a second, so 25 is formatted as 2.5. String.format
        // without a Locale uses the device's default locale, so the decimal separator follows it.
        return String.format("%s: %.1f%s", getString(R.string.strobe_interval), adjustLight.strobeInterval * 0.1, getString(R.string.s));
    }

    // 频闪模式亮度比例减按钮点击事件
    private void strobeIntRatioDownAction() {
        // The ratio steps by one within 0..100, and the bar position equals the value.
        if (adjustLight.strobeIntRatio > 0) {
            adjustLight.strobeIntRatio--;
            strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
            adjustLight.sendStrobeMode();
        }
    }

    // 频闪模式亮度比例加按钮点击事件
    private void strobeIntRatioUpAction() {
        if (adjustLight.strobeIntRatio < 100) {
            adjustLight.strobeIntRatio++;
            strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
            adjustLight.sendStrobeMode();
        }
    }

    // 获得显示频闪模式的亮度比例值
    private String getShowStrobeIntRatioValue() {
        return getString(R.string.int_ratio) + ": " + adjustLight.strobeIntRatio + "%";
    }

    // 开始循环发送频闪模式命令
    private void startSendStrobeModeCommand() {
        // Same timer pattern as startSendIntCycleModeCommand; it sends the strobe command for both
        // strobe bars.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendStrobeMode();
            }
        });
    }

    // 初始化脉冲模式视图
    private ConstraintLayout pulseCL;
    /**
     * Controls of the Pulse panel, which has only a speed setting of 1..255.
     */
    private TextView pulseSpeedTV;
    private ImageButton pulseSpeedDownIB;
    private ImageButton pulseSpeedUpIB;
    private SeekBar pulseSpeedSeekBar;

    /**
     * Finds the pulse speed controls. Bar max 254 with an offset of 1 covers speeds 1..255, e.g.
     * speed 60 sits at progress 59.
     */
    private void initPulseView(View view) {
        pulseCL = view.findViewById(R.id.fsem_pulse_cl);

        pulseSpeedTV = view.findViewById(R.id.fsem_pulseSpeed_tv);
        pulseSpeedTV.setText(getShowPulseSpeedValue());
        pulseSpeedDownIB = view.findViewById(R.id.fsem_pulseSpeedDown_ib);
        pulseSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulseSpeedDownAction();
            }
        });
        pulseSpeedUpIB = view.findViewById(R.id.fsem_pulseSpeedUp_ib);
        pulseSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulseSpeedUpAction();
            }
        });
        pulseSpeedSeekBar = view.findViewById(R.id.fsem_pulseSpeed_sk);
        pulseSpeedSeekBar.setMax(254);
        pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - 1);
        pulseSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.pulseSpeed = progress + 1;
                pulseSpeedTV.setText(getShowPulseSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendPulseModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendPulseMode();
            }
        });
    }

    // 获得显示脉冲模式速度视图内容
    private String getShowPulseSpeedValue() {
        // Appends the changes_m unit string directly after the speed number.
        return getString(R.string.speed) + ": " + adjustLight.pulseSpeed + getString(R.string.changes_m);
    }

    // 脉冲模式减速按钮点击事件
    private void pulseSpeedDownAction() {
        // The bounds 1 and 255 match bar progress 0 and 254.
        if (adjustLight.pulseSpeed > 1) {
            adjustLight.pulseSpeed--;
            pulseSpeedTV.setText(getShowPulseSpeedValue());
            pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - 1);
            adjustLight.sendPulseMode();
        }
    }

    // 脉冲模式加速按钮点击事件
    private void pulseSpeedUpAction() {
        if (adjustLight.pulseSpeed < 255) {
            adjustLight.pulseSpeed++;
            pulseSpeedTV.setText(getShowPulseSpeedValue());
            pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - 1);
            adjustLight.sendPulseMode();
        }
    }

    // 开始循环发送脉冲模式命令
    private void startSendPulseModeCommand() {
        // Same timer pattern as the other modes; it sends the pulse command.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendPulseMode();
            }
        });
    }

    // 初始化灯光模式视图
    private ConstraintLayout lightingCL;
    /**
     * Controls of the Lighting panel: an Auto/Manual start choice, and an interval whose start and
     * end seconds each run 1..60 with their own bar and buttons. Each bar's background view is
     * shown and hidden together with its bar.
     */
    private TextView lightingStartTV;
    private Button lightingStartAutoBtn;
    private Button lightingStartManualBtn;
    private TextView lightingIntervalTV;
    private ImageButton lightingIntervalStartDownIB;
    private ImageButton lightingIntervalStartUpIB;
    private SeekBar lightingIntervalStartSeekBar;
    private View lightingIntervalStartSeekBarBackground;
    private ImageButton lightingIntervalEndDownIB;
    private ImageButton lightingIntervalEndUpIB;
    private SeekBar lightingIntervalEndSeekBar;
    private View lightingIntervalEndSeekBarBackground;

    /**
     * Wires the start-mode buttons and the two interval bars, then shows the Auto or Manual layout
     * for the stored start mode. The handlers keep start no later than end. Interval changes send
     * the auto command, and the interval controls are visible only in Auto mode.
     */
    private void initLightingModeView(View view) {
        lightingCL = view.findViewById(R.id.fsem_lighting_cl);

        lightingStartTV = view.findViewById(R.id.fsem_lightingStart_tv);
        lightingStartAutoBtn = view.findViewById(R.id.fsem_lightingStartAuto_btn);
        lightingStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the view, then stores the start mode so that showSelectEffectMode and
                // adjustBrightnessSendCommand later choose the auto command, then sends it. The
                // button is disabled while the effect is off.
                showLightingStartAuto();
                adjustLight.lightingStartMode = SunLight.LightingStartMode.Auto;
                adjustLight.sendLightingAutoMode();
            }
        });
        lightingStartManualBtn = view.findViewById(R.id.fsem_lightingStartManual_btn);
        lightingStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the Auto button but with the manual command. The manual layout hides the
                // interval controls.
                showLightingStartManual();
                adjustLight.lightingStartMode = SunLight.LightingStartMode.Manual;
                adjustLight.sendLightingManualMode();
            }
        });

        lightingIntervalTV = view.findViewById(R.id.fsem_lightingInterval_tv);
        lightingIntervalTV.setText(getShowLightingIntervalValue());
        lightingIntervalStartDownIB = view.findViewById(R.id.fsem_lightingIntervalStartDown_ib);
        lightingIntervalStartDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalStartDownAction();
            }
        });
        lightingIntervalStartUpIB = view.findViewById(R.id.fsem_lightingIntervalStartUp_ib);
        lightingIntervalStartUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalStartUpAction();
            }
        });
        lightingIntervalStartSeekBar = view.findViewById(R.id.fsem_lightingIntervalStart_sk);
        // Start seconds 1..60 sit at progress 0..59, e.g. 5 seconds at progress 4.
        lightingIntervalStartSeekBar.setMax(59);
        lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - 1);
        lightingIntervalStartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // If the dragged start passes the end, the bar snaps back to the end's position
                // and start is set equal to end. E.g. with end 10, dragging to progress 14 (start
                // 15) moves the bar to 9 and sets start to 10. The snap reruns this listener with
                // progress 9, which takes the else branch and stores 10 again.
                int startTime = progress + 1;
                if (startTime > adjustLight.lightingIntervalEndTime) {
                    lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalEndTime - 1);
                    adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                } else
                    adjustLight.lightingIntervalStartTime = startTime;
                lightingIntervalTV.setText(getShowLightingIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendLightingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendLightingAutoMode();
            }
        });
        lightingIntervalStartSeekBarBackground = view.findViewById(R.id.fsem_lightingIntervalStartSeekBarBackground_view);

        lightingIntervalEndDownIB = view.findViewById(R.id.fsem_lightingIntervalEndDown_ib);
        lightingIntervalEndDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalEndDownAction();
            }
        });
        lightingIntervalEndUpIB = view.findViewById(R.id.fsem_lightingIntervalEndUp_ib);
        lightingIntervalEndUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalEndUpAction();
            }
        });
        lightingIntervalEndSeekBar = view.findViewById(R.id.fsem_lightingIntervalEnd_sk);
        lightingIntervalEndSeekBar.setMax(59);
        lightingIntervalEndSeekBar.setProgress(adjustLight.lightingIntervalEndTime - 1);
        lightingIntervalEndSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving end below start drags start down with it. E.g. start 20 with end dragged
                // to 12 sets start to 12 and its bar to 11, so start never exceeds end. Moving the
                // start bar runs its own listener, which finds 12 not above 12 and stores it.
                adjustLight.lightingIntervalEndTime = progress + 1;
                if (adjustLight.lightingIntervalEndTime < adjustLight.lightingIntervalStartTime) {
                    adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                    lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - 1);
                }
                lightingIntervalTV.setText(getShowLightingIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendLightingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendLightingAutoMode();
            }
        });
        lightingIntervalEndSeekBarBackground = view.findViewById(R.id.fsem_lightingIntervalEndSeekBarBackground_view);

        // Decided last, because the show methods change the visibility of the interval controls
        // found above.
        if (adjustLight.lightingStartMode == SunLight.LightingStartMode.Auto)
            showLightingStartAuto();
        else
            showLightingStartManual();
    }

    // 显示开灯模式为自动时的视图
    private void showLightingStartAuto() {
        // Shows the start as auto and makes the interval text, buttons, bars and bar backgrounds
        // visible. showLightingStartManual hides the same nine views with INVISIBLE, so the panel
        // keeps its size.
        String startValue = getString(R.string.start) + ": " + getString(R.string.auto);
        lightingStartTV.setText(startValue);
        lightingIntervalTV.setVisibility(View.VISIBLE);
        lightingIntervalStartDownIB.setVisibility(View.VISIBLE);
        lightingIntervalStartUpIB.setVisibility(View.VISIBLE);
        lightingIntervalStartSeekBar.setVisibility(View.VISIBLE);
        lightingIntervalStartSeekBarBackground.setVisibility(View.VISIBLE);
        lightingIntervalEndDownIB.setVisibility(View.VISIBLE);
        lightingIntervalEndUpIB.setVisibility(View.VISIBLE);
        lightingIntervalEndSeekBar.setVisibility(View.VISIBLE);
        lightingIntervalEndSeekBarBackground.setVisibility(View.VISIBLE);
    }

    // 显示开灯模式为手动时的视图
    private void showLightingStartManual() {
        String startValue = getString(R.string.start) + ": " + getString(R.string.manual);
        lightingStartTV.setText(startValue);
        lightingIntervalTV.setVisibility(View.INVISIBLE);
        lightingIntervalStartDownIB.setVisibility(View.INVISIBLE);
        lightingIntervalStartUpIB.setVisibility(View.INVISIBLE);
        lightingIntervalStartSeekBar.setVisibility(View.INVISIBLE);
        lightingIntervalStartSeekBarBackground.setVisibility(View.INVISIBLE);
        lightingIntervalEndDownIB.setVisibility(View.INVISIBLE);
        lightingIntervalEndUpIB.setVisibility(View.INVISIBLE);
        lightingIntervalEndSeekBar.setVisibility(View.INVISIBLE);
        lightingIntervalEndSeekBarBackground.setVisibility(View.INVISIBLE);
    }

    // 灯光模式时间起点减按钮点击事件
    private void lightingIntervalStartDownAction() {
        // Lowers the start second while it is above 1. If start is found above end, it is set to
        // end instead of being stepped. Then text and bar are synced and the auto command is sent.
        if (adjustLight.lightingIntervalStartTime > 1) {
            if (adjustLight.lightingIntervalStartTime > adjustLight.lightingIntervalEndTime)
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
            else
                adjustLight.lightingIntervalStartTime--;
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - 1);
            adjustLight.sendLightingAutoMode();
        }
    }

    // 灯光模式时间起点加按钮点击事件
    private void lightingIntervalStartUpAction() {
        // Raises start by one only while it is below end; otherwise start is set to end. So
        // pressing up at start 10, end 10 leaves 10 but still sends. The bound 60 is the bar's
        // last position.
        if (adjustLight.lightingIntervalStartTime < 60) {
            if (adjustLight.lightingIntervalStartTime < adjustLight.lightingIntervalEndTime)
                adjustLight.lightingIntervalStartTime++;
            else
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - 1);
            adjustLight.sendLightingAutoMode();
        }
    }

    // 灯光模式时间终点减按钮点击事件
    private void lightingIntervalEndDownAction() {
        // Lowers end while it is above 1, and pulls start down when start would pass it. E.g.
        // start 8, end 8 becomes start 7, end 7, and both bars move.
        if (adjustLight.lightingIntervalEndTime > 1) {
            adjustLight.lightingIntervalEndTime--;
            if (adjustLight.lightingIntervalStartTime > adjustLight.lightingIntervalEndTime) {
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - 1);
            }
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalEndSeekBar.setProgress(adjustLight.lightingIntervalEndTime - 1);
            adjustLight.sendLightingAutoMode();
        }
    }

    // 灯光模式时间终点加按钮点击事件
    private void lightingIntervalEndUpAction() {
        // Raises end by one up to 60. An increase can only leave start above end if start was
        // already above it, in which case start is pulled to the new end.
        if (adjustLight.lightingIntervalEndTime < 60) {
            adjustLight.lightingIntervalEndTime++;
            if (adjustLight.lightingIntervalStartTime > adjustLight.lightingIntervalEndTime) {
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - 1);
            }
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalEndSeekBar.setProgress(adjustLight.lightingIntervalEndTime - 1);
            adjustLight.sendLightingAutoMode();
        }
    }

    // 获得显示灯光模式的视图内容
    private String getShowLightingIntervalValue() {
        // Shows the interval as start and end, each followed by the seconds unit and separated by
        // a dash. The label reuses the strobe_interval string.
        return getString(R.string.strobe_interval) + ": " +
                adjustLight.lightingIntervalStartTime + getString(R.string.s) + "-" +
                adjustLight.lightingIntervalEndTime + getString(R.string.s);
    }

    // 开始循环发送灯光模式命令
    private void startSendLightingAutoModeCommand() {
        // Same timer pattern, always with the auto lighting command that the interval bars belong
        // to.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendLightingAutoMode();
            }
        });
    }

    // 初始化电视模式视图
    private ConstraintLayout tvCL;
    /**
     * Controls of the TV panel: an intensity capped by the overall brightness, and a speed of
     * 1..100.
     */
    private TextView tvBrightnessTV;
    private ImageButton tvBrightnessDownIB;
    private ImageButton tvBrightnessUpIB;
    private SeekBar tvBrightnessSeekBar;
    private TextView tvSpeedTV;
    private ImageButton tvSpeedDownIB;
    private ImageButton tvSpeedUpIB;
    private SeekBar tvSpeedSeekBar;

    /**
     * Same structure as initIntCycleModeView. Intensity uses the 0 / 15..100 mapping on a bar of
     * max 86 and is first clamped to the overall brightness. Speed 1..100 sits at progress 0..99.
     */
    private void initTVModeView(View view) {
        tvCL = view.findViewById(R.id.fsem_tv_cl);

        tvBrightnessTV = view.findViewById(R.id.fsem_tvBrightness_tv);
        tvBrightnessDownIB = view.findViewById(R.id.fsem_tvBrightnessDown_ib);
        tvBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBrightnessDownAction();
            }
        });
        tvBrightnessUpIB = view.findViewById(R.id.fsem_tvBrightnessUp_ib);
        tvBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBrightnessUpAction();
            }
        });
        tvBrightnessSeekBar = view.findViewById(R.id.fsem_tvBrightness_sk);
        tvBrightnessSeekBar.setMax(86);
        if (adjustLight.tvBrightness > adjustLight.brightness)
            adjustLight.tvBrightness = adjustLight.brightness;
        tvBrightnessTV.setText(getShowTVBrightnessValue());
        if (adjustLight.tvBrightness == 0)
            tvBrightnessSeekBar.setProgress(0);
        else
            tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - 14);
        tvBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag past the overall brightness pins the TV intensity there. With brightness
                // 50, progress 60 (value 74) stores 50 and moves the bar to 36. When brightness is
                // 0, every progress counts as past it, so the bar returns to 0 and no further
                // change event follows.
                if (progress + 14 > adjustLight.brightness) {
                    adjustLight.tvBrightness = adjustLight.brightness;
                    if (adjustLight.tvBrightness == 0)
                        tvBrightnessSeekBar.setProgress(0);
                    else
                        tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - 14);
                } else if (progress == 0)
                    adjustLight.tvBrightness = 0;
                else
                    adjustLight.tvBrightness = progress + 14;
                tvBrightnessTV.setText(getShowTVBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendTVModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });

        tvSpeedTV = view.findViewById(R.id.fsem_tvSpeed_tv);
        tvSpeedTV.setText(getShowTVSpeedValue());
        tvSpeedDownIB = view.findViewById(R.id.fsem_tvSpeedDown_ib);
        tvSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpeedDownAction();
            }
        });
        tvSpeedUpIB = view.findViewById(R.id.fsem_tvSpeedUp_ib);
        tvSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpeedUpAction();
            }
        });
        tvSpeedSeekBar = view.findViewById(R.id.fsem_tvSpeed_sk);
        tvSpeedSeekBar.setMax(99);
        tvSpeedSeekBar.setProgress(adjustLight.tvSpeed - 1);
        tvSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.tvSpeed = progress + 1;
                tvSpeedTV.setText(getShowTVSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendTVModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });
    }

    // 电视模式亮度减按钮点击事件
    private void tvBrightnessDownAction() {
        // Same stepping as the IntCycle down button, applied to tvBrightness: clamp to the
        // brightness if above it, drop 15 or less to 0, else subtract one. Then it syncs and sends
        // the TV command.
        if (adjustLight.tvBrightness > 0) {
            if (adjustLight.tvBrightness > adjustLight.brightness)
                adjustLight.tvBrightness = adjustLight.brightness;
            else if (adjustLight.tvBrightness <= 15)
                adjustLight.tvBrightness = 0;
            else
                adjustLight.tvBrightness--;
            if (adjustLight.tvBrightness == 0)
                tvBrightnessSeekBar.setProgress(0);
            else
                tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - 14);
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            adjustLight.sendTVMode();
        }
    }

    // 电视模式亮度加按钮点击事件
    private void tvBrightnessUpAction() {
        // Same as the IntCycle up button, for tvBrightness: 0 jumps to 15 while below the overall
        // brightness, other values take one step, and the value never passes the brightness.
        if (adjustLight.tvBrightness < 100) {
            if (adjustLight.tvBrightness < adjustLight.brightness) {
                if (adjustLight.tvBrightness == 0)
                    adjustLight.tvBrightness = 15;
                else
                    adjustLight.tvBrightness++;
            } else
                adjustLight.tvBrightness = adjustLight.brightness;
            if (adjustLight.tvBrightness == 0)
                tvBrightnessSeekBar.setProgress(0);
            else
                tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - 14);
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            adjustLight.sendTVMode();
        }
    }

    // 电视模式速度减按钮点击事件
    private void tvSpeedDownAction() {
        // TV speed stays in 1..100, matching progress 0..99; the text is set before the bar.
        if (adjustLight.tvSpeed > 1) {
            adjustLight.tvSpeed--;
            tvSpeedTV.setText(getShowTVSpeedValue());
            tvSpeedSeekBar.setProgress(adjustLight.tvSpeed - 1);
            adjustLight.sendTVMode();
        }
    }

    // 电视模式速度加按钮点击事件
    private void tvSpeedUpAction() {
        if (adjustLight.tvSpeed < 100) {
            adjustLight.tvSpeed++;
            tvSpeedTV.setText(getShowTVSpeedValue());
            tvSpeedSeekBar.setProgress(adjustLight.tvSpeed - 1);
            adjustLight.sendTVMode();
        }
    }

    // 获得显示电视模式的亮度值
    private String getShowTVBrightnessValue() {
        // Same intensity-to-brightness range text as the other capped modes, so the overall
        // brightness handlers refresh it too.
        return getString(R.string.sun_intensity) + ": " + adjustLight.tvBrightness + "%-" + adjustLight.brightness + "%";
    }

    // 获得显示电视模式的速度值
    private String getShowTVSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.tvSpeed;
    }

    // 开始循环发送电视模式命令
    private void startSendTVModeCommand() {
        // Same timer pattern; it sends the TV command for both TV bars.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendTVMode();
            }
        });
    }

    // 初始化狗仔队模式视图
    private ConstraintLayout paparazziCL;
    /**
     * Controls of the Paparazzi panel, which has a single speed of 1..100.
     */
    private TextView paparazziSpeedTV;
    private ImageButton paparazziSpeedDownIB;
    private ImageButton paparazziSpeedUpIB;
    private SeekBar paparazziSpeedSeekBar;

    /**
     * Finds the speed controls and maps speed 1..100 to progress 0..99, e.g. 50 sits at 49.
     */
    private void initPaparazziModeView(View view) {
        paparazziCL = view.findViewById(R.id.fsem_paparazzi_cl);

        paparazziSpeedTV = view.findViewById(R.id.fsem_paparazziSpeed_tv);
        paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
        paparazziSpeedDownIB = view.findViewById(R.id.fsem_paparazziSpeedDown_ib);
        paparazziSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paparazziSpeedDownAction();
            }
        });
        paparazziSpeedUpIB = view.findViewById(R.id.fsem_paparazziSpeedUp_ib);
        paparazziSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paparazziSpeedUpAction();
            }
        });
        paparazziSpeedSeekBar = view.findViewById(R.id.fsem_paparazziSpeed_sk);
        paparazziSpeedSeekBar.setMax(99);
        paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - 1);
        paparazziSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.paparazziSpeed = progress + 1;
                paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendPaparazziModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendPaparazziMode();
            }
        });
    }

    // 狗仔队模式减速按钮点击事件
    private void paparazziSpeedDownAction() {
        // Steps the speed within 1..100, syncs text then bar, and sends the paparazzi command.
        if (adjustLight.paparazziSpeed > 1) {
            adjustLight.paparazziSpeed--;
            paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - 1);
            adjustLight.sendPaparazziMode();
        }
    }

    // 狗仔队模式加速按钮点击事件
    private void paparazziSpeedUpAction() {
        if (adjustLight.paparazziSpeed < 100) {
            adjustLight.paparazziSpeed++;
            paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - 1);
            adjustLight.sendPaparazziMode();
        }
    }

    // 获得显示狗仔队模式的速度值
    private String getShowPaparazziSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.paparazziSpeed;
    }

    // 开始循环发送狗仔队模式命令
    private void startSendPaparazziModeCommand() {
        // Same timer pattern; it sends the paparazzi command.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendPaparazziMode();
            }
        });
    }

    // 初始化烛光闪烁模式视图
    private ConstraintLayout candleFireCL;
    /**
     * Controls of the CandleFire panel: an intensity capped by the overall brightness, and a speed
     * of 1..100.
     */
    private TextView candleFireBrightnessTV;
    private ImageButton candleFireBrightnessDownIB;
    private ImageButton candleFireBrightnessUpIB;
    private SeekBar candleFireBrightnessSeekBar;
    private TextView candleFireSpeedTV;
    private ImageButton candleFireSpeedDownIB;
    private ImageButton candleFireSpeedUpIB;
    private SeekBar candleFireSpeedSeekBar;

    /**
     * Same structure as the TV panel, using the candle-fire fields and command.
     */
    private void initCandleFireModeView(View view) {
        candleFireCL = view.findViewById(R.id.fsem_candleFire_cl);

        candleFireBrightnessTV = view.findViewById(R.id.fsem_candleFireBrightness_tv);
        candleFireBrightnessDownIB = view.findViewById(R.id.fsem_candleFireBrightnessDown_ib);
        candleFireBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireBrightnessDownAction();
            }
        });
        candleFireBrightnessUpIB = view.findViewById(R.id.fsem_candleFireBrightnessUp_ib);
        candleFireBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireBrightnessUpAction();
            }
        });
        candleFireBrightnessSeekBar = view.findViewById(R.id.fsem_candleFireBrightness_sk);
        candleFireBrightnessSeekBar.setMax(86);
        if (adjustLight.candleFireBrightness > adjustLight.brightness)
            adjustLight.candleFireBrightness = adjustLight.brightness;
        candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
        if (adjustLight.candleFireBrightness == 0)
            candleFireBrightnessSeekBar.setProgress(0);
        else
            candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - 14);
        candleFireBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Pins the candle-fire intensity at the overall brightness when the bar goes past
                // it. The snap-back reruns this listener, which then stores the same value through
                // the last branch, e.g. brightness 30 ends at progress 16 and value 30.
                if (progress + 14 > adjustLight.brightness) {
                    adjustLight.candleFireBrightness = adjustLight.brightness;
                    if (adjustLight.candleFireBrightness == 0)
                        candleFireBrightnessSeekBar.setProgress(0);
                    else
                        candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - 14);
                } else if (progress == 0)
                    adjustLight.candleFireBrightness = 0;
                else
                    adjustLight.candleFireBrightness = progress + 14;
                candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCandleFireModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCandleFireMode();
            }
        });

        candleFireSpeedTV = view.findViewById(R.id.fsem_candleFireSpeed_tv);
        candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
        candleFireSpeedDownIB = view.findViewById(R.id.fsem_candleFireSpeedDown_ib);
        candleFireSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireSpeedDownAction();
            }
        });
        candleFireSpeedUpIB = view.findViewById(R.id.fsem_candleFireSpeedUp_ib);
        candleFireSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireSpeedUpAction();
            }
        });
        candleFireSpeedSeekBar = view.findViewById(R.id.fsem_candleFireSpeed_sk);
        candleFireSpeedSeekBar.setMax(99);
        candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - 1);
        candleFireSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.candleFireSpeed = progress + 1;
                candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCandleFireModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCandleFireMode();
            }
        });
    }

    // 烛光模式亮度减按钮点击事件
    private void candleFireBrightnessDownAction() {
        // Same clamp-then-step rule as the other intensity down buttons. E.g. brightness 30 with
        // value 45 goes to 30, not 44.
        if (adjustLight.candleFireBrightness > 0) {
            if (adjustLight.candleFireBrightness > adjustLight.brightness)
                adjustLight.candleFireBrightness = adjustLight.brightness;
            else if (adjustLight.candleFireBrightness <= 15)
                adjustLight.candleFireBrightness = 0;
            else
                adjustLight.candleFireBrightness--;
            if (adjustLight.candleFireBrightness == 0)
                candleFireBrightnessSeekBar.setProgress(0);
            else
                candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - 14);
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            adjustLight.sendCandleFireMode();
        }
    }

    // 烛光模式亮度加按钮点击事件
    private void candleFireBrightnessUpAction() {
        // Same rule as the other intensity up buttons. At or above the brightness the value is set
        // to it, e.g. 45 with brightness 30 becomes 30.
        if (adjustLight.candleFireBrightness < 100) {
            if (adjustLight.candleFireBrightness < adjustLight.brightness) {
                if (adjustLight.candleFireBrightness == 0)
                    adjustLight.candleFireBrightness = 15;
                else
                    adjustLight.candleFireBrightness++;
            } else
                adjustLight.candleFireBrightness = adjustLight.brightness;
            if (adjustLight.candleFireBrightness == 0)
                candleFireBrightnessSeekBar.setProgress(0);
            else
                candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - 14);
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            adjustLight.sendCandleFireMode();
        }
    }

    // 烛光模式速度减按钮点击事件
    private void candleFireSpeedDownAction() {
        // Speed 1..100 with progress = speed - 1. Each step sends the candle-fire command.
        if (adjustLight.candleFireSpeed > 1) {
            adjustLight.candleFireSpeed--;
            candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - 1);
            adjustLight.sendCandleFireMode();
        }
    }

    // 烛光模式速度加按钮点击事件
    private void candleFireSpeedUpAction() {
        if (adjustLight.candleFireSpeed < 100) {
            adjustLight.candleFireSpeed++;
            candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - 1);
            adjustLight.sendCandleFireMode();
        }
    }

    // 获得显示烛光模式的亮度值
    private String getShowCandleFireBrightnessValue() {
        return getString(R.string.sun_intensity) + ": " + adjustLight.candleFireBrightness + "%-" + adjustLight.brightness + "%";
    }

    // 获得显示烛光模式的速度值
    private String getShowCandleFireSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.candleFireSpeed;
    }

    // 开始循环发送烛光模式命令
    private void startSendCandleFireModeCommand() {
        // Same timer pattern; it sends the candle-fire command for both candle-fire bars.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCandleFireMode();
            }
        });
    }

    // 初始化坏灯泡模式视图
    private ConstraintLayout badBulbCL;
    /**
     * Controls of the BadBulb panel: strength and speed, both 1..100 and not tied to the overall
     * brightness.
     */
    private TextView badBulbStrengthTV;
    private ImageButton badBulbStrengthDownIB;
    private ImageButton badBulbStrengthUpIB;
    private SeekBar badBulbStrengthSeekBar;
    private TextView badBulbSpeedTV;
    private ImageButton badBulbSpeedDownIB;
    private ImageButton badBulbSpeedUpIB;
    private SeekBar badBulbSpeedSeekBar;

    /**
     * Finds the bad-bulb controls. Both bars use max 99 with an offset of 1, e.g. strength 1 sits
     * at progress 0.
     */
    private void initBadBulbModeView(View view) {
        badBulbCL = view.findViewById(R.id.fsem_badBulb_cl);

        badBulbStrengthTV = view.findViewById(R.id.fsem_badBulbStrength_tv);
        badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
        badBulbStrengthDownIB = view.findViewById(R.id.fsem_badBulbStrengthDown_ib);
        badBulbStrengthDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbStrengthDownAction();
            }
        });
        badBulbStrengthUpIB = view.findViewById(R.id.fsem_badBulbStrengthUp_ib);
        badBulbStrengthUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbStrengthUpAction();
            }
        });
        badBulbStrengthSeekBar = view.findViewById(R.id.fsem_badBulbStrength_sk);
        badBulbStrengthSeekBar.setMax(99);
        badBulbStrengthSeekBar.setProgress(adjustLight.badBulbStrength - 1);
        badBulbStrengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.badBulbStrength = progress + 1;
                badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendBadBulbModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBadBulbMode();
            }
        });

        badBulbSpeedTV = view.findViewById(R.id.fsem_badBulbSpeed_tv);
        badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
        badBulbSpeedDownIB = view.findViewById(R.id.fsem_badBulbSpeedDown_ib);
        badBulbSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbSpeedDownAction();
            }
        });
        badBulbSpeedUpIB = view.findViewById(R.id.fsem_badBulbSpeedUp_ib);
        badBulbSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbSpeedUpAction();
            }
        });
        badBulbSpeedSeekBar = view.findViewById(R.id.fsem_badBulbSpeed_sk);
        badBulbSpeedSeekBar.setMax(99);
        badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - 1);
        badBulbSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.badBulbSpeed = progress + 1;
                badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendBadBulbModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBadBulbMode();
            }
        });
    }

    // 坏灯泡模式灯强减按钮点击事件
    private void badBulbStrengthDownAction() {
        // Steps the strength within 1..100 and sends the bad-bulb command.
        if (adjustLight.badBulbStrength > 1) {
            adjustLight.badBulbStrength--;
            badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
            badBulbStrengthSeekBar.setProgress(adjustLight.badBulbStrength - 1);
            adjustLight.sendBadBulbMode();
        }
    }

    // 坏灯泡模式灯强加按钮点击事件
    private void badBulbStrengthUpAction() {
        if (adjustLight.badBulbStrength < 100) {
            adjustLight.badBulbStrength++;
            badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
            badBulbStrengthSeekBar.setProgress(adjustLight.badBulbStrength - 1);
            adjustLight.sendBadBulbMode();
        }
    }

    // 坏灯泡模式速度减按钮点击事件
    private void badBulbSpeedDownAction() {
        // Steps the speed within 1..100 and sends the bad-bulb command.
        if (adjustLight.badBulbSpeed > 1) {
            adjustLight.badBulbSpeed--;
            badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - 1);
            adjustLight.sendBadBulbMode();
        }
    }

    // 坏灯泡模式速度加按钮点击事件
    private void badBulbSpeedUpAction() {
        if (adjustLight.badBulbSpeed < 100) {
            adjustLight.badBulbSpeed++;
            badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - 1);
            adjustLight.sendBadBulbMode();
        }
    }

    // 获得显示坏灯泡模式灯强值
    private String getShowBadBulbStrengthValue() {
        // Strength is shown as a bare number with no unit.
        return getString(R.string.strength) + ": " + adjustLight.badBulbStrength;
    }

    // 获得显示坏灯泡模式速度值
    private String getShowBadBulbSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.badBulbSpeed;
    }

    // 开始循环发送坏灯泡模式命令
    private void startSendBadBulbModeCommand() {
        // Same timer pattern; both bad-bulb bars share this one command.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBadBulbMode();
            }
        });
    }

    // 初始化焰火模式视图
    private ConstraintLayout fireworkCL;
    /**
     * Controls of the Firework panel: speed and decay, both 1..100.
     */
    private TextView fireworkSpeedTV;
    private ImageButton fireworkSpeedDownIB;
    private ImageButton fireworkSpeedUpIB;
    private SeekBar fireworkSpeedSeekBar;
    private TextView fireworkDecayTV;
    private ImageButton fireworkDecayDownIB;
    private ImageButton fireworkDecayUpIB;
    private SeekBar fireworkDecaySeekBar;

    /**
     * Finds the firework controls. Speed and decay use the same offset-1 mapping on bars of max
     * 99.
     */
    private void initFireworkModeView(View view) {
        fireworkCL = view.findViewById(R.id.fsem_firework_cl);

        fireworkSpeedTV = view.findViewById(R.id.fsem_fireworkSpeed_tv);
        fireworkSpeedTV.setText(getShowFireworkSpeedValue());
        fireworkSpeedDownIB = view.findViewById(R.id.fsem_fireworkSpeedDown_ib);
        fireworkSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkSpeedDownAction();
            }
        });
        fireworkSpeedUpIB = view.findViewById(R.id.fsem_fireworkSpeedUp_ib);
        fireworkSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkSpeedUpAction();
            }
        });
        fireworkSpeedSeekBar = view.findViewById(R.id.fsem_fireworkSpeed_sk);
        fireworkSpeedSeekBar.setMax(99);
        fireworkSpeedSeekBar.setProgress(adjustLight.fireworkSpeed - 1);
        fireworkSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fireworkSpeed = progress + 1;
                fireworkSpeedTV.setText(getShowFireworkSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFireworkModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworkMode();
            }
        });

        fireworkDecayTV = view.findViewById(R.id.fsem_fireworkDecay_tv);
        fireworkDecayTV.setText(getShowFireworkDecayValue());
        fireworkDecayDownIB = view.findViewById(R.id.fsem_fireworkDecayDown_ib);
        fireworkDecayDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkDecayDownAction();
            }
        });
        fireworkDecayUpIB = view.findViewById(R.id.fsem_fireworkDecayUp_ib);
        fireworkDecayUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkDecayUpAction();
            }
        });
        fireworkDecaySeekBar = view.findViewById(R.id.fsem_fireworkDecay_sk);
        fireworkDecaySeekBar.setMax(99);
        fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - 1);
        fireworkDecaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fireworkDecay = progress + 1;
                fireworkDecayTV.setText(getShowFireworkDecayValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFireworkModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworkMode();
            }
        });
    }

    // 焰火模式衰减减按钮点击事件
    private void fireworkDecayDownAction() {
        // Decay steps within 1..100. The text is set before the bar, and the bar's listener stores
        // the same decay again.
        if (adjustLight.fireworkDecay > 1) {
            adjustLight.fireworkDecay--;
            fireworkDecayTV.setText(getShowFireworkDecayValue());
            fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - 1);
            adjustLight.sendFireworkMode();
        }
    }

    // 焰火模式衰减加按钮点击事件
    private void fireworkDecayUpAction() {
        if (adjustLight.fireworkDecay < 100) {
            adjustLight.fireworkDecay++;
            fireworkDecayTV.setText(getShowFireworkDecayValue());
            fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - 1);
            adjustLight.sendFireworkMode();
        }
    }

    // 焰火模式速度减按钮点击事件
    private void fireworkSpeedDownAction() {
        // Speed steps within 1..100 and sends the firework command.
        if (adjustLight.fireworkSpeed > 1) {
            adjustLight.fireworkSpeed--;
            fireworkSpeedTV.setText(getShowFireworkSpeedValue());
            fireworkSpeedSeekBar.setProgress(adjustLight.fireworkSpeed - 1);
            adjustLight.sendFireworkMode();
        }
    }

    // 焰火模式速度加按钮点击事件
    private void fireworkSpeedUpAction() {
        if (adjustLight.fireworkSpeed < 100) {
            adjustLight.fireworkSpeed++;
            fireworkSpeedTV.setText(getShowFireworkSpeedValue());
            fireworkSpeedSeekBar.setProgress(adjustLight.fireworkSpeed - 1);
            adjustLight.sendFireworkMode();
        }
    }

    // 获得显示焰火模式衰减值
    private String getShowFireworkDecayValue() {
        return getString(R.string.decay) + ": " + adjustLight.fireworkDecay;
    }

    // 获得显示烟花模式速度值
    private String getShowFireworkSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.fireworkSpeed;
    }

    // 开始循环发送焰火模式命令
    private void startSendFireworkModeCommand() {
        // Same timer pattern, used by both firework bars.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireworkMode();
            }
        });
    }

    // 初始化爆炸模式视图
    private ConstraintLayout explosionCL;
    /**
     * Controls of the Explosion panel: an Auto/Manual start choice, a speed shown only in Auto,
     * and a decay used in both modes.
     */
    private TextView explosionStartTV;
    private Button explosionStartAutoBtn;
    private Button explosionStartManualBtn;
    private TextView explosionSpeedTV;
    private ImageButton explosionSpeedDownIB;
    private ImageButton explosionSpeedUpIB;
    private SeekBar explosionSpeedSeekBar;
    private View explosionSpeedSeekBarBackground;
    private TextView explosionDecayTV;
    private ImageButton explosionDecayDownIB;
    private ImageButton explosionDecayUpIB;
    private SeekBar explosionDecaySeekBar;

    /**
     * Wires the start buttons and the speed and decay controls, then shows the Auto or Manual
     * layout for the stored start mode. Speed handlers send the auto command, since the speed row
     * is removed in Manual. Decay handlers pick auto or manual from the stored start mode.
     */
    private void initExplosionModeView(View view) {
        explosionCL = view.findViewById(R.id.fsem_explosion_cl);

        explosionStartTV = view.findViewById(R.id.fsem_explosionStart_tv);
        explosionStartAutoBtn = view.findViewById(R.id.fsem_explosionStartAuto_btn);
        explosionStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores ExplosionAuto so that decay changes and later mode sends choose the auto
                // command, then sends it right away.
                showExplosionStartAuto();
                adjustLight.explosionStartMode = SunLight.ExplosionStartMode.ExplosionAuto;
                adjustLight.sendExplosionAutoMode();
            }
        });
        explosionStartManualBtn = view.findViewById(R.id.fsem_explosionStartManual_btn);
        explosionStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores ExplosionManual and sends the manual command. The manual layout removes
                // the speed row.
                showExplosionStartManual();
                adjustLight.explosionStartMode = SunLight.ExplosionStartMode.ExplosionManual;
                adjustLight.sendExplosionManualMode();
            }
        });

        explosionSpeedTV = view.findViewById(R.id.fsem_explosionSpeed_tv);
        explosionSpeedTV.setText(getShowExplosionSpeedValue());
        explosionSpeedDownIB = view.findViewById(R.id.fsem_explosionSpeedDown_ib);
        explosionSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionSpeedDownAction();
            }
        });
        explosionSpeedUpIB = view.findViewById(R.id.fsem_explosionSpeedUp_ib);
        explosionSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionSpeedUpAction();
            }
        });
        // Found here because showExplosionStartAuto and showExplosionStartManual toggle it
        // together with the speed bar.
        explosionSpeedSeekBarBackground = view.findViewById(R.id.fsem_explosionSpeedSeekBarBackground_view);
        explosionSpeedSeekBar = view.findViewById(R.id.fsem_explosionSpeed_sk);
        explosionSpeedSeekBar.setMax(99);
        explosionSpeedSeekBar.setProgress(adjustLight.explosionSpeed - 1);
        explosionSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.explosionSpeed = progress + 1;
                explosionSpeedTV.setText(getShowExplosionSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendExplosionAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendExplosionAutoMode();
            }
        });

        explosionDecayTV = view.findViewById(R.id.fsem_explosionDecay_tv);
        explosionDecayTV.setText(getShowExplosionDecayValue());
        explosionDecayDownIB = view.findViewById(R.id.fsem_explosionDecayDown_ib);
        explosionDecayDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionDecayDownAction();
            }
        });
        explosionDecayUpIB = view.findViewById(R.id.fsem_explosionDecayUp_ib);
        explosionDecayUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionDecayUpAction();
            }
        });
        explosionDecaySeekBar = view.findViewById(R.id.fsem_explosionDecay_sk);
        explosionDecaySeekBar.setMax(99);
        explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - 1);
        explosionDecaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.explosionDecay = progress + 1;
                explosionDecayTV.setText(getShowExplosionDecayValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A decay drag resends whichever command matches the stored start mode, and
                // onStopTrackingTouch makes the same choice for its final send.
                if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
                    startSendExplosionAutoModeCommand();
                else
                    startSendExplosionManualModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
                    adjustLight.sendExplosionAutoMode();
                else
                    adjustLight.sendExplosionManualMode();
            }
        });

        // Runs after all explosion views are found, since the show methods change the speed views'
        // visibility.
        if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
            showExplosionStartAuto();
        else
            showExplosionStartManual();
    }

    // 显示爆炸模式开始方式为自动时的视图
    private void showExplosionStartAuto() {
        // Shows the start as auto and makes the speed row visible. showExplosionStartManual uses
        // GONE instead, so the removed speed row takes no space.
        String startStatus = getString(R.string.start) + ": " + getString(R.string.auto);
        explosionStartTV.setText(startStatus);
        explosionSpeedTV.setVisibility(View.VISIBLE);
        explosionSpeedDownIB.setVisibility(View.VISIBLE);
        explosionSpeedUpIB.setVisibility(View.VISIBLE);
        explosionSpeedSeekBar.setVisibility(View.VISIBLE);
        explosionSpeedSeekBarBackground.setVisibility(View.VISIBLE);
    }

    // 显示爆炸模式开始方式为手动时的视图
    private void showExplosionStartManual() {
        String startStatus = getString(R.string.start) + ": " + getString(R.string.manual);
        explosionStartTV.setText(startStatus);
        explosionSpeedTV.setVisibility(View.GONE);
        explosionSpeedDownIB.setVisibility(View.GONE);
        explosionSpeedUpIB.setVisibility(View.GONE);
        explosionSpeedSeekBar.setVisibility(View.GONE);
        explosionSpeedSeekBarBackground.setVisibility(View.GONE);
    }

    // 爆炸模式衰减减按钮点击事件
    private void explosionDecayDownAction() {
        // Steps decay within 1..100, then sends the auto or manual command according to the stored
        // start mode.
        if (adjustLight.explosionDecay > 1) {
            adjustLight.explosionDecay--;
            explosionDecayTV.setText(getShowExplosionDecayValue());
            explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - 1);
            if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
                adjustLight.sendExplosionAutoMode();
            else
                adjustLight.sendExplosionManualMode();
        }
    }

    // 爆炸模式衰减加按钮点击事件
    private void explosionDecayUpAction() {
        if (adjustLight.explosionDecay < 100) {
            adjustLight.explosionDecay++;
            explosionDecayTV.setText(getShowExplosionDecayValue());
            explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - 1);
            if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
                adjustLight.sendExplosionAutoMode();
            else
                adjustLight.sendExplosionManualMode();
        }
    }

    // 爆炸模式速度减按钮点击事件
    private void explosionSpeedDownAction() {
        // The speed buttons send only the auto command; they sit in the speed row that manual mode
        // removes.
        if (adjustLight.explosionSpeed > 1) {
            adjustLight.explosionSpeed--;
            explosionSpeedTV.setText(getShowExplosionSpeedValue());
            explosionSpeedSeekBar.setProgress(adjustLight.explosionSpeed - 1);
            adjustLight.sendExplosionAutoMode();
        }
    }

    // 爆炸模式速度加按钮点击事件
    private void explosionSpeedUpAction() {
        if (adjustLight.explosionSpeed < 100) {
            adjustLight.explosionSpeed++;
            explosionSpeedTV.setText(getShowExplosionSpeedValue());
            explosionSpeedSeekBar.setProgress(adjustLight.explosionSpeed - 1);
            adjustLight.sendExplosionAutoMode();
        }
    }

    // 获得显示爆炸模式速度值
    private String getShowExplosionSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.explosionSpeed;
    }

    // 获得显示爆炸模式衰减值
    private String getShowExplosionDecayValue() {
        return getString(R.string.decay) + ": " + adjustLight.explosionDecay;
    }

    // 开始循环发送爆炸自动模式命令
    private void startSendExplosionAutoModeCommand() {
        // Timer callback for auto mode, used by speed drags and by decay drags in Auto.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendExplosionAutoMode();
            }
        });
    }

    // 开始循环发送爆炸手动模式命令
    private void startSendExplosionManualModeCommand() {
        // Timer callback for manual mode, used only by decay drags while the start mode is manual.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendExplosionManualMode();
            }
        });
    }

    // 初始化焊接模式视图
    private ConstraintLayout weldingCL;
    /**
     * Controls of the Welding panel: an Auto/Manual start choice, a speed shown only in Auto, and
     * an intensity capped by the overall brightness.
     */
    private TextView weldingStartTV;
    private Button weldingStartAutoBtn;
    private Button weldingStartManualBtn;
    private TextView weldingSpeedTV;
    private ImageButton weldingSpeedDownIB;
    private ImageButton weldingSpeedUpIB;
    private SeekBar weldingSpeedSeekBar;
    private View weldingSpeedSeekBarBackground;
    private TextView weldingBrightnessTV;
    private ImageButton weldingBrightnessDownIB;
    private ImageButton weldingBrightnessUpIB;
    private SeekBar weldingBrightnessSeekBar;

    /**
     * Wires the start buttons and the intensity and speed controls, then shows the layout for the
     * stored start mode. Intensity uses the same 0 / 15..100 mapping and clamping as the TV and
     * IntCycle panels but sends auto or manual by start mode. Speed sends auto.
     */
    private void initWeldingModeView(View view) {
        weldingCL = view.findViewById(R.id.fsem_welding_cl);

        weldingStartTV = view.findViewById(R.id.fsem_weldingStart_tv);
        weldingStartAutoBtn = view.findViewById(R.id.fsem_weldingStartAuto_btn);
        weldingStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores WeldingAuto so that later intensity changes and mode sends use the auto
                // command, then sends it.
                showWeldingStartAuto();
                adjustLight.weldingStartMode = SunLight.WeldingStartMode.WeldingAuto;
                adjustLight.sendWeldingAutoMode();
            }
        });
        weldingStartManualBtn = view.findViewById(R.id.fsem_weldingStartManual_btn);
        weldingStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores WeldingManual and sends the manual command; the speed row is removed from
                // the layout.
                showWeldingStartManual();
                adjustLight.weldingStartMode = SunLight.WeldingStartMode.WeldingManual;
                adjustLight.sendWeldingManualMode();
            }
        });

        weldingBrightnessTV = view.findViewById(R.id.fsem_weldingBrightness_tv);
        weldingBrightnessDownIB = view.findViewById(R.id.fsem_weldingBrightnessDown_ib);
        weldingBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingBrightnessDownAction();
            }
        });
        weldingBrightnessUpIB = view.findViewById(R.id.fsem_weldingBrightnessUp_ib);
        weldingBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingBrightnessUpAction();
            }
        });
        weldingBrightnessSeekBar = view.findViewById(R.id.fsem_weldingBrightness_sk);
        weldingBrightnessSeekBar.setMax(86);
        if (adjustLight.weldingBrightness > adjustLight.brightness)
            adjustLight.weldingBrightness = adjustLight.brightness;
        weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
        if (adjustLight.weldingBrightness == 0)
            weldingBrightnessSeekBar.setProgress(0);
        else
            weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - 14);
        weldingBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Pins the welding intensity at the overall brightness when dragged above it. E.g.
                // brightness 70 with progress 80 (value 94) stores 70 and moves the bar to 56.
                if (progress + 14 > adjustLight.brightness) {
                    adjustLight.weldingBrightness = adjustLight.brightness;
                    if (adjustLight.weldingBrightness == 0)
                        weldingBrightnessSeekBar.setProgress(0);
                    else
                        weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - 14);
                } else if (progress == 0)
                    adjustLight.weldingBrightness = 0;
                else
                    adjustLight.weldingBrightness = progress + 14;
                weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // As with the explosion decay bar, the sends during a drag follow the stored start
                // mode.
                if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
                    startSendWeldingAutoModeCommand();
                else
                    startSendWeldingManualModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
                    adjustLight.sendWeldingAutoMode();
                else
                    adjustLight.sendWeldingManualMode();
            }
        });

        weldingSpeedTV = view.findViewById(R.id.fsem_weldingSpeed_tv);
        weldingSpeedTV.setText(getShowWeldingSpeedValue());
        weldingSpeedDownIB = view.findViewById(R.id.fsem_weldingSpeedDown_ib);
        weldingSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingSpeedDownAction();
            }
        });
        weldingSpeedUpIB = view.findViewById(R.id.fsem_weldingSpeedUp_ib);
        weldingSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingSpeedUpAction();
            }
        });
        // Found before the bar so the start-mode show methods can toggle it together with the
        // speed row.
        weldingSpeedSeekBarBackground = view.findViewById(R.id.fsem_weldingSpeedSeekBarBackground_view);
        weldingSpeedSeekBar = view.findViewById(R.id.fsem_weldingSpeed_sk);
        weldingSpeedSeekBar.setMax(99);
        weldingSpeedSeekBar.setProgress(adjustLight.weldingSpeed - 1);
        weldingSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.weldingSpeed = progress + 1;
                weldingSpeedTV.setText(getShowWeldingSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendWeldingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendWeldingAutoMode();
            }
        });

        // Runs last, because the show methods change the speed views found above.
        if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
            showWeldingStartAuto();
        else
            showWeldingStartManual();
    }

    // 焊接模式亮度减按钮点击事件
    private void weldingBrightnessDownAction() {
        // Same clamp-then-step rule as the other intensity down buttons, then sends auto or manual
        // according to the start mode.
        if (adjustLight.weldingBrightness > 0) {
            if (adjustLight.weldingBrightness > adjustLight.brightness)
                adjustLight.weldingBrightness = adjustLight.brightness;
            else if (adjustLight.weldingBrightness <= 15)
                adjustLight.weldingBrightness = 0;
            else
                adjustLight.weldingBrightness--;
            if (adjustLight.weldingBrightness == 0)
                weldingBrightnessSeekBar.setProgress(0);
            else
                weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - 14);
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
                adjustLight.sendWeldingAutoMode();
            else
                adjustLight.sendWeldingManualMode();
        }
    }

    // 焊接模式亮度加按钮点击事件
    private void weldingBrightnessUpAction() {
        // Same rule as the other intensity up buttons, then sends auto or manual according to the
        // start mode.
        if (adjustLight.weldingBrightness < 100) {
            if (adjustLight.weldingBrightness < adjustLight.brightness) {
                if (adjustLight.weldingBrightness == 0)
                    adjustLight.weldingBrightness = 15;
                else
                    adjustLight.weldingBrightness++;
            } else
                adjustLight.weldingBrightness = adjustLight.brightness;
            if (adjustLight.weldingBrightness == 0)
                weldingBrightnessSeekBar.setProgress(0);
            else
                weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - 14);
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
                adjustLight.sendWeldingAutoMode();
            else
                adjustLight.sendWeldingManualMode();
        }
    }

    // 焊接模式速度减按钮点击事件
    private void weldingSpeedDownAction() {
        // Speed steps within 1..100 and sends the auto command, matching the speed bar.
        if (adjustLight.weldingSpeed > 1) {
            adjustLight.weldingSpeed--;
            weldingSpeedTV.setText(getShowWeldingSpeedValue());
            weldingSpeedSeekBar.setProgress(adjustLight.weldingSpeed - 1);
            adjustLight.sendWeldingAutoMode();
        }
    }

    // 焊接模式速度加按钮点击事件
    private void weldingSpeedUpAction() {
        if (adjustLight.weldingSpeed < 100) {
            adjustLight.weldingSpeed++;
            weldingSpeedTV.setText(getShowWeldingSpeedValue());
            weldingSpeedSeekBar.setProgress(adjustLight.weldingSpeed - 1);
            adjustLight.sendWeldingAutoMode();
        }
    }

    // 显示焊接模式开灯方式为手动模式的视图
    private void showWeldingStartManual() {
        // Removes the speed row with GONE; showWeldingStartAuto makes the same five views visible
        // again.
        String startStatus = getString(R.string.start) + ": " + getString(R.string.manual);
        weldingStartTV.setText(startStatus);
        weldingSpeedTV.setVisibility(View.GONE);
        weldingSpeedDownIB.setVisibility(View.GONE);
        weldingSpeedUpIB.setVisibility(View.GONE);
        weldingSpeedSeekBar.setVisibility(View.GONE);
        weldingSpeedSeekBarBackground.setVisibility(View.GONE);
    }

    // 显示焊接模式开灯方式为自动模式的视图
    private void showWeldingStartAuto() {
        String startStatus = getString(R.string.start) + ": " + getString(R.string.auto);
        weldingStartTV.setText(startStatus);
        weldingSpeedTV.setVisibility(View.VISIBLE);
        weldingSpeedDownIB.setVisibility(View.VISIBLE);
        weldingSpeedUpIB.setVisibility(View.VISIBLE);
        weldingSpeedSeekBar.setVisibility(View.VISIBLE);
        weldingSpeedSeekBarBackground.setVisibility(View.VISIBLE);
    }

    // 获得显示焊接模式亮度值
    private String getShowWeldingBrightnessValue() {
        return getString(R.string.sun_intensity) + ": " + adjustLight.weldingBrightness + "%-" + adjustLight.brightness + "%";
    }

    // 获得显示焊接模式速度值
    private String getShowWeldingSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.weldingSpeed;
    }

    // 开始循环发送焊接自动模式命令
    private void startSendWeldingAutoModeCommand() {
        // Timer callback for auto mode, used by speed drags and by intensity drags in Auto.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendWeldingAutoMode();
            }
        });
    }

    // 开始循环发送焊接手动模式命令
    private void startSendWeldingManualModeCommand() {
        // Timer callback for manual mode, used only by intensity drags while the start mode is
        // manual.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendWeldingManualMode();
            }
        });
    }

    // 初始化SOS模式视图ConstraintLayout
    private ConstraintLayout sosCL;

    /**
     * The SOS panel has no controls. Only its container is kept, so the show methods can hide or
     * show it.
     */
    private void initSosModeView(View view) {
        sosCL = view.findViewById(R.id.fsem_sos_cl);
    }

    // 初始化亮度视图
    private TextView brightnessTV;
    /**
     * Overall brightness controls, shared by every mode. Their handlers cap the intensity of
     * IntCycle, TV, CandleFire and Welding.
     */
    private ImageButton brightnessDownIB;
    private ImageButton brightnessUpIB;
    private SeekBar brightnessSkBar;

    /**
     * Shows the stored brightness with the 0 / v - 14 mapping on a bar of max 86, and wires the
     * buttons and bar. Its handlers write to the four capped panels' bars and texts, so those
     * panels must be initialised first.
     */
    private void initBrightnessView(View view) {
        brightnessTV = view.findViewById(R.id.fsem_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessDownIB = view.findViewById(R.id.fsem_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });
        brightnessUpIB = view.findViewById(R.id.fsem_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.fsem_brightness_sk);
        brightnessSkBar.setMax(86);
        if (adjustLight.brightness == 0)
            brightnessSkBar.setProgress(0);
        else
            brightnessSkBar.setProgress(adjustLight.brightness - 14);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to brightness (0, or p + 14), then caps each of the four mode
                // intensities. Any intensity above the new brightness is set to it and its bar is
                // moved. E.g. dragging to progress 16 (30) pulls an IntCycle intensity of 50 down
                // to 30 at progress 16.
                if (progress == 0)
                    adjustLight.brightness = 0;
                else
                    adjustLight.brightness = progress + 14;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                    adjustLight.intCycleBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0)
                        intCycleBrightnessSeekBar.setProgress(0);
                    else
                        intCycleBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
                }
                // Refreshed outside the if, because the brightness half of the range text changes
                // even when the intensity does not.
                intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
                if (adjustLight.tvBrightness > adjustLight.brightness) {
                    adjustLight.tvBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0)
                        tvBrightnessSeekBar.setProgress(0);
                    else
                        tvBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
                }
                tvBrightnessTV.setText(getShowTVBrightnessValue());
                if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                    adjustLight.candleFireBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0)
                        candleFireBrightnessSeekBar.setProgress(0);
                    else
                        candleFireBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
                }
                candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
                if (adjustLight.weldingBrightness > adjustLight.brightness) {
                    adjustLight.weldingBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0)
                        weldingBrightnessSeekBar.setProgress(0);
                    else
                        weldingBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
                }
                weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A brightness drag sends the command of the current effect mode through
                // adjustBrightnessSendCommand; there is no separate brightness command here.
                startSendBrightnessCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustBrightnessSendCommand();
            }
        });
    }

    // 亮度减按钮点击事件
    private void brightnessDownAction() {
        // Lowers the brightness by one, then caps and redraws the four mode intensities and sends
        // the current mode. Moving the bar runs its listener, which already does the same capping,
        // so the steps after it give the same result.
        if (adjustLight.brightness > 0) {
            if (adjustLight.brightness <= 15) {
                // 15 or less goes to 0, because no bar position lies between 0 and 15.
                adjustLight.brightness = 0;
                brightnessSkBar.setProgress(0);
            } else {
                adjustLight.brightness--;
                brightnessSkBar.setProgress(adjustLight.brightness - 14);
            }
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    intCycleBrightnessSeekBar.setProgress(0);
                else
                    intCycleBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            if (adjustLight.tvBrightness > adjustLight.brightness) {
                adjustLight.tvBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    tvBrightnessSeekBar.setProgress(0);
                else
                    tvBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                adjustLight.candleFireBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    candleFireBrightnessSeekBar.setProgress(0);
                else
                    candleFireBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            if (adjustLight.weldingBrightness > adjustLight.brightness) {
                adjustLight.weldingBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    weldingBrightnessSeekBar.setProgress(0);
                else
                    weldingBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            // The texts are set after all four caps, so each shows the final intensity and the new
            // brightness.
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            adjustBrightnessSendCommand();
        }
    }

    // 亮度加按钮点击事件
    private void brightnessUpAction() {
        // Raises the brightness by one, up to 100. The caps below change only an intensity that is
        // already above the new brightness. The range texts still update for the new upper bound,
        // e.g. "20%-61%".
        if (adjustLight.brightness < 100) {
            if (adjustLight.brightness == 0) {
                adjustLight.brightness = 15;
                // Progress 1 is the bar position for 15. The bar's listener then sets brightness
                // to 15 again.
                brightnessSkBar.setProgress(1);
            } else {
                adjustLight.brightness++;
                brightnessSkBar.setProgress(adjustLight.brightness - 14);
            }
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    intCycleBrightnessSeekBar.setProgress(0);
                else
                    intCycleBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            if (adjustLight.tvBrightness > adjustLight.brightness) {
                adjustLight.tvBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    tvBrightnessSeekBar.setProgress(0);
                else
                    tvBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                adjustLight.candleFireBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    candleFireBrightnessSeekBar.setProgress(0);
                else
                    candleFireBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            if (adjustLight.weldingBrightness > adjustLight.brightness) {
                adjustLight.weldingBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0)
                    weldingBrightnessSeekBar.setProgress(0);
                else
                    weldingBrightnessSeekBar.setProgress(adjustLight.brightness - 14);
            }
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            adjustBrightnessSendCommand();
        }
    }

    // 开始定时发送调节亮度命令
    private void startSendBrightnessCommand() {
        // Same timer pattern, with adjustBrightnessSendCommand as the callback, so each send
        // follows the current effect mode.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustBrightnessSendCommand();
            }
        });
    }

    // 发送调节亮度命令
    private void adjustBrightnessSendCommand() {
        // Sends the command of the stored effect mode, choosing auto or manual for Lighting,
        // Explosion and Welding from their stored start modes; the default covers SOS. It does not
        // check isEffectOn. The brightness controls that call it are disabled while the effect is
        // off, and the switch calls it only when turning on.
        switch (adjustLight.effectMode) {
            case IntCycle:
                adjustLight.sendIntCycleMode();
                break;
            case Strobe:
                adjustLight.sendStrobeMode();
                break;
            case Pulse:
                adjustLight.sendPulseMode();
                break;
            case Lighting:
                if (adjustLight.lightingStartMode == SunLight.LightingStartMode.Auto)
                    adjustLight.sendLightingAutoMode();
                else
                    adjustLight.sendLightingManualMode();
                break;
            case TV:
                adjustLight.sendTVMode();
                break;
            case Paparazzi:
                adjustLight.sendPaparazziMode();
                break;
            case Candle_Fire:
                adjustLight.sendCandleFireMode();
                break;
            case BadBulb:
                adjustLight.sendBadBulbMode();
                break;
            case Firework:
                adjustLight.sendFireworkMode();
                break;
            case Explosion:
                if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto)
                    adjustLight.sendExplosionAutoMode();
                else
                    adjustLight.sendExplosionManualMode();
                break;
            case Welding:
                if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto)
                    adjustLight.sendWeldingAutoMode();
                else
                    adjustLight.sendWeldingManualMode();
                break;
            default:
                adjustLight.sendSosMode();
                break;
        }
    }

    // 初始化是否启用特效选项
    private void initOnOffView(View view) {
        // Sets the switch and enables or disables the mode controls from isEffectOn before
        // attaching the listener, so restoring the state sends nothing. Must run after every panel
        // and the brightness views are found.
        SwitchButton onOffSwitch = view.findViewById(R.id.fsem_onOffSwitch_sb);
        onOffSwitch.setChecked(adjustLight.isEffectOn);
        if (adjustLight.isEffectOn) {
            enableModeView();
        } else {
            disEnableModeView();
        }
        onOffSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is stored first, so later mode choices in showSelectEffectMode know
                // whether to send. Turning on enables the controls and sends the current mode.
                // Turning off disables them and sends sendStopEffect.
                adjustLight.isEffectOn = isChecked;
                if (isChecked) {
                    enableModeView();
                    adjustBrightnessSendCommand();
                } else {
                    disEnableModeView();
                    adjustLight.sendStopEffect();
                }
            }
        });
    }

    // 启用模式视图
    private void enableModeView() {
        // Enables the brightness controls and every panel's inputs. The effect mode button is not
        // touched, so a mode can still be chosen while the effect is off; showSelectEffectMode
        // then only stores and shows it.
        brightnessDownIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        brightnessUpIB.setEnabled(true);
        setIntCycleModeEnableStatus(true);
        setStrobeModeEnableStatus(true);
        setPulseModeEnableStatus(true);
        setLightingModeEnableStatus(true);
        setTVModeEnableStatus(true);
        setPaparazziModeEnableStatus(true);
        setCandleFireModeEnableStatus(true);
        setBadBulbModeEnableStatus(true);
        setFireworkModeEnableStatus(true);
        setExplosionModeEnableStatus(true);
        setWeldingModeEnableStatus(true);
    }

    // 禁用模式视图
    private void disEnableModeView() {
        // Counterpart of enableModeView with false. Text views stay readable, and only inputs are
        // disabled.
        brightnessDownIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        brightnessUpIB.setEnabled(false);
        setIntCycleModeEnableStatus(false);
        setStrobeModeEnableStatus(false);
        setPulseModeEnableStatus(false);
        setLightingModeEnableStatus(false);
        setTVModeEnableStatus(false);
        setPaparazziModeEnableStatus(false);
        setCandleFireModeEnableStatus(false);
        setBadBulbModeEnableStatus(false);
        setFireworkModeEnableStatus(false);
        setExplosionModeEnableStatus(false);
        setWeldingModeEnableStatus(false);
    }

    // 渐变闪烁模式设置是否可用状态
    private void setIntCycleModeEnableStatus(boolean isEnable) {
        // Sets the six IntCycle inputs; the text views are left as they are.
        intCycleSpeedDownIB.setEnabled(isEnable);
        intCycleSpeedUpIB.setEnabled(isEnable);
        intCycleSpeedSeekBar.setEnabled(isEnable);
        intCycleBrightnessUpIB.setEnabled(isEnable);
        intCycleBrightnessDownIB.setEnabled(isEnable);
        intCycleBrightnessSeekBar.setEnabled(isEnable);
    }

    // 频闪模式设置是否可用状态
    private void setStrobeModeEnableStatus(boolean isEnable) {
        strobeIntervalDownIB.setEnabled(isEnable);
        strobeIntervalUpIB.setEnabled(isEnable);
        strobeIntervalSeekBar.setEnabled(isEnable);
        strobeIntRatioUpIB.setEnabled(isEnable);
        strobeIntRatioDownIB.setEnabled(isEnable);
        strobeIntRatioSeekBar.setEnabled(isEnable);
    }

    // 脉冲模式设置是否可用状态
    private void setPulseModeEnableStatus(boolean isEnable) {
        pulseSpeedDownIB.setEnabled(isEnable);
        pulseSpeedUpIB.setEnabled(isEnable);
        pulseSpeedSeekBar.setEnabled(isEnable);
    }

    // 灯光模式设置是否可用状态
    private void setLightingModeEnableStatus(boolean isEnable) {
        // Also covers the Auto/Manual start buttons, so the lighting start mode cannot change
        // while the effect is off.
        lightingStartAutoBtn.setEnabled(isEnable);
        lightingStartManualBtn.setEnabled(isEnable);
        lightingIntervalStartDownIB.setEnabled(isEnable);
        lightingIntervalStartUpIB.setEnabled(isEnable);
        lightingIntervalStartSeekBar.setEnabled(isEnable);
        lightingIntervalEndDownIB.setEnabled(isEnable);
        lightingIntervalEndUpIB.setEnabled(isEnable);
        lightingIntervalEndSeekBar.setEnabled(isEnable);
    }

    // 电视模式设置是否可用状态
    private void setTVModeEnableStatus(boolean isEnable) {
        tvBrightnessDownIB.setEnabled(isEnable);
        tvBrightnessUpIB.setEnabled(isEnable);
        tvBrightnessSeekBar.setEnabled(isEnable);
        tvSpeedDownIB.setEnabled(isEnable);
        tvSpeedUpIB.setEnabled(isEnable);
        tvSpeedSeekBar.setEnabled(isEnable);
    }

    // 狗仔队模式设置是否可用状态
    private void setPaparazziModeEnableStatus(boolean isEnable) {
        paparazziSpeedDownIB.setEnabled(isEnable);
        paparazziSpeedUpIB.setEnabled(isEnable);
        paparazziSpeedSeekBar.setEnabled(isEnable);
    }

    // 烛光模式设置是否可用状态
    private void setCandleFireModeEnableStatus(boolean isEnable) {
        candleFireBrightnessDownIB.setEnabled(isEnable);
        candleFireBrightnessUpIB.setEnabled(isEnable);
        candleFireBrightnessSeekBar.setEnabled(isEnable);
        candleFireSpeedDownIB.setEnabled(isEnable);
        candleFireSpeedUpIB.setEnabled(isEnable);
        candleFireSpeedSeekBar.setEnabled(isEnable);
    }

    // 坏灯泡模式设置是否可用状态
    private void setBadBulbModeEnableStatus(boolean isEnable) {
        badBulbStrengthDownIB.setEnabled(isEnable);
        badBulbStrengthUpIB.setEnabled(isEnable);
        badBulbStrengthSeekBar.setEnabled(isEnable);
        badBulbSpeedDownIB.setEnabled(isEnable);
        badBulbSpeedUpIB.setEnabled(isEnable);
        badBulbSpeedSeekBar.setEnabled(isEnable);
    }

    // 焰火模式设置是否可用状态
    private void setFireworkModeEnableStatus(boolean isEnable) {
        fireworkSpeedDownIB.setEnabled(isEnable);
        fireworkSpeedUpIB.setEnabled(isEnable);
        fireworkSpeedSeekBar.setEnabled(isEnable);
        fireworkDecayDownIB.setEnabled(isEnable);
        fireworkDecayUpIB.setEnabled(isEnable);
        fireworkDecaySeekBar.setEnabled(isEnable);
    }

    // 爆炸模式设置是否可用状态
    private void setExplosionModeEnableStatus(boolean isEnable) {
        // Covers the start buttons too. Hidden speed controls are set as well, so they already
        // have the right state if Auto is chosen later.
        explosionStartAutoBtn.setEnabled(isEnable);
        explosionStartManualBtn.setEnabled(isEnable);
        explosionSpeedDownIB.setEnabled(isEnable);
        explosionSpeedUpIB.setEnabled(isEnable);
        explosionSpeedSeekBar.setEnabled(isEnable);
        explosionDecayDownIB.setEnabled(isEnable);
        explosionDecayUpIB.setEnabled(isEnable);
        explosionDecaySeekBar.setEnabled(isEnable);
    }

    // 焊接模式设置是否可用状态
    private void setWeldingModeEnableStatus(boolean isEnable) {
        // Same as the explosion case for welding: start buttons, the speed row that may be hidden,
        // and the intensity inputs.
        weldingStartAutoBtn.setEnabled(isEnable);
        weldingStartManualBtn.setEnabled(isEnable);
        weldingSpeedDownIB.setEnabled(isEnable);
        weldingSpeedUpIB.setEnabled(isEnable);
        weldingSpeedSeekBar.setEnabled(isEnable);
        weldingBrightnessDownIB.setEnabled(isEnable);
        weldingBrightnessUpIB.setEnabled(isEnable);
        weldingBrightnessSeekBar.setEnabled(isEnable);
    }

    /**
     * Runs on every view teardown. registerBroadcast registers a new receiver in the next
     * onCreateView, so each creation is matched by one removal here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in registerBroadcast. Without it, the receiver would
        // keep getting broadcasts after the view is gone.
        requireContext().unregisterReceiver(readBR);
    }
}
