/*
 * Drives the effect page for an RGBVideoProLight. It builds one panel of sliders, step buttons and
 * choice buttons per effect, writes each change into the shared light object and sends that
 * effect's command. onCreateView takes the light from ApplicationData, wires every panel, then the
 * master brightness bar and the on/off switch, and finally shows the stored effect's panel. Only
 * one panel is visible at a time, chosen through an options picker. A slider drag resends the
 * command on the shared LightTimer and sends once more on release; step and choice buttons send at
 * once.
 */
package self.com.cameralight.rgbvideoproview;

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
import self.com.cameralight.R;
import self.com.cameralight.RGBVideoProLight;
import self.com.cameralight.view.BaseFragment;

/**
 * The fragment keeps only view references. Every setting value lives on adjustLight, so the
 * numbers shown here and the numbers sent are always read from that one object rather than from
 * the widgets.
 */
public class RGBVideoProFlashFragment extends BaseFragment {

    /**
     * Replaced in onCreateView by the light chosen in ApplicationData; the instance built here
     * only keeps the field non-null before that. Every setter, label and send call below goes
     * through this object, so a value changed on one panel stays on the light after the panel is
     * hidden.
     */
    private RGBVideoProLight adjustLight = new RGBVideoProLight(0);

    /**
     * Picker labels loaded in initEffectModes. Index 0 is a header row, so entry i + 1 names the
     * effect whose ordinal is i. The array is empty until onCreateView runs, so no label method
     * may be called before that.
     */
    private String[] effectModes = {};

    private TextView effectModeTV;

    /**
     * Intensity cycle panel: a floor bar from 0 to 100 that is held at or below the master
     * brightness, and a speed bar from 1 to 60, each with step buttons.
     */
    private ConstraintLayout intCycleCL;
    private SeekBar intCycleBrightnessSeekBar;
    private TextView intCycleBrightnessTV;
    private ImageButton intCycleBrightnessUpIB;
    private ImageButton intCycleBrightnessDownIB;
    private SeekBar intCycleSpeedSeekBar;
    private TextView intCycleSpeedTV;
    private ImageButton intCycleSpeedUpIB;
    private ImageButton intCycleSpeedDownIB;

    /**
     * Strobe panel: speed from 1 to 255 and an intensity ratio from 0 up to the light's
     * StrobeIntRatioMaxValue.
     */
    private ConstraintLayout strobeCL;
    private TextView strobeSpeedTV;
    private ImageButton strobeSpeedUpIB;
    private ImageButton strobeSpeedDownIB;
    private SeekBar strobeSpeedSeekBar;
    private TextView strobeIntRatioTV;
    private ImageButton strobeIntRatioUpIB;
    private ImageButton strobeIntRatioDownIB;
    private SeekBar strobeIntRatioSeekBar;

    /**
     * Lightning panel: auto or manual start, a double or triple pattern, and an interval row that
     * is shown only for auto start.
     */
    private ConstraintLayout lightingCL;

    /**
     * Start label and its two buttons; the label text is set by showLightingStartAuto or
     * showLightingStartManual, not when the view is found.
     */
    private TextView lightingStartTV;
    private Button lightingStartAutoBtn;
    private Button lightingStartManualBtn;
    private TextView lightingModeTV;
    private Button lightingDoubleModeBtn;
    private Button lightingTripleModeBtn;
    private TextView lightingIntervalTV;
    private ImageButton lightingIntervalUpIB;
    private ImageButton lightingIntervalDownIB;
    private SeekBar lightingIntervalSeekBar;
    private View lightingIntervalSeekBarBackground;

    /**
     * Pulse panel with a single speed setting from 1 to 60.
     */
    private ConstraintLayout pulseCL;
    private TextView pulseSpeedTV;
    private ImageButton pulseSpeedUpIB;
    private ImageButton pulseSpeedDownIB;
    private SeekBar pulseSpeedSeekBar;

    /**
     * Candle panel with a single speed setting from 1 to 25.
     */
    private ConstraintLayout candleFireCL;
    private TextView candleFireSpeedTV;
    private ImageButton candleFireSpeedUpIB;
    private ImageButton candleFireSpeedDownIB;
    private SeekBar candleFireSpeedSeekBar;

    /**
     * Firework panel: time from 1 to 60 and decay from 1 to 10.
     */
    private ConstraintLayout fireworkCL;
    private TextView fireworkTimeTV;
    private ImageButton fireworkTimeUpIB;
    private ImageButton fireworkTimeDownIB;
    private SeekBar fireworkTimeSeekBar;
    private TextView fireworkDecayTV;
    private ImageButton fireworkDecayUpIB;
    private ImageButton fireworkDecayDownIB;
    private SeekBar fireworkDecaySeekBar;

    /**
     * Explosion panel: auto or manual start, time from 1 to 60 and decay from 1 to 10; the time
     * row stays visible in both start modes.
     */
    private ConstraintLayout explosionCL;

    /**
     * The start label is filled by showExplosionStartAuto or showExplosionStartManual at the end
     * of initExplosionModeView.
     */
    private TextView explosionStartTV;
    private Button explosionStartAutoBtn;
    private Button explosionStartManualBtn;
    private TextView explosionTimeTV;
    private ImageButton explosionTimeUpIB;
    private ImageButton explosionTimeDownIB;
    private SeekBar explosionTimeSeekBar;
    private View explosionTimeSeekBarBackground;
    private TextView explosionDecayTV;
    private ImageButton explosionDecayUpIB;
    private ImageButton explosionDecayDownIB;
    private SeekBar explosionDecaySeekBar;

    /**
     * Welding panel: auto or manual start plus an interval row that is removed from the layout in
     * manual start.
     */
    private ConstraintLayout weldingCL;

    /**
     * The interval background view is toggled together with the bar so the row shows or hides as
     * one block.
     */
    private TextView weldingStartTV;
    private Button weldingStartAutoBtn;
    private Button weldingStartManualBtn;
    private TextView weldingIntervalTV;
    private ImageButton weldingIntervalUpIB;
    private ImageButton weldingIntervalDownIB;
    private SeekBar weldingIntervalSeekBar;
    private View weldingIntervalSeekBarBackground;

    /**
     * Paparazzi panel with a single speed setting from 1 to 60.
     */
    private ConstraintLayout paparazziCL;
    private TextView paparazziSpeedTV;
    private ImageButton paparazziSpeedUpIB;
    private ImageButton paparazziSpeedDownIB;
    private SeekBar paparazziSpeedSeekBar;

    /**
     * Bad bulb panel: speed from 1 to 25 and an intensity ratio from 0 up to
     * BadBulbIntRatioMaxValue.
     */
    private ConstraintLayout badBulbCL;
    private TextView badBulbSpeedTV;
    private ImageButton badBulbSpeedUpIB;
    private ImageButton badBulbSpeedDownIB;
    private SeekBar badBulbSpeedSeekBar;
    private TextView badBulbIntRatioTV;
    private ImageButton badBulbIntRatioUpIB;
    private ImageButton badBulbIntRatioDownIB;
    private SeekBar badBulbIntRatioSeekBar;

    /**
     * Cop car panel: six pattern buttons and a label; it has no slider, so it never starts the
     * timer.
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
     * KTV panel: a colour variety setting from 1 to 8, shown times three, and a speed from 1 to
     * 25.
     */
    private ConstraintLayout ktvCL;
    private TextView cVarietyTV;
    private SeekBar cVarietySkBar;
    private ImageButton cVarietyUpIB;
    private ImageButton cVarietyDownIB;
    private TextView ktvSpdTV;
    private SeekBar ktvSpdSkBar;
    private ImageButton ktvSpdUpIB;
    private ImageButton ktvSpdDownIB;

    /**
     * TV panel: warmer, colorful and cooler buttons plus a speed from 1 to 25.
     */
    private ConstraintLayout tvCL;
    private TextView tvModeTV;
    private Button warmerModeBtn;
    private Button colorfulModeBtn;
    private Button coolerModeBtn;
    private TextView tvSpdTV;
    private SeekBar tvSpdSkBar;
    private ImageButton tvSpdUpIB;
    private ImageButton tvSpdDownIB;

    /**
     * SOS has no settings; only its container is kept so the show methods can toggle it.
     */
    private ConstraintLayout sosCL;


    /**
     * Master brightness from 0 to 100. It also bounds the intensity cycle floor, so its handlers
     * update that panel too.
     */
    private SeekBar brightnessSkBar;
    private TextView brightnessTV;
    private ImageButton brightnessUpIB;
    private ImageButton brightnessDownIB;

