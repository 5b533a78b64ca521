/*
 * Runs the flash-effect page for the selected stick light. A picker chooses one effect mode and
 * shows that mode's panel of controls. Each control writes its value straight into the shared
 * NewStickLight and asks it to send the matching mode command. onCreateView builds everything in a
 * fixed order, because the mode switch and the on/off switch touch the widgets of every panel, and
 * the effect label indexes the name array. While a seek bar is dragged, LightTimer sends the
 * command repeatedly; releasing the bar sends it once more. The on/off switch enables or disables
 * all controls, then either resends the current mode's command or sends the stop-flash command.
 */
package self.com.cameralight.rgbview;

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

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.NewStickLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

/**
 * All state that reaches the light lives in adjustLight. The view fields are widgets cached once
 * in onCreateView and then read by the show, action and enable helpers, so none of those helpers
 * may run before onCreateView has filled them.
 */
public class RGBFlashFragment extends BaseFragment {

    /**
     * Effect names loaded from the EffectMode string array. Entry 0 maps to no mode: the mode with
     * ordinal n is shown from entry n + 1, so the array needs one more entry than EffectMode has
     * values. The empty initial array keeps the field non-null until onCreateView loads it.
     */
    private String[] effectModes = new String[0];

    /**
     * Label showing the current effect name, and the button that opens the effect picker.
     */
    private TextView effectModeTV;
    private Button effectModeBtn;
    
    /**
     * Candle panel: a mode label with three mode buttons, plus the label, step buttons and seek
     * bar for candleSpd, which the bar and buttons keep within 0..120.
     */
    private ConstraintLayout candleCL;
    private TextView candleModeTV;
    private Button warmreLBtn;
    private Button warmreNBtn;
    private Button warmreHBtn;
    private TextView candleSpdTV;
    private ImageButton candleSpdDownIB;
    private ImageButton candleSpdUpIB;
    private SeekBar candleSpdSkBar;
    
    /**
     * Cop car panel: a pattern label and six pattern buttons, with no speed control.
     */
    private ConstraintLayout copCarCL;
    private TextView copCarTV;
    private Button singleModeBtn;
    private Button doubleModeBtn;
    private Button quintAllModeBtn;
    private Button quintModeBtn;
    private Button quadModeBtn;
    private Button cycleModeBtn;
    
    /**
     * Fire panel: a mode label with three mode buttons, plus the controls for fireSpd, which the
     * bar and buttons keep within 0..180.
     */
    private ConstraintLayout fireCL;
    private TextView fireModeTV;
    private Button warmreLoBtn;
    private Button warmreNeBtn;
    private Button warmreHiBtn;
    private TextView fireSpdTV;
    private ImageButton fireSpdDownIB;
    private ImageButton fireSpdUpIB;
    private SeekBar fireSpdSkBar;
    
    /**
     * Fireworks panel: a colour-combination label with three buttons, plus the controls for
     * fireworksSpd, which the bar and buttons keep within 5..100.
     */
    private ConstraintLayout fireworksCL;
    private TextView fireworksModeTV;
    private Button colorsBtn;
    private Button  whiteBtn;
    private Button colorsAndWhiteBtn;
    private TextView fireworksSpdTV;
    private ImageButton fireworksSpdDownIB;
    private ImageButton fireworksSpdUpIB;
    private SeekBar fireworksSpdSkBar;
    
    /**
     * KTV panel with two value rows: cVariety kept within 1..8 and ktvSpd kept within 0..120, each
     * with a label, step buttons and seek bar.
     */
    private ConstraintLayout ktvCL;
    private TextView cVarietyTV;
    private ImageButton cVarietyDownIB;
    private ImageButton cVarietyUpIB;
    private SeekBar cVarietySkBar;
    private TextView ktvSpdTV;
    private ImageButton ktvSpdDownIB;
    private ImageButton ktvSpdUpIB;
    private SeekBar ktvSpdSkBar;
    
    /**
     * Lighting panel: two pattern buttons, a label for the stored pattern and an image button that
     * sends the lighting command again without changing anything.
     */
    private ConstraintLayout lightingCL;
    private Button lightingDoubleModeBtn;
    private Button lightingTripleModeBtn;
    private ImageButton lightingIB;
    private TextView lightingModeTV;
    
    /**
     * SOS panel. It holds no controls bound here, so only its visibility is managed.
     */
    private ConstraintLayout sosCL;
    
    /**
     * Strobe panel: the label, step buttons and seek bar for strobeSpd, kept within 1..25.
     */
    private ConstraintLayout strobeCL;
    private TextView strobeSpdTV;
    private ImageButton strobeSpdDownIB;
    private ImageButton strobeSpdUpIB;
    private SeekBar strobeSpdSkBar;
    
    /**
     * TV panel: a mode label with three mode buttons, plus the controls for tvSpd, kept within
     * 4..24.
     */
    private ConstraintLayout tvCL;
    private TextView tvModeTV;
    private Button warmreModeBtn;
    private Button neutralModeBtn;
    private Button coolerModeBtn;
    private TextView tvSpdTV;
    private ImageButton tvSpdDownIB;
    private ImageButton tvSpdUpIB;
    private SeekBar tvSpdSkBar;

    /**
     * Brightness controls, shared by all modes and kept within 0..100. They are shown outside the
     * mode panels.
     */
    private TextView brightnessTV;
    private ImageButton brightnessDownIB;
    private SeekBar brightnessSkBar;
    private ImageButton brightnessUpIB;

    /**
     * Starts as a placeholder light so the field is never null. onCreateView replaces it with the
     * application's selected light. From then on every edit on this page changes that shared
     * object, which other pages read as well.
     */
    private NewStickLight adjustLight = new NewStickLight(0);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment framework
        // adds it to the container itself.
        View contentView = inflater.inflate(R.layout.fragment_rgb_flash, container, false);
        // The selected light must be a NewStickLight, otherwise this cast throws
        // ClassCastException. It is fetched on every view creation, so a newly selected light is
        // picked up whenever the view is rebuilt.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        // Must run before initEffectModeButton, whose label indexes effectModes.
        initEffectModes();
        initEffectModeButton(contentView);
        // Every panel must be built before showSelectEffectMode below, because it sets the
        // visibility of all nine containers and would otherwise reach null fields.
        initCandleModeView(contentView);
        initCopCarModeView(contentView);
        initFireModeView(contentView);
        initFireworksModeView(contentView);
        initKtvModeView(contentView);
        initLightingModeView(contentView);
        initSosModeView(contentView);
        initStrobeModeView(contentView);
        initTVModeView(contentView);
        // Re-applies the stored mode: shows its panel and, if the effect is already on, sends its
        // command once as the view is created.
        showSelectEffectMode(adjustLight.effectMode.ordinal());
        // Both of these come after the panels, because initOnOffView enables or disables the
        // brightness controls and every panel's controls.
        initBrightnessView(contentView);
        initOnOffView(contentView);
        return contentView;
    }

    /**
     * Intensity is shared with the other pages, so it is shown again when this page comes back.
     */
    @Override
    public void refreshFragment() {
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        // The bar's listener is attached by now, so a changed progress also runs
        // onProgressChanged. That writes the same value back into brightness and relabels it, but
        // sends no command.
        brightnessSkBar.setProgress(adjustLight.brightness);
    }
    
    private void initEffectModes() {
        // The array is read again each time the view is created, so the names follow the current
        // resources and locale.
        effectModes = getResources().getStringArray(R.array.EffectMode);
    }
    
    private void initEffectModeButton(View contentView) {
        effectModeTV = contentView.findViewById(R.id.frf_effectMode_tv);
        // The label comes from the stored mode, so it shows the mode chosen on an earlier visit
        // rather than a default.
        effectModeTV.setText(getShowEffectModeView());
        effectModeBtn = contentView.findViewById(R.id.frf_effectMode_btn);
        effectModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectModePickerView();
            }
        });
    }
    
    private void showEffectModePickerView() {
        // The listener reads only options1, the chosen row. Row 0 maps to no mode and is ignored,
        // leaving the current mode as it is. Any other row r selects the mode with ordinal r - 1;
        // for example, row 3 selects EffectMode.values()[2].
        OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 != 0) {
                    showSelectEffectMode(options1-1);
                }
            }
        }).setTitleText(getString(R.string.effect_mode))
                .setContentTextSize(18)
                .setDividerColor(getContext().getColor(R.color.colorLine))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(getContext().getColor(R.color.colorTitleFont))
                .setSubmitText(getString(R.string.confirm))
                .setSubmitColor(getContext().getColor(R.color.colorTitleFont))
                .build();
        // A single list is given, matching the single index the listener reads.
        pickerView.setPicker(Arrays.asList(effectModes));
        // A fresh picker is built and shown on every press; nothing about it is kept in fields.
        pickerView.show();
    }
    
    /**
     * Stores the mode by ordinal, relabels the effect text, then shows that mode's panel. position
     * must lie within 0..values().length - 1, or the array access throws. The picker keeps it in
     * range as long as effectModes has exactly one more entry than EffectMode has values.
     */
    private void showSelectEffectMode(int position) {
        adjustLight.effectMode = NewStickLight.EffectMode.values()[position];
        effectModeTV.setText(getShowEffectModeView());
        // TV, and any mode not listed, falls to the default branch and gets the TV panel.
        switch (adjustLight.effectMode) {
            case Candle:
                showCandleModeView();
                break;
            case CopCar:
                showCopCarModeView();
                break;
            case Fire:
                showFireModeView();
                break;
            case Fireworks:
                showFireworksModeView();
                break;
            case KTV:
                showKtvModeView();
                break;
            case Lighting:
                showLightingModeView();
                break;
            case SOS:
                showSosModeView();
                break;
            case Strobe:
                showStrobeModeView();
                break;
            default:
                showTVModeView();
                break;
        }
    }
    
    /**
     * Exactly one container is made VISIBLE and the other eight INVISIBLE, so each keeps its
     * layout space. A new panel therefore needs a line in every show method.
     */
    private void showCandleModeView() {
        candleCL.setVisibility(View.VISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // The command is sent only while the effect switch is on, so choosing modes with the light
        // off changes only the stored mode.
        if (adjustLight.isEffectOn) {
            adjustLight.sendCandleMode();
        }
    }

    private void showCopCarModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.VISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // Same rule as the candle panel: the cop car command goes out only while the effect is on.
        if (adjustLight.isEffectOn) {
            adjustLight.sendCopCarMode();
        }
    }

    private void showFireModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.VISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // While off, the fire panel is shown with its controls disabled and nothing is sent.
        if (adjustLight.isEffectOn) {
            adjustLight.sendFireMode();
        }
    }

    private void showFireworksModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.VISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // The fireworks command goes out with the effect on, using whatever fireworks values are
        // stored.
        if (adjustLight.isEffectOn) {
            adjustLight.sendFireworksMode();
        }
    }

    private void showKtvModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.VISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // Shows the KTV panel; with the effect on, one KTV command is sent right away.
        if (adjustLight.isEffectOn) {
            adjustLight.sendKtvMode();
        }
    }

    private void showLightingModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.VISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // Only the panel changes while off; the lighting trigger button stays disabled too.
        if (adjustLight.isEffectOn) {
            adjustLight.sendLightingMode();
        }
    }

    private void showSosModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        // SOS has no settings on this page, so showing its panel with the effect on sends the SOS
        // command directly.
        sosCL.setVisibility(View.VISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        if (adjustLight.isEffectOn) {
            adjustLight.sendSosMode();
        }
    }

    private void showStrobeModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.VISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        // The strobe command goes out only while the effect switch is on.
        if (adjustLight.isEffectOn) {
            adjustLight.sendStrobeMode();
        }
    }

    private void showTVModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        // Also reached through the default branch of showSelectEffectMode for any unlisted mode.
        tvCL.setVisibility(View.VISIBLE);
        if (adjustLight.isEffectOn) {
            adjustLight.sendTVMode();
        }
    }

    private String getShowEffectModeView() {
        // Uses entry ordinal + 1 because entry 0 maps to no mode; for example, the mode with
        // ordinal 0 shows effectModes[1]. If the array has no entry for the stored mode, this
        // throws ArrayIndexOutOfBoundsException.
        return getString(R.string.effect) + ": " + effectModes[adjustLight.effectMode.ordinal() + 1];
    }

    private void initCandleModeView(View contentView) {
        candleCL = contentView.findViewById(R.id.frf_candle_cl);
        candleModeTV = contentView.findViewById(R.id.frf_candleMode_tv);
        // The labels and bars in this panel start from the stored candle values, so the panel
        // shows the state left from an earlier visit.
        candleModeTV.setText(getShowCandleModeValue());

        // Each of the three mode buttons stores its mode, relabels and sends at once, with no
        // isEffectOn check. They can only be pressed while enabled, and enabling follows the
        // on/off switch.
        warmreLBtn = contentView.findViewById(R.id.frf_warmreL_btn);
        warmreLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreLAction();
            }
        });
        warmreNBtn = contentView.findViewById(R.id.frf_warmreN_btn);
        warmreNBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreNAction();
            }
        });
        warmreHBtn = contentView.findViewById(R.id.frf_warmreH_btn);
        warmreHBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreHAction();
            }
        });

        candleSpdTV = contentView.findViewById(R.id.frf_candleSpd_tv);
        // candleSpd is shown unscaled through the shared speed label.
        candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
        candleSpdDownIB = contentView.findViewById(R.id.frf_candleSpdDown_ib);
        candleSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleSpdDownAction();
            }
        });
        candleSpdUpIB = contentView.findViewById(R.id.frf_candleSpdUp_ib);
        candleSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleSpdUpAction();
            }
        });
        candleSpdSkBar = contentView.findViewById(R.id.frf_candleSpd_sk);
        // Progress maps one-to-one onto candleSpd, so the bar's range 0..120 is the speed range.
        // candleSpdUpAction uses the same upper limit, and the two must change together.
        candleSpdSkBar.setMax(120);
        // Set before the listener is attached, so this initial sync does not run
        // onProgressChanged.
        candleSpdSkBar.setProgress(adjustLight.candleSpd);
        candleSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the bar changes only the model and the label. Commands come from the
                // timer started on touch and from the single send on release, so a progress step
                // does not send a command of its own.
                adjustLight.candleSpd = progress;
                candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeated candle send for the length of the drag.
                startSendCandleSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped before the last send. That send then carries the value
                // where the thumb was released.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCandleMode();
            }
        });
    }
 
    private void warmreLAction() {
        adjustLight.candleMode = NewStickLight.CandleMode.WarmreL;
        candleModeTV.setText(getShowCandleModeValue());
        // Sends at once, so a mode button press takes effect without waiting for any timer.
        adjustLight.sendCandleMode();
    }
    
    private void warmreNAction() {
        adjustLight.candleMode = NewStickLight.CandleMode.WarmreN;
        candleModeTV.setText(getShowCandleModeValue());
        adjustLight.sendCandleMode();
    }
    
    private void warmreHAction() {
        adjustLight.candleMode = NewStickLight.CandleMode.WarmreH;
        candleModeTV.setText(getShowCandleModeValue());
        adjustLight.sendCandleMode();
    }
    
    /**
     * Any candle mode other than WarmreL and WarmreN, including WarmreH, gets the high label.
     */
    private String getShowCandleModeValue() {
        switch (adjustLight.candleMode) {
            case WarmreL:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_l);
            case WarmreN:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_n);
            default:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_h);
        }
    }

    /**
     * Steps down by one unless already at 0, so a press at the limit neither changes the value nor
     * sends. The bar is moved to match; its listener then writes the same value back and relabels.
     */
    private void candleSpdDownAction() {
        if (adjustLight.candleSpd > 0) {
            adjustLight.candleSpd = adjustLight.candleSpd - 1;
            candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
            candleSpdSkBar.setProgress(adjustLight.candleSpd);
            adjustLight.sendCandleMode();
        }
    }

    /**
     * At 119 a press gives 120 and sends; at 120 nothing happens. The limit of 120 matches
     * candleSpdSkBar's max.
     */
    private void candleSpdUpAction() {
        if (adjustLight.candleSpd < 120) {
            adjustLight.candleSpd = adjustLight.candleSpd + 1;
            candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
            candleSpdSkBar.setProgress(adjustLight.candleSpd);
            adjustLight.sendCandleMode();
        }
    }
    
    /**
     * Passes LightTimer's singleton a callback that sends the candle command with whatever
     * candleSpd holds when it runs, so the sent value follows the thumb. 0.3 is passed through to
     * cycleTimer unchanged. Every bar on this page uses the same singleton timer, which
     * onStopTrackingTouch stops.
     */
    private void startSendCandleSpdCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCandleMode();
            }
        });
    }

    private void initCopCarModeView(View contentView) {
        copCarCL = contentView.findViewById(R.id.frf_copCar_cl);
        copCarTV = contentView.findViewById(R.id.frf_copCarMode_tv);
        // The label starts from the stored cop car pattern.
        copCarTV.setText(getShowCopCarValue());
        singleModeBtn = contentView.findViewById(R.id.frf_single_btn);
        singleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six pattern buttons go through copCarModeAction with their own enum value.
                copCarModeAction(NewStickLight.CopCarMode.Single);
            }
        });
        doubleModeBtn = contentView.findViewById(R.id.frf_double_btn);
        doubleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Double);
            }
        });
        quintAllModeBtn = contentView.findViewById(R.id.frf_quintAll_btn);
        quintAllModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.QuintAll);
            }
        });
        quintModeBtn = contentView.findViewById(R.id.frf_quint_btn);
        quintModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Quint);
            }
        });
        quadModeBtn = contentView.findViewById(R.id.frf_quad_btn);
        quadModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Quad);
            }
        });
        cycleModeBtn = contentView.findViewById(R.id.frf_cycle_btn);
        cycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Cycle);
            }
        });
    }
    
    /**
     * Shared by all six pattern buttons: store the pattern, relabel, then send the cop car command
     * straight away.
     */
    private void copCarModeAction(NewStickLight.CopCarMode mode) {
        adjustLight.copCarMode = mode;
        copCarTV.setText(getShowCopCarValue());
        adjustLight.sendCopCarMode();
    }
    
    /**
     * Each label puts the pattern's position, 1 to 6, before its name. Cycle, and any unlisted
     * pattern, falls to the default label numbered 6.
     */
    private String getShowCopCarValue() {
        switch (adjustLight.copCarMode) {
            case Single:
                return getString(R.string.mode) + ": 1." + getString(R.string.single);
            case Double:
                return getString(R.string.mode) + ": 2." + getString(R.string.cop_car_double);
            case QuintAll:
                return getString(R.string.mode) + ": 3." + getString(R.string.qunit_all);
            case Quint:
                return getString(R.string.mode) + ": 4." + getString(R.string.quint);
            case Quad:
                return getString(R.string.mode) + ": 5." + getString(R.string.quad);
            default:
                return getString(R.string.mode) + ": 6." + getString(R.string.cycle);
        }
    }
    
    private void initFireModeView(View contentView) {
        fireCL = contentView.findViewById(R.id.frf_fire_cl);
        fireModeTV = contentView.findViewById(R.id.frf_fireMode_tv);
        // The fire mode label starts from the stored fire mode.
        fireModeTV.setText(getShowFireModeValue());

        // The three fire mode buttons store their mode, relabel and send immediately.
        warmreLoBtn = contentView.findViewById(R.id.frf_warmreLo_btn);
        warmreLoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreLoAction();
            }
        });
        warmreNeBtn = contentView.findViewById(R.id.frf_warmreNe_btn);
        warmreNeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreNeAction();
            }
        });
        warmreHiBtn = contentView.findViewById(R.id.frf_warmreHi_btn);
        warmreHiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreHiAction();
            }
        });
        fireSpdTV = contentView.findViewById(R.id.frf_fireSpd_tv);
        // fireSpd is shown unscaled through the shared speed label.
        fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
        fireSpdDownIB = contentView.findViewById(R.id.frf_fireSpdDown_ib);
        fireSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireSpdDownAction();
            }
        });
        fireSpdUpIB = contentView.findViewById(R.id.frf_fireSpdUp_ib);
        fireSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireSpdUpAction();
            }
        });
        fireSpdSkBar = contentView.findViewById(R.id.frf_fireSpd_sk);
        // Progress equals fireSpd, so the bar's range 0..180 is the fire speed range, larger than
        // the candle and KTV ranges of 0..120.
        fireSpdSkBar.setMax(180);
        // Synced before the listener exists, so the initial sync runs no listener code.
        fireSpdSkBar.setProgress(adjustLight.fireSpd);
        fireSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the model and label follow the thumb; sending is left to the timer and to
                // the release.
                adjustLight.fireSpd = progress;
                fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeated fire send for the length of the drag.
                startSendFireSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop first, then send once, so the last command carries the released value.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireMode();
            }
        });
    }
    
    private void warmreLoAction() {
        adjustLight.fireMode = NewStickLight.FireMode.WarmreLo;
        fireModeTV.setText(getShowFireModeValue());
        // Sends at once, with no isEffectOn check; the button is disabled while the effect is off.
        adjustLight.sendFireMode();
    }
    
    private void warmreNeAction() {
        adjustLight.fireMode = NewStickLight.FireMode.WarmreNe;
        fireModeTV.setText(getShowFireModeValue());
        adjustLight.sendFireMode();
    }

    private void warmreHiAction() {
        adjustLight.fireMode = NewStickLight.FireMode.WarmreHi;
        fireModeTV.setText(getShowFireModeValue());
        adjustLight.sendFireMode();
    }
    
    /**
     * WarmreHi, and any other value, gets the default high label.
     */
    private String getShowFireModeValue() {
        switch (adjustLight.fireMode) {
            case WarmreLo:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_lo);
            case WarmreNe:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_ne);
            default:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_hi);
        }
    }

    private void fireSpdDownAction() {
        // At 0 the press does nothing and sends nothing.
        if (adjustLight.fireSpd > 0) {
            adjustLight.fireSpd = adjustLight.fireSpd - 1;
            fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
            fireSpdSkBar.setProgress(adjustLight.fireSpd);
            adjustLight.sendFireMode();
        }
    }
    
    private void fireSpdUpAction() {
        // The upper limit of 180 must stay equal to fireSpdSkBar's max, or the bar and the value
        // would disagree.
        if (adjustLight.fireSpd < 180) {
            adjustLight.fireSpd = adjustLight.fireSpd + 1;
            fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
            fireSpdSkBar.setProgress(adjustLight.fireSpd);
            adjustLight.sendFireMode();
        }
    }
    
    /**
     * Repeats the fire command while a fire bar is dragged, reading fireSpd each time it runs.
     */
    private void startSendFireSpdCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireMode();
            }
        });
    }
    
    private void initFireworksModeView(View contentView) {
        fireworksCL = contentView.findViewById(R.id.frf_fireworks_cl);
        fireworksModeTV = contentView.findViewById(R.id.frf_fireworksMode_tv);
        // The label shows the stored colour combination.
        fireworksModeTV.setText(getShowFireworksModeValue());

        // The three combination buttons store their value, relabel and send immediately.
        colorsBtn = contentView.findViewById(R.id.frf_colors_btn);
        colorsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorsAction();
            }
        });
        whiteBtn = contentView.findViewById(R.id.frf_white_btn);
        whiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteAction();
            }
        });
        colorsAndWhiteBtn = contentView.findViewById(R.id.frf_colorAndWhite_btn);
        colorsAndWhiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorsAndWhiteAction();
            }
        });
        fireworksSpdTV = contentView.findViewById(R.id.frf_fireworksSpd_tv);
        // Unlike the other speeds, this one uses its own formatter that scales the value by a
        // tenth.
        fireworksSpdTV.setText(getShowFireworksSpdValue());
        fireworksSpdDownIB = contentView.findViewById(R.id.frf_fireworksSpdDown_ib);
        fireworksSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworksDownAction();
            }
        });
        fireworksSpdUpIB = contentView.findViewById(R.id.frf_fireworksSpdUp_ib);
        fireworksSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworksUpAction();
            }
        });
        // speed ranges 5..100, the seek bar progress is offset by the minimum
        fireworksSpdSkBar = contentView.findViewById(R.id.frf_fireworksSpd_sk);
        fireworksSpdSkBar.setMax(100 - 5);
        // Progress is speed minus 5; for example, fireworksSpd 25 puts the thumb at 20, and the
        // max of 95 stands for speed 100.
        fireworksSpdSkBar.setProgress(adjustLight.fireworksSpd - 5);
        fireworksSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the offset back, so progress 0 gives speed 5 and progress 95 gives 100.
                adjustLight.fireworksSpd = progress + 5;
                fireworksSpdTV.setText(getShowFireworksSpdValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeated fireworks send for the drag.
                startSendFireworksSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the timer, then send the released value once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworksMode();
            }
        });
    }
    
    private void colorsAction() {
        adjustLight.fireworksMode = NewStickLight.FireworksMode.Colors;
        fireworksModeTV.setText(getShowFireworksModeValue());
        // Sends at once; the panel's buttons are disabled while the effect is off.
        adjustLight.sendFireworksMode();
    }
    
    private void whiteAction() {
        adjustLight.fireworksMode = NewStickLight.FireworksMode.White;
        fireworksModeTV.setText(getShowFireworksModeValue());
        adjustLight.sendFireworksMode();
    }
    
    private void colorsAndWhiteAction() {
        adjustLight.fireworksMode = NewStickLight.FireworksMode.ColorsAndWhite;
        fireworksModeTV.setText(getShowFireworksModeValue());
        adjustLight.sendFireworksMode();
    }
    
    /**
     * ColorsAndWhite, and any other value, gets the default label.
     */
    private String getShowFireworksModeValue() {
        switch (adjustLight.fireworksMode) {
            case Colors:
                return getString(R.string.c_combination) + ": " + getString(R.string.colors);
            case White:
                return getString(R.string.c_combination) + ": " + getString(R.string.white);
            default:
                return getString(R.string.c_combination) + ": " + getString(R.string.colors_white);
        }
    }
    
    private void fireworksDownAction() {
        // The lower limit is 5, not 0, so the bar progress fireworksSpd - 5 never drops below 0.
        if (adjustLight.fireworksSpd > 5) {
            adjustLight.fireworksSpd = adjustLight.fireworksSpd - 1;
            fireworksSpdTV.setText(getShowFireworksSpdValue());
            fireworksSpdSkBar.setProgress(adjustLight.fireworksSpd - 5);
            adjustLight.sendFireworksMode();
        }
    }

    private void fireworksUpAction() {
        // At 100 nothing changes; the bar then sits at its max of 95.
        if (adjustLight.fireworksSpd < 100) {
            adjustLight.fireworksSpd = adjustLight.fireworksSpd + 1;
            fireworksSpdTV.setText(getShowFireworksSpdValue());
            fireworksSpdSkBar.setProgress(adjustLight.fireworksSpd - 5);
            adjustLight.sendFireworksMode();
        }
    }
    
    private String getShowFireworksSpdValue() {
        // Shows the speed in tenths with one decimal place: 25 gives 2.5, and the range 5..100
        // gives 0.5 to 10.0. String.format uses the default locale, so the decimal separator may
        // be a comma.
        return String.format("%s: %.1f%s", getString(R.string.spd), 0.1 * adjustLight.fireworksSpd, getString(R.string.s));
    }

    private void startSendFireworksSpdCommand() {
        // Repeats the fireworks command during a drag, reading fireworksSpd each time it runs.
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireworksMode();
            }
        });
    }
    
    private void initKtvModeView(View contentView) {
        ktvCL = contentView.findViewById(R.id.frf_ktv_cl);
        cVarietyTV = contentView.findViewById(R.id.frf_cVariety_tv);
        // The colour variety label starts from the stored cVariety.
        cVarietyTV.setText(getShowCVarietyValue());
        cVarietyDownIB = contentView.findViewById(R.id.frf_cVarietyDown_ib);
        cVarietyDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cVarietyDownAction();
            }
        });
        cVarietyUpIB = contentView.findViewById(R.id.frf_cVarietyUp_ib);
        cVarietyUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cVarietyUpAction();
            }
        });
        // color variety ranges 1..8, the seek bar progress is offset by the minimum
        cVarietySkBar = contentView.findViewById(R.id.frf_cVariety_sk);
        cVarietySkBar.setMax(8 - 1);
        // Offset by one: cVariety 1 maps to progress 0 and 8 maps to the max of 7.
        cVarietySkBar.setProgress(adjustLight.cVariety - 1);
        cVarietySkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the offset back, so progress 0 gives 1.
                adjustLight.cVariety = progress + 1;
                cVarietyTV.setText(getShowCVarietyValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both KTV bars start the same KTV send, because the KTV command is what goes out
                // for a change to either cVariety or ktvSpd.
                startSendKtvModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the timer, then send the released value once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendKtvMode();
            }
        });
        ktvSpdTV = contentView.findViewById(R.id.frf_ktvSpd_tv);
        // ktvSpd has no offset and is shown unscaled.
        ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
        ktvSpdDownIB = contentView.findViewById(R.id.frf_ktvSpdDown_ib);
        ktvSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ktvSpdDownAction();
            }
        });
        ktvSpdUpIB = contentView.findViewById(R.id.frf_ktvSpdUp_ib);
        ktvSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ktvSpdUpAction();
            }
        });
        ktvSpdSkBar = contentView.findViewById(R.id.frf_ktvSpd_sk);
        // Progress equals ktvSpd, so the speed range is 0..120, the same as candle.
        ktvSpdSkBar.setMax(120);
        ktvSpdSkBar.setProgress(adjustLight.ktvSpd);
        ktvSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the model and label change; sends come from the timer and the release.
                adjustLight.ktvSpd = progress;
                ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Same shared KTV send as the colour variety bar.
                startSendKtvModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the timer, then send the released value once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendKtvMode();
            }
        });
    }
    
    private void cVarietyDownAction() {
        // The lower limit of 1 keeps the bar progress cVariety - 1 non-negative.
        if (adjustLight.cVariety > 1) {
            adjustLight.cVariety = adjustLight.cVariety - 1;
            cVarietyTV.setText(getShowCVarietyValue());
            cVarietySkBar.setProgress(adjustLight.cVariety - 1);
            adjustLight.sendKtvMode();
        }
    }
    
    private void cVarietyUpAction() {
        // The upper limit of 8 matches the bar's max of 7 plus the offset of 1.
        if (adjustLight.cVariety < 8) {
            adjustLight.cVariety = adjustLight.cVariety + 1;
            cVarietyTV.setText(getShowCVarietyValue());
            cVarietySkBar.setProgress(adjustLight.cVariety - 1);
            adjustLight.sendKtvMode();
        }
    }
    
    private String getShowCVarietyValue() {
        // The label shows three times the stored value: cVariety 2 reads 6, and the range 1..8
        // reads 3 to 24.
        return getString(R.string.c_variety) + ": " + adjustLight.cVariety * 3 + " " + getString(R.string.ktv_colors);
    }

    private void ktvSpdDownAction() {
        // Stepping down stops at 0, matching the bar's minimum.
        if (adjustLight.ktvSpd > 0) {
            adjustLight.ktvSpd = adjustLight.ktvSpd - 1;
            ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
            ktvSpdSkBar.setProgress(adjustLight.ktvSpd);
            adjustLight.sendKtvMode();
        }
    }
    
    private void ktvSpdUpAction() {
        // The limit of 120 must match ktvSpdSkBar's max.
        if (adjustLight.ktvSpd < 120) {
            adjustLight.ktvSpd = adjustLight.ktvSpd + 1;
            ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
            ktvSpdSkBar.setProgress(adjustLight.ktvSpd);
            adjustLight.sendKtvMode();
        }
    }
    
    /**
     * Used by both KTV bars, so dragging either one keeps sending the KTV command with the current
     * stored values.
     */
    private void startSendKtvModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendKtvMode();
            }
        });
    }
    
    private void initLightingModeView(View contentView) {
        lightingCL = contentView.findViewById(R.id.frf_lighting_cl);
        lightingIB = contentView.findViewById(R.id.frf_lighting_ib);
        // The image button's action sends the command without storing anything.
        lightingIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingAction();
            }
        });
        lightingModeTV = contentView.findViewById(R.id.frf_lightingMode_tv);
        // The label starts from the stored lighting pattern.
        lightingModeTV.setText(getShowLightingModeValue());
        lightingDoubleModeBtn = contentView.findViewById(R.id.frf_lightingDouble_btn);
        lightingDoubleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingDoubleAction();
            }
        });
        lightingTripleModeBtn = contentView.findViewById(R.id.frf_lightingTriple_btn);
        lightingTripleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingTripleAction();
            }
        });
    }

    /**
     * Changes no stored value, so each press sends the lighting command again. Like the other
     * buttons, it is disabled while the effect is off.
     */
    private void lightingAction() {
        adjustLight.sendLightingMode();
    }

    private void lightingDoubleAction() {
        adjustLight.lightingMode = NewStickLight.LightingMode.LightingDouble;
        lightingModeTV.setText(getShowLightingModeValue());
        // Store, relabel and send, like the other panels' mode buttons.
        adjustLight.sendLightingMode();
    }
    
    private void lightingTripleAction() {
        adjustLight.lightingMode =  NewStickLight.LightingMode.LightingTriple;
        lightingModeTV.setText(getShowLightingModeValue());
        adjustLight.sendLightingMode();
    }
    
    /**
     * Any value other than LightingDouble gets the triple label.
     */
    private String getShowLightingModeValue() {
        if (adjustLight.lightingMode ==  NewStickLight.LightingMode.LightingDouble) {
            return getString(R.string.mode) + ": " + getString(R.string.lighting_double);
        } else {
            return getString(R.string.mode) + ": " + getString(R.string.lighting_triple);
        }
    }
    
    private void initSosModeView(View contentView) {
        // Only the container is looked up, because SOS has nothing to adjust.
        sosCL = contentView.findViewById(R.id.frf_sos_cl);
    }

    private void initStrobeModeView(View contentView) {
        strobeCL = contentView.findViewById(R.id.frf_strobe_cl);
        strobeSpdTV = contentView.findViewById(R.id.frf_strobeSpd_tv);
        // Strobe has no mode buttons; its only setting is strobeSpd.
        strobeSpdTV.setText(getShowStrobeSpdValue());
        strobeSpdDownIB = contentView.findViewById(R.id.frf_strobeSpdDown_ib);
        strobeSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeSpdDownAction();
            }
        });
        strobeSpdUpIB = contentView.findViewById(R.id.frf_strobeSpdUp_ib);
        strobeSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeSpdUpAction();
            }
        });
        // strobe speed ranges 1..25, the seek bar progress is offset by the minimum
        strobeSpdSkBar = contentView.findViewById(R.id.frf_strobeSpd_sk);
        strobeSpdSkBar.setMax(25 - 1);
        // Offset by one: strobeSpd 1 maps to progress 0 and 25 maps to the max of 24.
        strobeSpdSkBar.setProgress(adjustLight.strobeSpd - 1);
        strobeSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the offset back, so progress 24 gives 25.
                adjustLight.strobeSpd = progress + 1;
                strobeSpdTV.setText(getShowStrobeSpdValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeated strobe send for the drag.
                startSendStrobeSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the timer, then send the released value once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });
    }

    private void strobeSpdDownAction() {
        // The lower limit of 1 keeps the bar progress non-negative.
        if (adjustLight.strobeSpd > 1) {
            adjustLight.strobeSpd = adjustLight.strobeSpd - 1;
            strobeSpdTV.setText(getShowStrobeSpdValue());
            strobeSpdSkBar.setProgress(adjustLight.strobeSpd - 1);
            adjustLight.sendStrobeMode();
        }
    }

    private void strobeSpdUpAction() {
        // The limit of 25 must match the bar's max of 24 plus the offset of 1.
        if (adjustLight.strobeSpd < 25) {
            adjustLight.strobeSpd = adjustLight.strobeSpd + 1;
            strobeSpdTV.setText(getShowStrobeSpdValue());
            strobeSpdSkBar.setProgress(adjustLight.strobeSpd - 1);
            adjustLight.sendStrobeMode();
        }
    }

    private String getShowStrobeSpdValue() {
        // Shows strobeSpd unscaled with the changes_s unit, unlike the speeds passed through
        // getShowSpdValue, which use changes_m.
        return getString(R.string.spd) + ": " + adjustLight.strobeSpd + " " + getString(R.string.changes_s);
    }
  
    /**
     * Repeats the strobe command during a drag, reading strobeSpd each time it runs.
     */
    private void startSendStrobeSpdCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendStrobeMode();
            }
        });
    }

    private void initTVModeView(View contentView) {
        tvCL = contentView.findViewById(R.id.frf_tv_cl);
        tvModeTV = contentView.findViewById(R.id.frf_tvMode_tv);
        // The TV mode label starts from the stored mode.
        tvModeTV.setText(getShowTVModeValue());
        // The three TV mode buttons store their mode, relabel and send immediately.
        warmreModeBtn = contentView.findViewById(R.id.frf_warmre_btn);
        warmreModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreModeAction();
            }
        });
        neutralModeBtn = contentView.findViewById(R.id.frf_neutral_btn);
        neutralModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neutralModeAction();
            }
        });
        coolerModeBtn = contentView.findViewById(R.id.frf_cooler_btn);
        coolerModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolerModeAction();
            }
        });
        tvSpdTV = contentView.findViewById(R.id.frf_tvSpd_tv);
        // tvSpd is shown unscaled through the shared speed label.
        tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
        tvSpdDownIB = contentView.findViewById(R.id.frf_tvSpdDown_ib);
        tvSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpdDownAction();
            }
        });
        tvSpdUpIB = contentView.findViewById(R.id.frf_tvSpdUp_ib);
        tvSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpdUpAction();
            }
        });
        // TV speed ranges 4..24, the seek bar progress is offset by the minimum
        tvSpdSkBar = contentView.findViewById(R.id.frf_tvSpd_sk);
        tvSpdSkBar.setMax(24 - 4);
        // Offset by four: tvSpd 4 maps to progress 0 and 24 to the max of 20; for example, tvSpd
        // 10 puts the thumb at 6.
        tvSpdSkBar.setProgress(adjustLight.tvSpd - 4);
        tvSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the offset back, so progress 20 gives 24.
                adjustLight.tvSpd = progress + 4;
                tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeated TV send for the drag.
                startSendTVSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the timer, then send the released value once.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });
    }
    
    private void warmreModeAction() {
        adjustLight.tvMode = NewStickLight.TVMode.Warmre;
        tvModeTV.setText(getShowTVModeValue());
        // Sends at once; the buttons are disabled while the effect is off.
        adjustLight.sendTVMode();
    }
    
    private void neutralModeAction() {
        adjustLight.tvMode = NewStickLight.TVMode.Neutral;
        tvModeTV.setText(getShowTVModeValue());
        adjustLight.sendTVMode();
    }
    
    private void coolerModeAction() {
        adjustLight.tvMode = NewStickLight.TVMode.Cooler;
        tvModeTV.setText(getShowTVModeValue());
        adjustLight.sendTVMode();
    }
    
    /**
     * Cooler, and any other value, gets the default label.
     */
    private String getShowTVModeValue() {
        switch (adjustLight.tvMode) {
            case Warmre:
                return getString(R.string.mode) + ": " + getString(R.string.warmre);
            case Neutral:
                return getString(R.string.mode) + ": " + getString(R.string.neutral);
            default:
                return getString(R.string.mode) + ": " + getString(R.string.cooler);
        }
    }

    private void tvSpdDownAction() {
        // The lower limit of 4 keeps the bar progress tvSpd - 4 non-negative.
        if (adjustLight.tvSpd > 4) {
            adjustLight.tvSpd = adjustLight.tvSpd - 1;
            tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
            tvSpdSkBar.setProgress(adjustLight.tvSpd - 4);
            adjustLight.sendTVMode();
        }
    }

    private void tvSpdUpAction() {
        // At 24 a press does nothing; the bar is then at its max of 20.
        if (adjustLight.tvSpd < 24) {
            adjustLight.tvSpd = adjustLight.tvSpd + 1;
            tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
            tvSpdSkBar.setProgress(adjustLight.tvSpd - 4);
            adjustLight.sendTVMode();
        }
    }

    /**
     * Repeats the TV command during a drag, reading tvSpd each time it runs.
     */
    private void startSendTVSpdCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendTVMode();
            }
        });
    }


    /**
     * Shared label for the candle, fire, KTV and TV speeds, which are shown unscaled with the
     * changes_m unit; a value of 30 reads as 30 followed by that unit.
     */
    private String getShowSpdValue(int value) {
        return getString(R.string.spd) + ": " + value + " " + getString(R.string.changes_m);
    }

    private void initBrightnessView(View contentView) {
        brightnessTV = contentView.findViewById(R.id.frf_brightness_tv);
        // The light formats its own brightness text, the same text refreshFragment uses when the
        // page returns.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessDownIB = contentView.findViewById(R.id.frf_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });
        brightnessUpIB = contentView.findViewById(R.id.frf_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = contentView.findViewById(R.id.frf_brightness_sk);
        // Brightness runs 0..100 with no offset; the step buttons use the same bounds.
        brightnessSkBar.setMax(100);
        // Synced before the listener is attached, so the initial sync runs no listener code.
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the shared brightness value and its label change while moving.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer runs adjustBrightnessSendCommand, so which command goes out during the
                // drag depends on the current effect mode.
                startSendBrightnessCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the timer, then send the released brightness once through the current
                // mode's command.
                LightTimer.getSingleton().stopTimer();
                adjustBrightnessSendCommand();
            }
        });
    }

    private void brightnessDownAction() {
        // At 0 the press does nothing and sends nothing.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness = adjustLight.brightness - 1;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustBrightnessSendCommand();
        }
    }

    private void brightnessUpAction() {
        // At 100 nothing happens; below that, the step is sent through the current mode's command.
        if (adjustLight.brightness < 100) {
            adjustLight.brightness = adjustLight.brightness + 1;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustBrightnessSendCommand();
        }
    }
    
    /**
     * Repeats the current mode's command while the brightness bar is dragged.
     */
    private void startSendBrightnessCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustBrightnessSendCommand();
            }
        });
    }

    /**
     * Sends no brightness command of its own: a brightness change resends the full command of the
     * current effect mode. It follows the same dispatch as showSelectEffectMode, so TV and any
     * unlisted mode go to sendTVMode. It does not check isEffectOn; it is called from the
     * brightness controls, which are disabled while off, and from the switch when turned on.
     */
    private void adjustBrightnessSendCommand() {
        switch (adjustLight.effectMode) {
            case Candle:
                adjustLight.sendCandleMode();
                break;
            case CopCar:
                adjustLight.sendCopCarMode();
                break;
            case Fire:
                adjustLight.sendFireMode();
                break;
            case Fireworks:
                adjustLight.sendFireworksMode();
                break;
            case KTV:
                adjustLight.sendKtvMode();
                break;
            case Lighting:
                adjustLight.sendLightingMode();
                break;
            case SOS:
                adjustLight.sendSosMode();
                break;
            case Strobe:
                adjustLight.sendStrobeMode();
                break;
            default:
                adjustLight.sendTVMode();
                break;
        }
    }

    private void initOnOffView(View contentView) {
        // A local variable is enough, because the switch is read only through its listener.
        SwitchButton onOffBtn = contentView.findViewById(R.id.frf_onOffSwitch_sb);
        // setChecked runs before the listener is attached, so restoring the stored state neither
        // rewrites isEffectOn nor sends anything.
        onOffBtn.setChecked(adjustLight.isEffectOn);
        // Enables or disables the controls to match the stored state when the view is created.
        if (adjustLight.isEffectOn) {
            enableModeView();
        } else {
            disEnableModeView();
        }
        onOffBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is stored first, so later calls to showSelectEffectMode know whether to
                // send.
                adjustLight.isEffectOn = isChecked;
                if (isChecked) {
                    enableModeView();
                    // Turning on resends the current mode's command through the brightness
                    // dispatch, after the controls are enabled again.
                    adjustBrightnessSendCommand();
                } else {
                    disEnableModeView();
                    // Turning off disables the controls and sends the stop-flash command instead
                    // of a mode command.
                    adjustLight.sendStopFlash();
                }
            }
        });
    }
    
    /**
     * Toggles the brightness controls and every panel's controls together. The effect picker
     * button is not touched, so a mode can still be chosen while off. SOS needs no setter, because
     * it has no controls.
     */
    private void enableModeView() {
        brightnessDownIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        brightnessUpIB.setEnabled(true);
        setCandleModeEnableStatus(true);
        setCopCarModeEnableStatus(true);
        setFireModeEnableStatus(true);
        setFireworksModeEnableStatus(true);
        setKtvModeEnableStatus(true);
        setLightingModeEnableStatus(true);
        setStrobeModeEnableStatus(true);
        setTVModeEnableStatus(true);
    }
    
    /**
     * The exact mirror of enableModeView, so the two lists must stay in step.
     */
    private void disEnableModeView() {
        brightnessDownIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        brightnessUpIB.setEnabled(false);
        setCandleModeEnableStatus(false);
        setCopCarModeEnableStatus(false);
        setFireModeEnableStatus(false);
        setFireworksModeEnableStatus(false);
        setKtvModeEnableStatus(false);
        setLightingModeEnableStatus(false);
        setStrobeModeEnableStatus(false);
        setTVModeEnableStatus(false);
    }

    /**
     * Covers the candle mode buttons and all three speed controls.
     */
    private void setCandleModeEnableStatus(boolean isEnable) {
        warmreLBtn.setEnabled(isEnable);
        warmreNBtn.setEnabled(isEnable);
        warmreHBtn.setEnabled(isEnable);
        candleSpdDownIB.setEnabled(isEnable);
        candleSpdUpIB.setEnabled(isEnable);
        candleSpdSkBar.setEnabled(isEnable);
    }

    /**
     * The cop car panel has only its six pattern buttons to toggle.
     */
    private void setCopCarModeEnableStatus(boolean isEnable) {
        singleModeBtn.setEnabled(isEnable);
        doubleModeBtn.setEnabled(isEnable);
        quintAllModeBtn.setEnabled(isEnable);
        quintModeBtn.setEnabled(isEnable);
        quadModeBtn.setEnabled(isEnable);
        cycleModeBtn.setEnabled(isEnable);
    }

    /**
     * Covers the fire mode buttons and all three speed controls.
     */
    private void setFireModeEnableStatus(boolean isEnable) {
        warmreLoBtn.setEnabled(isEnable);
        warmreNeBtn.setEnabled(isEnable);
        warmreHiBtn.setEnabled(isEnable);
        fireSpdDownIB.setEnabled(isEnable);
        fireSpdSkBar.setEnabled(isEnable);
        fireSpdUpIB.setEnabled(isEnable);
    }

    /**
     * Covers the combination buttons and all three fireworks speed controls.
     */
    private void setFireworksModeEnableStatus(boolean isEnable) {
        colorsBtn.setEnabled(isEnable);
        whiteBtn.setEnabled(isEnable);
        colorsAndWhiteBtn.setEnabled(isEnable);
        fireworksSpdDownIB.setEnabled(isEnable);
        fireworksSpdSkBar.setEnabled(isEnable);
        fireworksSpdUpIB.setEnabled(isEnable);
    }

    /**
     * Covers both KTV rows: colour variety and speed.
     */
    private void setKtvModeEnableStatus(boolean isEnable) {
        cVarietyDownIB.setEnabled(isEnable);
        cVarietyUpIB.setEnabled(isEnable);
        cVarietySkBar.setEnabled(isEnable);
        ktvSpdDownIB.setEnabled(isEnable);
        ktvSpdUpIB.setEnabled(isEnable);
        ktvSpdSkBar.setEnabled(isEnable);
    }

    /**
     * Includes lightingIB, so the send-again button also stops working while off.
     */
    private void setLightingModeEnableStatus(boolean isEnable) {
        lightingDoubleModeBtn.setEnabled(isEnable);
        lightingTripleModeBtn.setEnabled(isEnable);
        lightingIB.setEnabled(isEnable);
    }

    /**
     * Strobe has only speed controls to toggle.
     */
    private void setStrobeModeEnableStatus(boolean isEnable) {
        strobeSpdDownIB.setEnabled(isEnable);
        strobeSpdUpIB.setEnabled(isEnable);
        strobeSpdSkBar.setEnabled(isEnable);
    }

    /**
     * Covers the TV mode buttons and all three TV speed controls.
     */
    private void setTVModeEnableStatus(boolean isEnable) {
        warmreModeBtn.setEnabled(isEnable);
        neutralModeBtn.setEnabled(isEnable);
        coolerModeBtn.setEnabled(isEnable);
        tvSpdDownIB.setEnabled(isEnable);
        tvSpdUpIB.setEnabled(isEnable);
        tvSpdSkBar.setEnabled(isEnable);
    }
}