    /**
     * Builds the page and pushes the stored state into it; the order of the init calls matters, as
     * noted on each step.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rgb_video_pro_flash, container, false);

        // The cast throws ClassCastException if the selected light is another type, so this page
        // must only be opened while an RGBVideoProLight is selected.
        adjustLight = (RGBVideoProLight) ApplicationData.getSingleton().selectLight;

        // Labels must be loaded before initEffectModeButton, which indexes into effectModes to
        // build its text.
        initEffectModes();
        initEffectModeButton(view);
        // Each panel init sets its labels and thumbs from adjustLight before attaching listeners,
        // so seeding the page triggers no listener and sends nothing.
        initIntensityCycleModeView(view);
        initStrobeView(view);
        initLightingModeView(view);
        initPulseView(view);
        initCandleFireModeView(view);
        initFireworkModeView(view);
        initExplosionModeView(view);
        initWeldingModeView(view);
        initPaparazziModeView(view);
        initBadBulbModeView(view);
        initCopCarModeView(view);
        initKtvModeView(view);
        initTVModeView(view);
        initSosModeView(view);

        // Brightness comes after the panels because its handlers write to the intensity cycle bar
        // and label, which must already be found.
        initBrightnessView(view);
        // Must follow every panel init: enableModeView and disEnableModeView reach into the
        // controls of all thirteen effect panels.
        initOnOffView(view);


        // Runs last, once every panel exists, since it toggles all fourteen containers. If the
        // effect is on, it also sends the stored effect's command once as the page opens.
        showSelectEffectMode(adjustLight.effectMode.ordinal());

        return view;
    }

    /**
     * Intensity is also set by other pages, so the shown page reads it again. The brightness bar's
     * listener then caps the intensity cycle floor and refreshes its label.
     */
    @Override
    public void refreshFragment() {
        brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));
        // setProgress fires the brightness listener only when the new value differs from the
        // thumb, so an unchanged brightness leaves the floor as it was.
        brightnessSkBar.setProgress(adjustLight.brightness);
        // Rewritten whether or not the bar moved, since this label shows both the floor and the
        // master value.
        intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
    }

    private void initEffectModes() {
        // The array order must match EffectMode ordinals shifted by one. An array with fewer than
        // values().length + 1 entries makes getShowEffectModeView throw
        // ArrayIndexOutOfBoundsException.
        effectModes = getResources().getStringArray(R.array.RGBVideoProEffectMode);
    }

    private void initEffectModeButton(View view) {
        effectModeTV = view.findViewById(R.id.frvpf_effectMode_tv);
        // Seeded from the stored effect here; showSelectEffectMode rewrites it on every pick.
        effectModeTV.setText(getShowEffectModeView());

        // This button is not in enableModeView or disEnableModeView, so effects can still be
        // picked while the switch is off; showSelectEffectMode then swaps panels but sends
        // nothing.
        Button effectModeBtn = view.findViewById(R.id.frvpf_effectMode_btn);
        effectModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectModePickerView();
            }
        });
    }

    // The first picker entry is a header, so effect modes start at index 1.
    private String getShowEffectModeView() {
        return getString(R.string.effect) + ": " + effectModes[adjustLight.effectMode.ordinal() + 1];
    }

    private void showEffectModePickerView() {
        // A new picker is built on every tap. Only the first column is used, so options2 and
        // options3 are ignored.
        OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // Row 0 is the header and is ignored, which also means choosing it leaves the
                // current effect in place. Any other row i becomes ordinal i - 1: row 3 selects
                // the effect with ordinal 2.
                if (options1 != 0) {
                    showSelectEffectMode(options1 - 1);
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

        // The full array goes in, header included, so picker rows line up one to one with
        // effectModes indexes.
        pickerView.setPicker(Arrays.asList(effectModes));
        pickerView.show();
    }

    /**
     * Takes an EffectMode ordinal, not a picker row. An ordinal at or past values().length throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showSelectEffectMode(int effectMode) {
        // Stored before the label is rebuilt, since getShowEffectModeView reads effectMode.
        adjustLight.effectMode = RGBVideoProLight.EffectMode.values()[effectMode];
        effectModeTV.setText(getShowEffectModeView());

        // Each case shows its panel and, only while isEffectOn is true, sends that effect's
        // current settings. Switching effects while off changes the page without sending anything
        // to the light.
        switch (RGBVideoProLight.EffectMode.values()[effectMode]) {
            case IntensityCycle:
                showIntCycleModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendIntCycleMode();
                }
                break;
            case Strobe:
                showStrobeModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendStrobeMode();
                }
                break;
            case Lightning:
                showLightingModeView();
                if (adjustLight.isEffectOn) {
                    // Lightning has separate auto and manual commands; the stored start mode
                    // chooses which one carries the settings.
                    if (adjustLight.lightingStartMode == RGBVideoProLight.LightingStartMode.Auto) {
                        adjustLight.sendLightingAutoMode();
                    } else {
                        adjustLight.sendLightingManualMode();
                    }
                }
                break;
            case Pulse:
                showPulseModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendPulseMode();
                }
                break;
            case Candle:
                showCandleFireModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendCandleFireMode();
                }
                break;
            case Firework:
                showFireworkModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendFireworkMode();
                }
                break;
            case Explosion:
                showExplosionModeView();
                if (adjustLight.isEffectOn) {
                    // Explosion follows the same rule as lightning: the stored start mode picks
                    // the auto or manual command.
                    if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                        adjustLight.sendExplosionAutoMode();
                    } else {
                        adjustLight.sendExplosionManualMode();
                    }
                }
                break;
            case Welding:
                showWeldingModeView();
                if (adjustLight.isEffectOn) {
                    // Welding likewise sends the auto or manual command according to its stored
                    // start mode.
                    if (adjustLight.weldingStartMode == RGBVideoProLight.WeldingStartMode.WeldingAuto) {
                        adjustLight.sendWeldingAutoMode();
                    } else {
                        adjustLight.sendWeldingManualMode();
                    }
                }
                break;
            case Paparazzi:
                showPaparazziModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendPaparazziMode();
                }
                break;
            case BadBulb:
                showBadBulbModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendBadBulbMode();
                }
                break;
            case CopCar:
                showCopCarModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendCopCarMode();
                }
                break;
            case KTV:
                showKtvModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendKtvMode();
                }
                break;
            case TV:
                showTvModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendTVMode();
                }
                break;
            case SOS:
                showSosModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendSosMode();
                }
                break;
            // Reached only for an EffectMode value outside the fourteen cases; the mode and label
            // are still updated, but panel visibility is left as it was and nothing is sent.
            default:
                break;
        }
    }

    /**
     * Sets exactly one of the fourteen panel containers VISIBLE and the other thirteen INVISIBLE;
     * INVISIBLE keeps each hidden panel's layout space. Every show method lists all fourteen, so a
     * new panel has to be added to each of them.
     */
    private void showIntCycleModeView() {
        intCycleCL.setVisibility(View.VISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern with only the strobe panel visible. Hiding a panel does not reset its bars, so
     * values set earlier are still shown when it returns.
     */
    private void showStrobeModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.VISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the lightning panel is visible; its interval row may still be hidden inside it by the
     * start mode.
     */
    private void showLightingModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.VISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the pulse panel is visible.
     */
    private void showPulseModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.VISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the candle panel is visible.
     */
    private void showCandleFireModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.VISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the firework panel is visible.
     */
    private void showFireworkModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.VISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the explosion panel is visible.
     */
    private void showExplosionModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.VISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the welding panel is visible; within it the interval row follows the start mode.
     */
    private void showWeldingModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.VISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the paparazzi panel is visible.
     */
    private void showPaparazziModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.VISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the bad bulb panel is visible.
     */
    private void showBadBulbModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.VISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the cop car panel is visible. Its buttons take taps only while shown, since INVISIBLE
     * views receive no touch events.
     */
    private void showCopCarModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.VISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the KTV panel is visible.
     */
    private void showKtvModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.VISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the TV panel is visible.
     */
    private void showTvModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.VISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the SOS panel is visible; it has no controls, so picking SOS only sends sendSosMode
     * when the effect is on.
     */
    private void showSosModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the floor and speed rows of the intensity cycle panel. Step buttons change a field by
     * one and send at once; drags update the field on each move and send through the timer.
     */
    private void initIntensityCycleModeView(View view) {
        intCycleCL = view.findViewById(R.id.frvpf_intCycle_cl);

        intCycleBrightnessTV = view.findViewById(R.id.frvpf_intCycleBrightness_tv);
        intCycleBrightnessDownIB = view.findViewById(R.id.frvpf_intCycleBrightnessDown_ib);
        intCycleBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleBrightnessDownAction();
            }
        });

        intCycleBrightnessUpIB = view.findViewById(R.id.frvpf_intCycleBrightnessUp_ib);
        intCycleBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleBrightnessUpAction();
            }
        });

        intCycleBrightnessSeekBar = view.findViewById(R.id.frvpf_intCycleBrightness_sk);
        // Range 0 to 100 with no offset, so progress equals intCycleBrightness directly.
        intCycleBrightnessSeekBar.setMax(100);
        // A stored floor above the master brightness is cut down before the label and the thumb
        // are set, so neither starts past the brightness.
        if (adjustLight.intCycleBrightness > adjustLight.brightness) {
            adjustLight.intCycleBrightness = adjustLight.brightness;
        }
        intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
        intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness);
        intCycleBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamps a drag past the master brightness: with brightness 60 and the thumb
                // dragged to 75, the field becomes 60 and the thumb is pushed back to 60. That
                // setProgress re-enters this listener with 60, min gives 60 again and the bar does
                // not change, so the nesting stops after one level.
                adjustLight.intCycleBrightness = Math.min(progress, adjustLight.brightness);
                intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness);
                intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts periodic resends for the whole drag; onProgressChanged only updates the
                // field and label, so without the timer the light would change only on release.
                startSendIntCycleModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The periodic resend is stopped first, then the final value is sent, so the
                // released position reaches the light even if it moved after the last timed send.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendIntCycleMode();
            }
        });

        intCycleSpeedTV = view.findViewById(R.id.frvpf_intCycleSpeed_tv);
        intCycleSpeedTV.setText(getShowIntCycleSpeedValue());

        intCycleSpeedDownIB = view.findViewById(R.id.frvpf_intCycleSpeedDown_ib);
        intCycleSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleSpeedDownAction();
            }
        });

        intCycleSpeedUpIB = view.findViewById(R.id.frvpf_intCycleSpeedUp_ib);
        intCycleSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleSpeedUpAction();
            }
        });

        intCycleSpeedSeekBar = view.findViewById(R.id.frvpf_intCycleSpeed_sk);
        // Speed runs 1 to 60 on a 0 to 59 bar; the thumb sits at value minus one, so a stored
        // speed of 30 shows as progress 29.
        intCycleSpeedSeekBar.setMax(59);
        intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - 1);
        intCycleSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the one back: progress 0 is speed 1. This also runs when the step buttons
                // call setProgress, rewriting the same value and label.
                adjustLight.intCycleSpeed = progress + 1;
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

    /**
     * Lowers the floor by one, but a floor above the master brightness is first snapped down to
     * it: brightness 40 with floor 50 gives 40, not 49. At 0 nothing changes and nothing is sent.
     */
    private void intCycleBrightnessDownAction() {
        if (adjustLight.intCycleBrightness > 0) {
            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
            } else {
                adjustLight.intCycleBrightness--;
            }
            intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness);
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Raises the floor by one until it meets the master brightness, then holds it there:
     * brightness 40 with floor 40 stays 40, yet the command is still resent. The 100 check stops
     * taps at the bar's top.
     */
    private void intCycleBrightnessUpAction() {
        if (adjustLight.intCycleBrightness < 100) {
            if (adjustLight.intCycleBrightness < adjustLight.brightness) {
                adjustLight.intCycleBrightness++;
            } else {
                adjustLight.intCycleBrightness = adjustLight.brightness;
            }
            intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness);
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Shows the floor and the master brightness as a range: floor 20 with brightness 80 ends in
     * "20%-80%". Any change to either value must refresh this label.
     */
    private String getShowIntCycleBrightnessValue() {
        return getString(R.string.sun_intensity) + ": " + adjustLight.intCycleBrightness + "%-" + adjustLight.brightness + "%";
    }

    /**
     * Stops at IntCycleSpeedBaseValue; the thumb is moved with the same minus-one offset the drag
     * uses, which keeps button and drag values in step.
     */
    private void intCycleSpeedDownAction() {
        if (adjustLight.intCycleSpeed > adjustLight.IntCycleSpeedBaseValue) {
            adjustLight.intCycleSpeed--;
            intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - 1);
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Stops at IntCycleSpeedMaxValue. The bar can show only speeds 1 to 60, so the constant and
     * setMax(59) have to agree for the thumb to match the label.
     */
    private void intCycleSpeedUpAction() {
        if (adjustLight.intCycleSpeed < adjustLight.IntCycleSpeedMaxValue) {
            adjustLight.intCycleSpeed++;
            intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - 1);
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Same format as the other speed labels: the number followed by the changes_m suffix.
     */
    private String getShowIntCycleSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.intCycleSpeed + getString(R.string.changes_m);
    }

    /**
     * Starts the shared LightTimer's repeating callback with the 0.3 argument. Each tick sends the
     * current fields, so values moved during a drag reach the light while the thumb is still down.
     * Every drag on this page uses the same singleton timer.
     */
    private void startSendIntCycleModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendIntCycleMode();
            }
        });
    }

    /**
     * Wires the strobe speed and intensity ratio rows; both bars use the same drag pattern,
     * starting the timer on touch and sending once more on release.
     */
    private void initStrobeView(View view) {
        strobeCL = view.findViewById(R.id.frvpf_strobe_cl);

        strobeSpeedTV = view.findViewById(R.id.frvpf_strobeSpeed_tv);
        strobeSpeedTV.setText(getShowStrobeSpeedValue());

        strobeSpeedDownIB = view.findViewById(R.id.frvpf_strobeSpeedDown_ib);
        strobeSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeSpeedDownAction();
            }
        });

        strobeSpeedUpIB = view.findViewById(R.id.frvpf_strobeSpeedUp_ib);
        strobeSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeSpeedUpAction();
            }
        });

        strobeSpeedSeekBar = view.findViewById(R.id.frvpf_strobeSpeed_sk);
        // setMax(254) with the minus-one offset gives speeds 1 to 255, wider than the 1 to 60 used
        // by most other speed bars.
        strobeSpeedSeekBar.setMax(254);
        strobeSpeedSeekBar.setProgress(adjustLight.strobeSpeed - 1);
        strobeSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 254 stores speed 255; progress 0 stores 1.
                adjustLight.strobeSpeed = progress + 1;
                strobeSpeedTV.setText(getShowStrobeSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both strobe bars share this starter, so dragging either one resends the whole
                // strobe command with both values.
                startSendStrobeModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });

        strobeIntRatioTV = view.findViewById(R.id.frvpf_strobeIntRatio_tv);
        strobeIntRatioTV.setText(getShowStrobeIntRatioValue());

        strobeIntRatioDownIB = view.findViewById(R.id.frvpf_strobeIntRatioDown_ib);
        strobeIntRatioDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntRatioDownAction();
            }
        });

        strobeIntRatioUpIB = view.findViewById(R.id.frvpf_strobeIntRatioUp_ib);
        strobeIntRatioUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntRatioUpAction();
            }
        });

        strobeIntRatioSeekBar = view.findViewById(R.id.frvpf_strobeIntRatio_sk);
        // The top comes from the light object, so the bar and strobeIntRatioUpAction stop at the
        // same value.
        strobeIntRatioSeekBar.setMax(adjustLight.StrobeIntRatioMaxValue);
        strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
        strobeIntRatioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No offset here: progress 0 means a ratio of 0%.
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

    /**
     * Stops at StrobeSpeedBaseValue, updating label, thumb and light together.
     */
    private void strobeSpeedDownAction() {
        if (adjustLight.strobeSpeed > adjustLight.StrobeSpeedBaseValue) {
            adjustLight.strobeSpeed--;
            strobeSpeedTV.setText(getShowStrobeSpeedValue());
            strobeSpeedSeekBar.setProgress(adjustLight.strobeSpeed - 1);
            adjustLight.sendStrobeMode();
        }
    }

    /**
     * Stops at StrobeSpeedMaxValue; the bar's top is speed 255.
     */
    private void strobeSpeedUpAction() {
        if (adjustLight.strobeSpeed < adjustLight.StrobeSpeedMaxValue) {
            adjustLight.strobeSpeed++;
            strobeSpeedTV.setText(getShowStrobeSpeedValue());
            strobeSpeedSeekBar.setProgress(adjustLight.strobeSpeed - 1);
            adjustLight.sendStrobeMode();
        }
    }

    private String getShowStrobeSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.strobeSpeed + getString(R.string.changes_m);
    }

    /**
     * The lower limit is a literal 0, matching the bar's lower end, rather than a base constant
     * from the light.
     */
    private void strobeIntRatioDownAction() {
        if (adjustLight.strobeIntRatio > 0) {
            adjustLight.strobeIntRatio--;
            strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
            adjustLight.sendStrobeMode();
        }
    }

    /**
     * Stops at StrobeIntRatioMaxValue, the same value used as the bar's max.
     */
    private void strobeIntRatioUpAction() {
        if (adjustLight.strobeIntRatio < adjustLight.StrobeIntRatioMaxValue) {
            adjustLight.strobeIntRatio++;
            strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
            adjustLight.sendStrobeMode();
        }
    }

    /**
     * Ratio text is the value followed by "%", so 35 reads "35%".
     */
    private String getShowStrobeIntRatioValue() {
        return getString(R.string.int_ratio_pro) + ": " + adjustLight.strobeIntRatio + "%";
    }

    private void startSendStrobeModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendStrobeMode();
            }
        });
    }

    /**
     * Start buttons switch between the auto and manual commands; the double and triple buttons set
     * the pattern and resend with whichever start mode is stored. The interval row belongs to auto
     * start.
     */
    private void initLightingModeView(View view) {
        lightingCL = view.findViewById(R.id.frvpf_lighting_cl);

        lightingStartTV = view.findViewById(R.id.frvpf_lightingStart_tv);

        lightingStartAutoBtn = view.findViewById(R.id.frvpf_lightingStartAuto_btn);
        lightingStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel text and interval row change first; then the mode is stored and the
                // auto command sent without checking isEffectOn. The button is disabled while the
                // switch is off, which is what keeps this send from going out then.
                showLightingStartAuto();
                adjustLight.lightingStartMode = RGBVideoProLight.LightingStartMode.Auto;
                adjustLight.sendLightingAutoMode();
            }
        });

        lightingStartManualBtn = view.findViewById(R.id.frvpf_lightingStartManual_btn);
        lightingStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual start hides the interval row and sends the manual command; the interval
                // value itself is kept on the light.
                showLightingStartManual();
                adjustLight.lightingStartMode = RGBVideoProLight.LightingStartMode.Manual;
                adjustLight.sendLightingManualMode();
            }
        });

        lightingModeTV = view.findViewById(R.id.frvpf_lightingMode_tv);
        lightingModeTV.setText(getShowLightingModeValue());

        lightingDoubleModeBtn = view.findViewById(R.id.frvpf_lightingDouble_btn);
        lightingDoubleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern buttons resend through the command that matches the stored start
                // mode.
                lightingDoubleAction();
            }
        });

        lightingTripleModeBtn = view.findViewById(R.id.frvpf_lightingTriple_btn);
        lightingTripleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingTripleAction();
            }
        });


        lightingIntervalTV = view.findViewById(R.id.frvpf_lightingInterval_tv);
        lightingIntervalTV.setText(getShowLightingIntervalValue());

        lightingIntervalDownIB = view.findViewById(R.id.frvpf_lightingIntervalDown_ib);
        lightingIntervalDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalDownAction();
            }
        });

        lightingIntervalUpIB = view.findViewById(R.id.frvpf_lightingIntervalUp_ib);
        lightingIntervalUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalUpAction();
            }
        });

        lightingIntervalSeekBar = view.findViewById(R.id.frvpf_lightingInterval_sk);
        // Interval runs 1 to 60 on a 0 to 59 bar with the usual minus-one offset.
        lightingIntervalSeekBar.setMax(59);
        lightingIntervalSeekBar.setProgress(adjustLight.lightingInterval - 1);
        lightingIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.lightingInterval = progress + 1;
                lightingIntervalTV.setText(getShowLightingIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Always repeats the auto command, since the interval row is shown only for auto
                // start.
                startSendLightingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // The final send after release is the auto command as well.
                adjustLight.sendLightingAutoMode();
            }
        });

        // Background view behind the interval bar, hidden and shown together with it.
        lightingIntervalSeekBarBackground = view.findViewById(R.id.frvpf_lightingIntervalSeekBarBackground_view);

        // Applies the stored start mode to the label and interval row; it must run after the
        // background view is found, because both show methods touch it.
        if (adjustLight.lightingStartMode == RGBVideoProLight.LightingStartMode.Auto) {
            showLightingStartAuto();
        } else {
            showLightingStartManual();
        }
    }

    /**
     * Sets the start label and shows all five parts of the interval row, including the background.
     */
    private void showLightingStartAuto() {
        String modeString = getString(R.string.start_pro) + ": " + getString(R.string.auto);
        lightingStartTV.setText(modeString);

        lightingIntervalTV.setVisibility(View.VISIBLE);
        lightingIntervalDownIB.setVisibility(View.VISIBLE);
        lightingIntervalUpIB.setVisibility(View.VISIBLE);
        lightingIntervalSeekBar.setVisibility(View.VISIBLE);
        lightingIntervalSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE hides the interval row but keeps its space in the layout; the welding panel uses
     * GONE for the same kind of row.
     */
    private void showLightingStartManual() {
        String modeString = getString(R.string.start_pro) + ": " + getString(R.string.manual);
        lightingStartTV.setText(modeString);

        lightingIntervalTV.setVisibility(View.INVISIBLE);
        lightingIntervalDownIB.setVisibility(View.INVISIBLE);
        lightingIntervalUpIB.setVisibility(View.INVISIBLE);
        lightingIntervalSeekBar.setVisibility(View.INVISIBLE);
        lightingIntervalSeekBarBackground.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the double pattern, then resends with the command that matches the start mode, so the
     * change reaches the light in either start mode.
     */
    private void lightingDoubleAction() {
        adjustLight.lightingMode = RGBVideoProLight.LightingMode.LightingDouble;
        lightingModeTV.setText(getShowLightingModeValue());
        if (adjustLight.lightingStartMode == RGBVideoProLight.LightingStartMode.Auto) {
            adjustLight.sendLightingAutoMode();
        } else {
            adjustLight.sendLightingManualMode();
        }
    }

    /**
     * Same as the double action with the triple pattern.
     */
    private void lightingTripleAction() {
        adjustLight.lightingMode = RGBVideoProLight.LightingMode.LightingTriple;
        lightingModeTV.setText(getShowLightingModeValue());
        if (adjustLight.lightingStartMode == RGBVideoProLight.LightingStartMode.Auto) {
            adjustLight.sendLightingAutoMode();
        } else {
            adjustLight.sendLightingManualMode();
        }
    }

    /**
     * Any mode other than LightingDouble is labelled triple.
     */
    private String getShowLightingModeValue() {
        if (adjustLight.lightingMode == RGBVideoProLight.LightingMode.LightingDouble) {
            return getString(R.string.mode) + ": " + getString(R.string.lighting_double_pro);
        }
        return getString(R.string.mode) + ": " + getString(R.string.lighting_triple_pro);
    }

    /**
     * Stops at LightingIntervalBaseValue and sends the auto command, which fits because the
     * interval buttons are shown only in auto start.
     */
    private void lightingIntervalDownAction() {
        if (adjustLight.lightingInterval > adjustLight.LightingIntervalBaseValue) {
            adjustLight.lightingInterval--;
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalSeekBar.setProgress(adjustLight.lightingInterval - 1);
            adjustLight.sendLightingAutoMode();
        }
    }

    /**
     * Stops at LightingIntervalMaxValue; the bar can show at most 60.
     */
    private void lightingIntervalUpAction() {
        if (adjustLight.lightingInterval < adjustLight.LightingIntervalMaxValue) {
            adjustLight.lightingInterval++;
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalSeekBar.setProgress(adjustLight.lightingInterval - 1);
            adjustLight.sendLightingAutoMode();
        }
    }

    /**
     * Uses the strobe_interval text with the seconds suffix: interval 5 reads as 5 followed by the
     * s string.
     */
    private String getShowLightingIntervalValue() {
        return getString(R.string.strobe_interval) + ": " + adjustLight.lightingInterval + getString(R.string.s);
    }

    private void startSendLightingAutoModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendLightingAutoMode();
            }
        });
    }

    /**
     * Wires the pulse speed row with the same button and drag pattern as the other single-speed
     * panels.
     */
    private void initPulseView(View view) {
        pulseCL = view.findViewById(R.id.frvpf_pulse_cl);

        pulseSpeedTV = view.findViewById(R.id.frvpf_pulseSpeed_tv);
        pulseSpeedTV.setText(getShowPulseSpeedValue());

        pulseSpeedDownIB = view.findViewById(R.id.frvpf_pulseSpeedDown_ib);
        pulseSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulseSpeedDownAction();
            }
        });

        pulseSpeedUpIB = view.findViewById(R.id.frvpf_pulseSpeedUp_ib);
        pulseSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulseSpeedUpAction();
            }
        });

        pulseSpeedSeekBar = view.findViewById(R.id.frvpf_pulseSpeed_sk);
        // Speed 1 to 60 on a 0 to 59 bar.
        pulseSpeedSeekBar.setMax(59);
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

    /**
     * Stops at PulseSpeedBaseValue.
     */
    private void pulseSpeedDownAction() {
        if (adjustLight.pulseSpeed > adjustLight.PulseSpeedBaseValue) {
            adjustLight.pulseSpeed--;
            pulseSpeedTV.setText(getShowPulseSpeedValue());
            pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - 1);
            adjustLight.sendPulseMode();
        }
    }

    /**
     * Stops at PulseSpeedMaxValue.
     */
    private void pulseSpeedUpAction() {
        if (adjustLight.pulseSpeed < adjustLight.PulseSpeedMaxValue) {
            adjustLight.pulseSpeed++;
            pulseSpeedTV.setText(getShowPulseSpeedValue());
            pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - 1);
            adjustLight.sendPulseMode();
        }
    }

    private String getShowPulseSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.pulseSpeed + getString(R.string.changes_m);
    }

    /**
     * Repeats sendPulseMode while a pulse drag is in progress.
     */
    private void startSendPulseModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendPulseMode();
            }
        });
    }

    /**
     * Wires the candle speed row; its range is narrower than pulse or paparazzi.
     */
    private void initCandleFireModeView(View view) {
        candleFireCL = view.findViewById(R.id.frvpf_candleFire_cl);

        candleFireSpeedTV = view.findViewById(R.id.frvpf_candleFireSpeed_tv);
        candleFireSpeedTV.setText(getShowCandleFireSpeedValue());

        candleFireSpeedDownIB = view.findViewById(R.id.frvpf_candleFireSpeedDown_ib);
        candleFireSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireSpeedDownAction();
            }
        });

        candleFireSpeedUpIB = view.findViewById(R.id.frvpf_candleFireSpeedUp_ib);
        candleFireSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireSpeedUpAction();
            }
        });

        candleFireSpeedSeekBar = view.findViewById(R.id.frvpf_candleFireSpeed_sk);
        // setMax(24) with the offset gives speeds 1 to 25.
        candleFireSpeedSeekBar.setMax(24);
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

    /**
     * Stops at CandleFireSpeedBaseValue.
     */
    private void candleFireSpeedDownAction() {
        if (adjustLight.candleFireSpeed > adjustLight.CandleFireSpeedBaseValue) {
            adjustLight.candleFireSpeed--;
            candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - 1);
            adjustLight.sendCandleFireMode();
        }
    }

    /**
     * Stops at CandleFireSpeedMaxValue; the bar's top is 25.
     */
    private void candleFireSpeedUpAction() {
        if (adjustLight.candleFireSpeed < adjustLight.CandleFireSpeedMaxValue) {
            adjustLight.candleFireSpeed++;
            candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - 1);
            adjustLight.sendCandleFireMode();
        }
    }

    private String getShowCandleFireSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.candleFireSpeed + getString(R.string.changes_m);
    }

    /**
     * Repeats sendCandleFireMode while a candle drag is in progress.
     */
    private void startSendCandleFireModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCandleFireMode();
            }
        });
    }

    /**
     * Wires the firework time and decay rows; both resend the same firework command, so each send
     * carries both values.
     */
    private void initFireworkModeView(View view) {
        fireworkCL = view.findViewById(R.id.frvpf_firework_cl);

        fireworkTimeTV = view.findViewById(R.id.frvpf_fireworkTime_tv);
        fireworkTimeTV.setText(getShowFireworkTimeValue());

        fireworkTimeDownIB = view.findViewById(R.id.frvpf_fireworkTimeDown_ib);
        fireworkTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkTimeDownAction();
            }
        });

        fireworkTimeUpIB = view.findViewById(R.id.frvpf_fireworkTimeUp_ib);
        fireworkTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkTimeUpAction();
            }
        });

        fireworkTimeSeekBar = view.findViewById(R.id.frvpf_fireworkTime_sk);
        // Time runs 1 to 60 on a 0 to 59 bar.
        fireworkTimeSeekBar.setMax(59);
        fireworkTimeSeekBar.setProgress(adjustLight.fireworkTime - 1);
        fireworkTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fireworkTime = progress + 1;
                fireworkTimeTV.setText(getShowFireworkTimeValue());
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

        fireworkDecayTV = view.findViewById(R.id.frvpf_fireworkDecay_tv);
        fireworkDecayTV.setText(getShowFireworkDecayValue());

        fireworkDecayDownIB = view.findViewById(R.id.frvpf_fireworkDecayDown_ib);
        fireworkDecayDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkDecayDownAction();
            }
        });

        fireworkDecayUpIB = view.findViewById(R.id.frvpf_fireworkDecayUp_ib);
        fireworkDecayUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkDecayUpAction();
            }
        });

        fireworkDecaySeekBar = view.findViewById(R.id.frvpf_fireworkDecay_sk);
        // Decay runs 1 to 10 on a 0 to 9 bar: progress 3 stores decay 4.
        fireworkDecaySeekBar.setMax(9);
        fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - 1);
        fireworkDecaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fireworkDecay = progress + 1;
                fireworkDecayTV.setText(getShowFireworkDecayValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shares the firework starter with the time bar.
                startSendFireworkModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworkMode();
            }
        });
    }

    /**
     * Stops at FireworkTimeBaseValue.
     */
    private void fireworkTimeDownAction() {
        if (adjustLight.fireworkTime > adjustLight.FireworkTimeBaseValue) {
            adjustLight.fireworkTime--;
            fireworkTimeTV.setText(getShowFireworkTimeValue());
            fireworkTimeSeekBar.setProgress(adjustLight.fireworkTime - 1);
            adjustLight.sendFireworkMode();
        }
    }

    /**
     * Stops at FireworkTimeMaxValue.
     */
    private void fireworkTimeUpAction() {
        if (adjustLight.fireworkTime < adjustLight.FireworkTimeMaxValue) {
            adjustLight.fireworkTime++;
            fireworkTimeTV.setText(getShowFireworkTimeValue());
            fireworkTimeSeekBar.setProgress(adjustLight.fireworkTime - 1);
            adjustLight.sendFireworkMode();
        }
    }

    private String getShowFireworkTimeValue() {
        // Time is shown with the seconds suffix.
        return getString(R.string.time) + ": " + adjustLight.fireworkTime + getString(R.string.s);
    }

    /**
     * Stops at FireworkDecayBaseValue.
     */
    private void fireworkDecayDownAction() {
        if (adjustLight.fireworkDecay > adjustLight.FireworkDecayBaseValue) {
            adjustLight.fireworkDecay--;
            fireworkDecayTV.setText(getShowFireworkDecayValue());
            fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - 1);
            adjustLight.sendFireworkMode();
        }
    }

    /**
     * Stops at FireworkDecayMaxValue; the bar's top is 10.
     */
    private void fireworkDecayUpAction() {
        if (adjustLight.fireworkDecay < adjustLight.FireworkDecayMaxValue) {
            adjustLight.fireworkDecay++;
            fireworkDecayTV.setText(getShowFireworkDecayValue());
            fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - 1);
            adjustLight.sendFireworkMode();
        }
    }

    private String getShowFireworkDecayValue() {
        // Decay is shown with the seconds suffix as well.
        return getString(R.string.decay) + ": " + adjustLight.fireworkDecay + getString(R.string.s);
    }

    private void startSendFireworkModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireworkMode();
            }
        });
    }

    /**
     * Unlike lightning and welding, the time row stays visible in both start modes, and every send
     * here reads explosionStartMode to choose the auto or manual command.
     */
    private void initExplosionModeView(View view) {
        explosionCL = view.findViewById(R.id.frvpf_explosion_cl);

        explosionStartTV = view.findViewById(R.id.frvpf_explosionStart_tv);

        explosionStartAutoBtn = view.findViewById(R.id.frvpf_explosionStartAuto_btn);
        explosionStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the auto label, stores the mode, then sends the auto command; disabled
                // while the switch is off.
                showExplosionStartAuto();
                adjustLight.explosionStartMode = RGBVideoProLight.ExplosionStartMode.ExplosionAuto;
                adjustLight.sendExplosionAutoMode();
            }
        });

        explosionStartManualBtn = view.findViewById(R.id.frvpf_explosionStartManual_btn);
        explosionStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores manual start and sends the manual command; the time and decay values stay
                // as they were.
                showExplosionStartManual();
                adjustLight.explosionStartMode = RGBVideoProLight.ExplosionStartMode.ExplosionManual;
                adjustLight.sendExplosionManualMode();
            }
        });

        explosionTimeTV = view.findViewById(R.id.frvpf_explosionTime_tv);
        explosionTimeTV.setText(getShowExplosionTimeValue());

        explosionTimeDownIB = view.findViewById(R.id.frvpf_explosionTimeDown_ib);
        explosionTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionTimeDownAction();
            }
        });

        explosionTimeUpIB = view.findViewById(R.id.frvpf_explosionTimeUp_ib);
        explosionTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionTimeUpAction();
            }
        });

        // Background view behind the time bar; it is made visible in both start modes.
        explosionTimeSeekBarBackground = view.findViewById(R.id.frvpf_explosionTimeSeekBarBackground_view);

        explosionTimeSeekBar = view.findViewById(R.id.frvpf_explosionTime_sk);
        // Time runs 1 to 60 on a 0 to 59 bar.
        explosionTimeSeekBar.setMax(59);
        explosionTimeSeekBar.setProgress(adjustLight.explosionTime - 1);
        explosionTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.explosionTime = progress + 1;
                explosionTimeTV.setText(getShowExplosionTimeValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The command to repeat is chosen when the drag starts; the start buttons sit on
                // the same panel, so the mode cannot change mid-drag from this page.
                if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                    startSendExplosionAutoModeCommand();
                } else {
                    startSendExplosionManualModeCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeats, then sends once with the command for the stored start mode.
                LightTimer.getSingleton().stopTimer();
                if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                    adjustLight.sendExplosionAutoMode();
                } else {
                    adjustLight.sendExplosionManualMode();
                }
            }
        });

        explosionDecayTV = view.findViewById(R.id.frvpf_explosionDecay_tv);
        explosionDecayTV.setText(getShowExplosionDecayValue());

        explosionDecayDownIB = view.findViewById(R.id.frvpf_explosionDecayDown_ib);
        explosionDecayDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionDecayDownAction();
            }
        });

        explosionDecayUpIB = view.findViewById(R.id.frvpf_explosionDecayUp_ib);
        explosionDecayUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionDecayUpAction();
            }
        });

        explosionDecaySeekBar = view.findViewById(R.id.frvpf_explosionDecay_sk);
        // Decay runs 1 to 10 on a 0 to 9 bar.
        explosionDecaySeekBar.setMax(9);
        explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - 1);
        explosionDecaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.explosionDecay = progress + 1;
                explosionDecayTV.setText(getShowExplosionDecayValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Same choice as the time bar: the start mode decides which command the timer
                // repeats.
                if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                    startSendExplosionAutoModeCommand();
                } else {
                    startSendExplosionManualModeCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                    adjustLight.sendExplosionAutoMode();
                } else {
                    adjustLight.sendExplosionManualMode();
                }
            }
        });

        // Applies the stored start mode to the label once all explosion views are found.
        if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
            showExplosionStartAuto();
        } else {
            showExplosionStartManual();
        }
    }

    /**
     * Sets the auto label and makes the time row visible.
     */
    private void showExplosionStartAuto() {
        String modeString = getString(R.string.start_pro) + ": " + getString(R.string.auto);
        explosionStartTV.setText(modeString);

        explosionTimeTV.setVisibility(View.VISIBLE);
        explosionTimeDownIB.setVisibility(View.VISIBLE);
        explosionTimeUpIB.setVisibility(View.VISIBLE);
        explosionTimeSeekBar.setVisibility(View.VISIBLE);
        explosionTimeSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Only the label text differs from the auto version; the time row is made visible here too.
     */
    private void showExplosionStartManual() {
        String modeString = getString(R.string.start_pro) + ": " + getString(R.string.manual);
        explosionStartTV.setText(modeString);

        explosionTimeTV.setVisibility(View.VISIBLE);
        explosionTimeDownIB.setVisibility(View.VISIBLE);
        explosionTimeUpIB.setVisibility(View.VISIBLE);
        explosionTimeSeekBar.setVisibility(View.VISIBLE);
        explosionTimeSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Stops at ExplosionTimeBaseValue, then sends through the command for the stored start mode.
     */
    private void explosionTimeDownAction() {
        if (adjustLight.explosionTime > adjustLight.ExplosionTimeBaseValue) {
            adjustLight.explosionTime--;
            explosionTimeTV.setText(getShowExplosionTimeValue());
            explosionTimeSeekBar.setProgress(adjustLight.explosionTime - 1);
            if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                adjustLight.sendExplosionAutoMode();
            } else {
                adjustLight.sendExplosionManualMode();
            }
        }
    }

    /**
     * Stops at ExplosionTimeMaxValue, with the same start-mode choice of command.
     */
    private void explosionTimeUpAction() {
        if (adjustLight.explosionTime < adjustLight.ExplosionTimeMaxValue) {
            adjustLight.explosionTime++;
            explosionTimeTV.setText(getShowExplosionTimeValue());
            explosionTimeSeekBar.setProgress(adjustLight.explosionTime - 1);
            if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                adjustLight.sendExplosionAutoMode();
            } else {
                adjustLight.sendExplosionManualMode();
            }
        }
    }

    /**
     * Time is shown with the seconds suffix.
     */
    private String getShowExplosionTimeValue() {
        return getString(R.string.time) + ": " + adjustLight.explosionTime + getString(R.string.s);
    }

    /**
     * Stops at ExplosionDecayBaseValue.
     */
    private void explosionDecayDownAction() {
        if (adjustLight.explosionDecay > adjustLight.ExplosionDecayBaseValue) {
            adjustLight.explosionDecay--;
            explosionDecayTV.setText(getShowExplosionDecayValue());
            explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - 1);
            if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                adjustLight.sendExplosionAutoMode();
            } else {
                adjustLight.sendExplosionManualMode();
            }
        }
    }

    /**
     * Stops at ExplosionDecayMaxValue; the bar's top is 10.
     */
    private void explosionDecayUpAction() {
        if (adjustLight.explosionDecay < adjustLight.ExplosionDecayMaxValue) {
            adjustLight.explosionDecay++;
            explosionDecayTV.setText(getShowExplosionDecayValue());
            explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - 1);
            if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                adjustLight.sendExplosionAutoMode();
            } else {
                adjustLight.sendExplosionManualMode();
            }
        }
    }

    /**
     * Decay is shown with the seconds suffix.
     */
    private String getShowExplosionDecayValue() {
        return getString(R.string.decay) + ": " + adjustLight.explosionDecay + getString(R.string.s);
    }

    /**
     * Repeats the auto explosion command during a drag.
     */
    private void startSendExplosionAutoModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendExplosionAutoMode();
            }
        });
    }

    /**
     * Repeats the manual explosion command during a drag.
     */
    private void startSendExplosionManualModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendExplosionManualMode();
            }
        });
    }

    /**
     * Wires the welding start buttons and interval row; the interval drag and step buttons always
     * send the auto command.
     */
    private void initWeldingModeView(View view) {
        weldingCL = view.findViewById(R.id.frvpf_welding_cl);

        weldingStartTV = view.findViewById(R.id.frvpf_weldingStart_tv);

        weldingStartAutoBtn = view.findViewById(R.id.frvpf_weldingStartAuto_btn);
        weldingStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the interval row, stores auto start and sends the auto command.
                showWeldingStartAuto();
                adjustLight.weldingStartMode = RGBVideoProLight.WeldingStartMode.WeldingAuto;
                adjustLight.sendWeldingAutoMode();
            }
        });

        weldingStartManualBtn = view.findViewById(R.id.frvpf_weldingStartManual_btn);
        weldingStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the interval row from view, stores manual start and sends the manual
                // command.
                showWeldingStartManual();
                adjustLight.weldingStartMode = RGBVideoProLight.WeldingStartMode.WeldingManual;
                adjustLight.sendWeldingManualMode();
            }
        });

        weldingIntervalTV = view.findViewById(R.id.frvpf_weldingInterval_tv);
        weldingIntervalTV.setText(getShowWeldingIntervalValue());

        weldingIntervalDownIB = view.findViewById(R.id.frvpf_weldingIntervalDown_ib);
        weldingIntervalDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingIntervalDownAction();
            }
        });

        weldingIntervalUpIB = view.findViewById(R.id.frvpf_weldingIntervalUp_ib);
        weldingIntervalUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingIntervalUpAction();
            }
        });

        // Background behind the interval bar, shown and hidden with it.
        weldingIntervalSeekBarBackground = view.findViewById(R.id.frvpf_weldingIntervalSeekBarBackground_view);

        weldingIntervalSeekBar = view.findViewById(R.id.frvpf_weldingInterval_sk);
        // Interval runs 1 to 60 on a 0 to 59 bar.
        weldingIntervalSeekBar.setMax(59);
        weldingIntervalSeekBar.setProgress(adjustLight.weldingInterval - 1);
        weldingIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.weldingInterval = progress + 1;
                weldingIntervalTV.setText(getShowWeldingIntervalValue());
            }
            // Repeats the auto command, since the interval row is shown only in auto start.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendWeldingAutoModeCommand();
            }
            // Stops the repeats, then sends the final auto command.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendWeldingAutoMode();
            }
        });

        // Applies the stored start mode after the background view exists, since both show methods
        // change it.
        if (adjustLight.weldingStartMode == RGBVideoProLight.WeldingStartMode.WeldingAuto) {
            showWeldingStartAuto();
        } else {
            showWeldingStartManual();
        }
    }

    /**
     * GONE drops the interval row's space from the layout as well as hiding it, where lightning's
     * row uses INVISIBLE and keeps its space.
     */
    private void showWeldingStartManual() {
        String modeString = getString(R.string.start_pro) + ": " + getString(R.string.manual);
        weldingStartTV.setText(modeString);

        weldingIntervalTV.setVisibility(View.GONE);
        weldingIntervalDownIB.setVisibility(View.GONE);
        weldingIntervalUpIB.setVisibility(View.GONE);
        weldingIntervalSeekBar.setVisibility(View.GONE);
        weldingIntervalSeekBarBackground.setVisibility(View.GONE);
    }

    /**
     * Restores all five parts of the interval row and the auto label.
     */
    private void showWeldingStartAuto() {
        String modeString = getString(R.string.start_pro) + ": " + getString(R.string.auto);
        weldingStartTV.setText(modeString);

        weldingIntervalTV.setVisibility(View.VISIBLE);
        weldingIntervalDownIB.setVisibility(View.VISIBLE);
        weldingIntervalUpIB.setVisibility(View.VISIBLE);
        weldingIntervalSeekBar.setVisibility(View.VISIBLE);
        weldingIntervalSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Stops at WeldingIntervalBaseValue and sends the auto command.
     */
    private void weldingIntervalDownAction() {
        if (adjustLight.weldingInterval > adjustLight.WeldingIntervalBaseValue) {
            adjustLight.weldingInterval--;
            weldingIntervalTV.setText(getShowWeldingIntervalValue());
            weldingIntervalSeekBar.setProgress(adjustLight.weldingInterval - 1);
            adjustLight.sendWeldingAutoMode();
        }
    }

    /**
     * Stops at WeldingIntervalMaxValue.
     */
    private void weldingIntervalUpAction() {
        if (adjustLight.weldingInterval < adjustLight.WeldingIntervalMaxValue) {
            adjustLight.weldingInterval++;
            weldingIntervalTV.setText(getShowWeldingIntervalValue());
            weldingIntervalSeekBar.setProgress(adjustLight.weldingInterval - 1);
            adjustLight.sendWeldingAutoMode();
        }
    }

    /**
     * Uses the strobe_interval text with the seconds suffix, like lightning's interval.
     */
    private String getShowWeldingIntervalValue() {
        return getString(R.string.strobe_interval) + ": " + adjustLight.weldingInterval + getString(R.string.s);
    }

    /**
     * Repeats the welding auto command during a drag.
     */
    private void startSendWeldingAutoModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendWeldingAutoMode();
            }
        });
    }

    /**
     * Wires the paparazzi speed row with the standard button and drag pattern.
     */
    private void initPaparazziModeView(View view) {
        paparazziCL = view.findViewById(R.id.frvpf_paparazzi_cl);

        paparazziSpeedTV = view.findViewById(R.id.frvpf_paparazziSpeed_tv);
        paparazziSpeedTV.setText(getShowPaparazziSpeedValue());

        paparazziSpeedDownIB = view.findViewById(R.id.frvpf_paparazziSpeedDown_ib);
        paparazziSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paparazziSpeedDownAction();
            }
        });

        paparazziSpeedUpIB = view.findViewById(R.id.frvpf_paparazziSpeedUp_ib);
        paparazziSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paparazziSpeedUpAction();
            }
        });

        paparazziSpeedSeekBar = view.findViewById(R.id.frvpf_paparazziSpeed_sk);
        // Speed 1 to 60 on a 0 to 59 bar.
        paparazziSpeedSeekBar.setMax(59);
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

    /**
     * Stops at PaparazziSpeedBaseValue.
     */
    private void paparazziSpeedDownAction() {
        if (adjustLight.paparazziSpeed > adjustLight.PaparazziSpeedBaseValue) {
            adjustLight.paparazziSpeed--;
            paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - 1);
            adjustLight.sendPaparazziMode();
        }
    }

    /**
     * Stops at PaparazziSpeedMaxValue.
     */
    private void paparazziSpeedUpAction() {
        if (adjustLight.paparazziSpeed < adjustLight.PaparazziSpeedMaxValue) {
            adjustLight.paparazziSpeed++;
            paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - 1);
            adjustLight.sendPaparazziMode();
        }
    }

    private String getShowPaparazziSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.paparazziSpeed + getString(R.string.changes_m);
    }

    /**
     * Repeats sendPaparazziMode during a drag.
     */
    private void startSendPaparazziModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendPaparazziMode();
            }
        });
    }

    /**
     * Wires the bad bulb speed and ratio rows; both feed the same bad bulb command.
     */
    private void initBadBulbModeView(View view) {
        badBulbCL = view.findViewById(R.id.frvpf_badBulb_cl);

        badBulbSpeedTV = view.findViewById(R.id.frvpf_badBulbSpeed_tv);
        badBulbSpeedTV.setText(getShowBadBulbSpeedValue());

        badBulbSpeedDownIB = view.findViewById(R.id.frvpf_badBulbSpeedDown_ib);
        badBulbSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbSpeedDownAction();
            }
        });

        badBulbSpeedUpIB = view.findViewById(R.id.frvpf_badBulbSpeedUp_ib);
        badBulbSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbSpeedUpAction();
            }
        });

        badBulbSpeedSeekBar = view.findViewById(R.id.frvpf_badBulbSpeed_sk);
        // Speed runs 1 to 25 on a 0 to 24 bar.
        badBulbSpeedSeekBar.setMax(24);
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


        badBulbIntRatioTV = view.findViewById(R.id.frvpf_badBulbIntRatio_tv);
        badBulbIntRatioTV.setText(getShowBadBulbIntRatioValue());

        badBulbIntRatioDownIB = view.findViewById(R.id.frvpf_badBulbIntRatioDown_ib);
        badBulbIntRatioDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbIntRatioDownAction();
            }
        });

        badBulbIntRatioUpIB = view.findViewById(R.id.frvpf_badBulbIntRatioUp_ib);
        badBulbIntRatioUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbIntRatioUpAction();
            }
        });

        badBulbIntRatioSeekBar = view.findViewById(R.id.frvpf_badBulbIntRatio_sk);
        // The ratio bar maps one to one from 0 to BadBulbIntRatioMaxValue, with no offset.
        badBulbIntRatioSeekBar.setMax(adjustLight.BadBulbIntRatioMaxValue);
        badBulbIntRatioSeekBar.setProgress(adjustLight.badBulbIntRatio);
        badBulbIntRatioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is stored as is: progress 20 means a ratio of 20%.
                adjustLight.badBulbIntRatio = progress;
                badBulbIntRatioTV.setText(getShowBadBulbIntRatioValue());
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

    /**
     * Stops at BadBulbSpeedBaseValue.
     */
    private void badBulbSpeedDownAction() {
        if (adjustLight.badBulbSpeed > adjustLight.BadBulbSpeedBaseValue) {
            adjustLight.badBulbSpeed--;
            badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - 1);
            adjustLight.sendBadBulbMode();
        }
    }

    /**
     * Stops at BadBulbSpeedMaxValue; the bar's top is 25.
     */
    private void badBulbSpeedUpAction() {
        if (adjustLight.badBulbSpeed < adjustLight.BadBulbSpeedMaxValue) {
            adjustLight.badBulbSpeed++;
            badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - 1);
            adjustLight.sendBadBulbMode();
        }
    }

    private String getShowBadBulbSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.badBulbSpeed + getString(R.string.changes_m);
    }

    /**
     * The lower limit is a literal 0, matching the bar's lower end.
     */
    private void badBulbIntRatioDownAction() {
        if (adjustLight.badBulbIntRatio > 0) {
            adjustLight.badBulbIntRatio--;
            badBulbIntRatioTV.setText(getShowBadBulbIntRatioValue());
            badBulbIntRatioSeekBar.setProgress(adjustLight.badBulbIntRatio);
            adjustLight.sendBadBulbMode();
        }
    }

    /**
     * Stops at BadBulbIntRatioMaxValue, the same value used as the bar's max.
     */
    private void badBulbIntRatioUpAction() {
        if (adjustLight.badBulbIntRatio < adjustLight.BadBulbIntRatioMaxValue) {
            adjustLight.badBulbIntRatio++;
            badBulbIntRatioTV.setText(getShowBadBulbIntRatioValue());
            badBulbIntRatioSeekBar.setProgress(adjustLight.badBulbIntRatio);
            adjustLight.sendBadBulbMode();
        }
    }

    private String getShowBadBulbIntRatioValue() {
        // Ratio text is the value followed by "%".
        return getString(R.string.int_ratio_pro) + ": " + adjustLight.badBulbIntRatio + "%";
    }

    /**
     * Repeats sendBadBulbMode while either bad bulb bar is dragged.
     */
    private void startSendBadBulbModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBadBulbMode();
            }
        });
    }

    /**
     * Six buttons each store one CopCarMode through copCarModeAction, which sends at once; there
     * is no slider and so no timer use.
     */
    private void initCopCarModeView(View view) {
        copCarCL = view.findViewById(R.id.frvpf_copCar_cl);

        copCarTV = view.findViewById(R.id.frvpf_copCarMode_tv);
        copCarTV.setText(getShowCopCarValue());

        singleModeBtn = view.findViewById(R.id.frvpf_single_btn);
        singleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(RGBVideoProLight.CopCarMode.Single);
            }
        });

        doubleModeBtn = view.findViewById(R.id.frvpf_double_btn);
        doubleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(RGBVideoProLight.CopCarMode.Double);
            }
        });

        quintAllModeBtn = view.findViewById(R.id.frvpf_quintAll_btn);
        quintAllModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(RGBVideoProLight.CopCarMode.QuintAll);
            }
        });

        quintModeBtn = view.findViewById(R.id.frvpf_quint_btn);
        quintModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(RGBVideoProLight.CopCarMode.Quint);
            }
        });


        quadModeBtn = view.findViewById(R.id.frvpf_quad_btn);
        quadModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(RGBVideoProLight.CopCarMode.Quad);
            }
        });

        cycleModeBtn = view.findViewById(R.id.frvpf_cycle_btn);
        cycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(RGBVideoProLight.CopCarMode.Cycle);
            }
        });
    }

    /**
     * Cycle and any value not listed fall to the default branch, which shows the cycle label.
     */
    private String getShowCopCarValue() {
        switch (adjustLight.copCarMode) {
            case Single:
                return getString(R.string.mode) + ": " + getString(R.string.rgb_video_pro_single);
            case Double:
                return getString(R.string.mode) + ": " + getString(R.string.rgb_video_pro_double);
            case QuintAll:
                return getString(R.string.mode) + ": " + getString(R.string.rgb_video_pro_qunit_all);
            case Quint:
                return getString(R.string.mode) + ": " + getString(R.string.rgb_video_pro_quint);
            case Quad:
                return getString(R.string.mode) + ": " + getString(R.string.rgb_video_pro_quad);
            default:
                return getString(R.string.mode) + ": " + getString(R.string.rgb_video_pro_cycle);
        }
    }

    /**
     * Stores the mode, refreshes the label and sends without checking isEffectOn; the buttons are
     * disabled while the switch is off and receive no taps while the panel is hidden.
     */
    private void copCarModeAction(RGBVideoProLight.CopCarMode copCarMode) {
        adjustLight.copCarMode = copCarMode;
        copCarTV.setText(getShowCopCarValue());
        adjustLight.sendCopCarMode();
    }

    /**
     * Wires the KTV colour variety and speed rows; both resend the same KTV command.
     */
    private void initKtvModeView(View view) {
        ktvCL = view.findViewById(R.id.frvpf_ktv_cl);

        cVarietyTV = view.findViewById(R.id.frvpf_cVariety_tv);
        cVarietyTV.setText(getShowCVarietyValue());

        cVarietyDownIB = view.findViewById(R.id.frvpf_cVarietyDown_ib);
        cVarietyDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cVarietyDownAction();
            }
        });

        cVarietyUpIB = view.findViewById(R.id.frvpf_cVarietyUp_ib);
        cVarietyUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cVarietyUpAction();
            }
        });

        cVarietySkBar = view.findViewById(R.id.frvpf_cVariety_sk);
        // Colour variety runs 1 to 8 on a 0 to 7 bar.
        cVarietySkBar.setMax(7);
        cVarietySkBar.setProgress(adjustLight.cVariety - 1);
        cVarietySkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 4 stores cVariety 5, which the label shows as 15.
                adjustLight.cVariety = progress + 1;
                cVarietyTV.setText(getShowCVarietyValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendKtvModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendKtvMode();
            }
        });

        ktvSpdTV = view.findViewById(R.id.frvpf_ktvSpd_tv);
        ktvSpdTV.setText(getShowSpdValue());

        ktvSpdDownIB = view.findViewById(R.id.frvpf_ktvSpdDown_ib);
        ktvSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ktvSpdDownAction();
            }
        });

        ktvSpdUpIB = view.findViewById(R.id.frvpf_ktvSpdUp_ib);
        ktvSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ktvSpdUpAction();
            }
        });

        ktvSpdSkBar = view.findViewById(R.id.frvpf_ktvSpd_sk);
        // KTV speed runs 1 to 25 on a 0 to 24 bar.
        ktvSpdSkBar.setMax(24);
        ktvSpdSkBar.setProgress(adjustLight.ktvSpd - 1);
        ktvSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.ktvSpd = progress + 1;
                ktvSpdTV.setText(getShowSpdValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendKtvModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendKtvMode();
            }
        });
    }

    /**
     * Stops at KtvCVarietyBaseValue.
     */
    private void cVarietyDownAction() {
        if (adjustLight.cVariety > adjustLight.KtvCVarietyBaseValue) {
            adjustLight.cVariety--;
            cVarietyTV.setText(getShowCVarietyValue());
            cVarietySkBar.setProgress(adjustLight.cVariety - 1);
            adjustLight.sendKtvMode();
        }
    }

    /**
     * Stops at KtvCVarietyMaxValue; the bar's top is 8.
     */
    private void cVarietyUpAction() {
        if (adjustLight.cVariety < adjustLight.KtvCVarietyMaxValue) {
            adjustLight.cVariety++;
            cVarietyTV.setText(getShowCVarietyValue());
            cVarietySkBar.setProgress(adjustLight.cVariety - 1);
            adjustLight.sendKtvMode();
        }
    }

    /**
     * The stored value counts groups of three: cVariety 8 is shown as 24 followed by the
     * ktv_colors suffix.
     */
    private String getShowCVarietyValue() {
        return getString(R.string.c_variety_pro) + ": " + adjustLight.cVariety * 3 + getString(R.string.ktv_colors);
    }

    /**
     * Stops at KtvSpdBaseValue.
     */
    private void ktvSpdDownAction() {
        if (adjustLight.ktvSpd > adjustLight.KtvSpdBaseValue) {
            adjustLight.ktvSpd--;
            ktvSpdTV.setText(getShowSpdValue());
            ktvSpdSkBar.setProgress(adjustLight.ktvSpd - 1);
            adjustLight.sendKtvMode();
        }
    }

    /**
     * Stops at KtvSpdMaxValue.
     */
    private void ktvSpdUpAction() {
        if (adjustLight.ktvSpd < adjustLight.KtvSpdMaxValue) {
            adjustLight.ktvSpd++;
            ktvSpdTV.setText(getShowSpdValue());
            ktvSpdSkBar.setProgress(adjustLight.ktvSpd - 1);
            adjustLight.sendKtvMode();
        }
    }

    /**
     * Reads ktvSpd despite its general name; the TV panel has its own getShowTvSpdValue.
     */
    private String getShowSpdValue() {
        return getString(R.string.speed) + ": " + adjustLight.ktvSpd + getString(R.string.changes_m);
    }

    /**
     * Repeats sendKtvMode while either KTV bar is dragged.
     */
    private void startSendKtvModeCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendKtvMode();
            }
        });
    }

    /**
     * Wires the TV mode buttons, which send at once, and the TV speed row with the standard drag
     * pattern.
     */
    private void initTVModeView(View view) {
        tvCL = view.findViewById(R.id.frvpf_tv_cl);

        tvModeTV = view.findViewById(R.id.frvpf_tvMode_tv);
        tvModeTV.setText(getShowTVModeValue());

        warmerModeBtn = view.findViewById(R.id.frvpf_warmer_btn);
        warmerModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmerModeAction();
            }
        });

        colorfulModeBtn = view.findViewById(R.id.frvpf_colorful_btn);
        colorfulModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorfulModeAction();
            }
        });

        coolerModeBtn = view.findViewById(R.id.frvpf_cooler_btn);
        coolerModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolerModeAction();
            }
        });

        tvSpdTV = view.findViewById(R.id.frvpf_tvSpd_tv);
        tvSpdTV.setText(getShowTvSpdValue());

        tvSpdDownIB = view.findViewById(R.id.frvpf_tvSpdDown_ib);
        tvSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpdDownAction();
            }
        });

        tvSpdUpIB = view.findViewById(R.id.frvpf_tvSpdUp_ib);
        tvSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpdUpAction();
            }
        });

        tvSpdSkBar = view.findViewById(R.id.frvpf_tvSpd_sk);
        // TV speed runs 1 to 25 on a 0 to 24 bar.
        tvSpdSkBar.setMax(24);
        tvSpdSkBar.setProgress(adjustLight.tvSpd - 1);
        tvSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.tvSpd = progress + 1;
                tvSpdTV.setText(getShowTvSpdValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendTVSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });
    }

    /**
     * Cooler and any value not listed fall to the default branch.
     */
    private String getShowTVModeValue() {
        switch (adjustLight.tvMode) {
            case Warmer:
                return getString(R.string.mode) + ": " + getString(R.string.warmre_pro);
            case Colorful:
                return getString(R.string.mode) + ": " + getString(R.string.colorful_pro);
            default:
                return getString(R.string.mode) + ": " + getString(R.string.cooler_pro);
        }
    }

    /**
     * Each TV mode action stores its mode, refreshes the label and sends at once.
     */
    private void warmerModeAction() {
        adjustLight.tvMode = RGBVideoProLight.TVMode.Warmer;
        tvModeTV.setText(getShowTVModeValue());
        adjustLight.sendTVMode();
    }

    private void colorfulModeAction() {
        adjustLight.tvMode = RGBVideoProLight.TVMode.Colorful;
        tvModeTV.setText(getShowTVModeValue());
        adjustLight.sendTVMode();
    }

    private void coolerModeAction() {
        adjustLight.tvMode = RGBVideoProLight.TVMode.Cooler;
        tvModeTV.setText(getShowTVModeValue());
        adjustLight.sendTVMode();
    }

    /**
     * Stops at TvSpdBaseValue.
     */
    private void tvSpdDownAction() {
        if (adjustLight.tvSpd > adjustLight.TvSpdBaseValue) {
            adjustLight.tvSpd--;
            tvSpdTV.setText(getShowTvSpdValue());
            tvSpdSkBar.setProgress(adjustLight.tvSpd - 1);
            adjustLight.sendTVMode();
        }
    }

    /**
     * Stops at TvSpdMaxValue; the bar's top is 25.
     */
    private void tvSpdUpAction() {
        if (adjustLight.tvSpd < adjustLight.TvSpdMaxValue) {
            adjustLight.tvSpd++;
            tvSpdTV.setText(getShowTvSpdValue());
            tvSpdSkBar.setProgress(adjustLight.tvSpd - 1);
            adjustLight.sendTVMode();
        }
    }

    private String getShowTvSpdValue() {
        return getString(R.string.speed) + ": " + adjustLight.tvSpd + getString(R.string.changes_m);
    }

    /**
     * Repeats sendTVMode during a TV speed drag.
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
     * Only the container is found; SOS has no controls, so enableModeView and disEnableModeView
     * have nothing to change for it.
     */
    private void initSosModeView(View view) {
        sosCL = view.findViewById(R.id.frvpf_sos_cl);
    }

    /**
     * Master brightness from 0 to 100 with no offset. Brightness has no command of its own here:
     * every change resends the current effect's command through adjustBrightnessSendCommand.
     */
    private void initBrightnessView(View view) {
        brightnessTV = view.findViewById(R.id.frvpf_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));

        brightnessDownIB = view.findViewById(R.id.frvpf_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });

        brightnessUpIB = view.findViewById(R.id.frvpf_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = view.findViewById(R.id.frvpf_brightness_sk);
        brightnessSkBar.setMax(100);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the brightness, then pulls the intensity cycle floor down if it now sits
                // above it: floor 70 with brightness dragged to 50 sets the floor to 50 and moves
                // that thumb.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));

                if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                    adjustLight.intCycleBrightness = adjustLight.brightness;
                    intCycleBrightnessSeekBar.setProgress(adjustLight.brightness);
                }
                // Refreshed on every change, not only when capped, because the label's upper end
                // is the brightness itself.
                intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The repeated send goes through adjustBrightnessSendCommand, so it resends
                // whichever effect is active.
                startSendBrightnessCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustBrightnessSendCommand();
            }
        });
    }

    /**
     * Lowers by one within 0. setProgress fires the bar's listener, which already writes
     * brightness and caps the floor; the check below repeats that cap directly.
     */
    private void brightnessDownAction() {
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessSkBar.setProgress(adjustLight.brightness);
            brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));

            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
                intCycleBrightnessSeekBar.setProgress(adjustLight.brightness);
            }
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());

            adjustBrightnessSendCommand();
        }
    }

    /**
     * Raises by one up to 100. Raising brightness never pushes the floor up, so the cap below
     * matters only if the floor was already above the old brightness.
     */
    private void brightnessUpAction() {
        if (adjustLight.brightness < 100) {
            adjustLight.brightness++;
            brightnessSkBar.setProgress(adjustLight.brightness);
            brightnessTV.setText(adjustLight.getShowBrightnessValue(requireContext()));

            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
                intCycleBrightnessSeekBar.setProgress(adjustLight.brightness);
            }
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());

            adjustBrightnessSendCommand();
        }
    }

    /**
     * Sets the switch and control states before attaching the listener, so setChecked here sends
     * nothing.
     */
    private void initOnOffView(View view) {

        SwitchButton onOffSwitch = view.findViewById(R.id.frvpf_onOffSwitch_sb);
        onOffSwitch.setChecked(adjustLight.isEffectOn);
        if (adjustLight.isEffectOn) {
            enableModeView();
        } else {
            disEnableModeView();
        }
        onOffSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stored first, because showSelectEffectMode reads isEffectOn on later effect
                // picks.
                adjustLight.isEffectOn = isChecked;
                if (isChecked) {
                    enableModeView();
                    // Turning on resends the active effect's current settings; turning off greys
                    // out every control and sends a stop.
                    adjustBrightnessSendCommand();
                } else {
                    disEnableModeView();
                    adjustLight.sendStopEffect();
                }
            }
        });
    }

    /**
     * Covers the master brightness and thirteen effect panels. SOS has no controls and the effect
     * picker button is not touched.
     */
    private void enableModeView() {
        brightnessDownIB.setEnabled(true);
        brightnessUpIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        setIntCycleModeEnableStatus(true);
        setStrobeModeEnableStatus(true);
        setLightingModeEnableStatus(true);
        setPulseModeEnableStatus(true);
        setCandleFireModeEnableStatus(true);
        setFireworkModeEnableStatus(true);
        setExplosionModeEnableStatus(true);
        setWeldingModeEnableStatus(true);
        setPaparazziModeEnableStatus(true);
        setBadBulbModeEnableStatus(true);
        setCopCarModeEnableStatus(true);
        setKtvModeEnableStatus(true);
        setTvModeEnableStatus(true);
    }

    /**
     * Disabled controls take no taps or drags, which is what keeps sends from going out while off:
     * none of the panel handlers check isEffectOn themselves. Labels are left enabled.
     */
    private void disEnableModeView() {
        brightnessDownIB.setEnabled(false);
        brightnessUpIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        setIntCycleModeEnableStatus(false);
        setStrobeModeEnableStatus(false);
        setLightingModeEnableStatus(false);
        setPulseModeEnableStatus(false);
        setCandleFireModeEnableStatus(false);
        setFireworkModeEnableStatus(false);
        setExplosionModeEnableStatus(false);
        setWeldingModeEnableStatus(false);
        setPaparazziModeEnableStatus(false);
        setBadBulbModeEnableStatus(false);
        setCopCarModeEnableStatus(false);
        setKtvModeEnableStatus(false);
        setTvModeEnableStatus(false);
    }

    /**
     * Covers both intensity cycle rows; the labels are not included.
     */
    private void setIntCycleModeEnableStatus(boolean isEnabled) {
        intCycleSpeedDownIB.setEnabled(isEnabled);
        intCycleSpeedUpIB.setEnabled(isEnabled);
        intCycleSpeedSeekBar.setEnabled(isEnabled);
        intCycleBrightnessUpIB.setEnabled(isEnabled);
        intCycleBrightnessDownIB.setEnabled(isEnabled);
        intCycleBrightnessSeekBar.setEnabled(isEnabled);
    }

    /**
     * Covers both strobe rows.
     */
    private void setStrobeModeEnableStatus(boolean isEnabled) {
        strobeSpeedDownIB.setEnabled(isEnabled);
        strobeSpeedUpIB.setEnabled(isEnabled);
        strobeSpeedSeekBar.setEnabled(isEnabled);
        strobeIntRatioDownIB.setEnabled(isEnabled);
        strobeIntRatioUpIB.setEnabled(isEnabled);
        strobeIntRatioSeekBar.setEnabled(isEnabled);
    }

    /**
     * Also covers the start and pattern buttons, so the start mode cannot change while off.
     */
    private void setLightingModeEnableStatus(boolean isEnabled) {
        lightingStartAutoBtn.setEnabled(isEnabled);
        lightingStartManualBtn.setEnabled(isEnabled);
        lightingDoubleModeBtn.setEnabled(isEnabled);
        lightingTripleModeBtn.setEnabled(isEnabled);
        lightingIntervalDownIB.setEnabled(isEnabled);
        lightingIntervalUpIB.setEnabled(isEnabled);
        lightingIntervalSeekBar.setEnabled(isEnabled);

    }

    /**
     * Covers the pulse speed row.
     */
    private void setPulseModeEnableStatus(boolean isEnabled) {
        pulseSpeedDownIB.setEnabled(isEnabled);
        pulseSpeedUpIB.setEnabled(isEnabled);
        pulseSpeedSeekBar.setEnabled(isEnabled);
    }

    /**
     * Covers the candle speed row.
     */
    private void setCandleFireModeEnableStatus(boolean isEnabled) {
        candleFireSpeedDownIB.setEnabled(isEnabled);
        candleFireSpeedUpIB.setEnabled(isEnabled);
        candleFireSpeedSeekBar.setEnabled(isEnabled);
    }

    /**
     * Covers both firework rows.
     */
    private void setFireworkModeEnableStatus(boolean isEnabled) {
        fireworkTimeDownIB.setEnabled(isEnabled);
        fireworkTimeUpIB.setEnabled(isEnabled);
        fireworkTimeSeekBar.setEnabled(isEnabled);
        fireworkDecayDownIB.setEnabled(isEnabled);
        fireworkDecayUpIB.setEnabled(isEnabled);
        fireworkDecaySeekBar.setEnabled(isEnabled);
    }

    /**
     * Includes the explosion start buttons along with the time and decay rows.
     */
    private void setExplosionModeEnableStatus(boolean isEnabled) {
        explosionStartAutoBtn.setEnabled(isEnabled);
        explosionStartManualBtn.setEnabled(isEnabled);
        explosionTimeDownIB.setEnabled(isEnabled);
        explosionTimeUpIB.setEnabled(isEnabled);
        explosionTimeSeekBar.setEnabled(isEnabled);
        explosionDecayDownIB.setEnabled(isEnabled);
        explosionDecayUpIB.setEnabled(isEnabled);
        explosionDecaySeekBar.setEnabled(isEnabled);
    }

    /**
     * Includes the welding start buttons along with the interval row.
     */
    private void setWeldingModeEnableStatus(boolean isEnabled) {
        weldingStartAutoBtn.setEnabled(isEnabled);
        weldingStartManualBtn.setEnabled(isEnabled);
        weldingIntervalDownIB.setEnabled(isEnabled);
        weldingIntervalUpIB.setEnabled(isEnabled);
        weldingIntervalSeekBar.setEnabled(isEnabled);
    }

    /**
     * Covers the paparazzi speed row.
     */
    private void setPaparazziModeEnableStatus(boolean isEnabled) {
        paparazziSpeedDownIB.setEnabled(isEnabled);
        paparazziSpeedUpIB.setEnabled(isEnabled);
        paparazziSpeedSeekBar.setEnabled(isEnabled);
    }

    /**
     * Covers both bad bulb rows.
     */
    private void setBadBulbModeEnableStatus(boolean isEnabled) {
        badBulbSpeedDownIB.setEnabled(isEnabled);
        badBulbSpeedUpIB.setEnabled(isEnabled);
        badBulbSpeedSeekBar.setEnabled(isEnabled);
        badBulbIntRatioDownIB.setEnabled(isEnabled);
        badBulbIntRatioUpIB.setEnabled(isEnabled);
        badBulbIntRatioSeekBar.setEnabled(isEnabled);
    }

    /**
     * Covers all six cop car pattern buttons.
     */
    private void setCopCarModeEnableStatus(boolean isEnabled) {
        singleModeBtn.setEnabled(isEnabled);
        doubleModeBtn.setEnabled(isEnabled);
        quintAllModeBtn.setEnabled(isEnabled);
        quintModeBtn.setEnabled(isEnabled);
        quadModeBtn.setEnabled(isEnabled);
        cycleModeBtn.setEnabled(isEnabled);
    }

    /**
     * Covers both KTV rows.
     */
    private void setKtvModeEnableStatus(boolean isEnabled) {
        cVarietyDownIB.setEnabled(isEnabled);
        cVarietyUpIB.setEnabled(isEnabled);
        cVarietySkBar.setEnabled(isEnabled);
        ktvSpdDownIB.setEnabled(isEnabled);
        ktvSpdUpIB.setEnabled(isEnabled);
        ktvSpdSkBar.setEnabled(isEnabled);
    }

    /**
     * Covers the three TV mode buttons and the speed row.
     */
    private void setTvModeEnableStatus(boolean isEnabled) {
        coolerModeBtn.setEnabled(isEnabled);
        warmerModeBtn.setEnabled(isEnabled);
        colorfulModeBtn.setEnabled(isEnabled);
        tvSpdDownIB.setEnabled(isEnabled);
        tvSpdUpIB.setEnabled(isEnabled);
        tvSpdSkBar.setEnabled(isEnabled);
    }

    /**
     * Repeats the brightness resend during a drag of the master bar.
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
     * Sends the active effect's command with its current settings; no separate brightness command
     * is sent. Lightning, explosion and welding pick auto or manual as in showSelectEffectMode.
     * There is no isEffectOn check: callers are the brightness controls, disabled while off, and
     * the switch's on branch.
     */
    private void adjustBrightnessSendCommand() {
        switch (adjustLight.effectMode) {
            case IntensityCycle:
                adjustLight.sendIntCycleMode();
                break;
            case Strobe:
                adjustLight.sendStrobeMode();
                break;
            case Lightning:
                if (adjustLight.lightingStartMode == RGBVideoProLight.LightingStartMode.Auto) {
                    adjustLight.sendLightingAutoMode();
                } else {
                    adjustLight.sendLightingManualMode();
                }
                break;
            case Pulse:
                adjustLight.sendPulseMode();
                break;
            case Candle:
                adjustLight.sendCandleFireMode();
                break;
            case Firework:
                adjustLight.sendFireworkMode();
                break;
            case Explosion:
                if (adjustLight.explosionStartMode == RGBVideoProLight.ExplosionStartMode.ExplosionAuto) {
                    adjustLight.sendExplosionAutoMode();
                } else {
                    adjustLight.sendExplosionManualMode();
                }
                break;
            case Welding:
                if (adjustLight.weldingStartMode == RGBVideoProLight.WeldingStartMode.WeldingAuto) {
                    adjustLight.sendWeldingAutoMode();
                } else {
                    adjustLight.sendWeldingManualMode();
                }
                break;
            case Paparazzi:
                adjustLight.sendPaparazziMode();
                break;
            case BadBulb:
                adjustLight.sendBadBulbMode();
                break;
            case CopCar:
                adjustLight.sendCopCarMode();
                break;
            case KTV:
                adjustLight.sendKtvMode();
                break;
            case TV:
                adjustLight.sendTVMode();
                break;
            // SOS is included here, so a brightness change resends sendSosMode even though the SOS
            // panel has no settings.
            case SOS:
                adjustLight.sendSosMode();
                break;
            // Any other effect value sends nothing.
            default:
                break;
        }
    }
}
