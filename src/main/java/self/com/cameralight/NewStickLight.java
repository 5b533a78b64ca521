package self.com.cameralight;

import android.content.Context;

/**
 * The RGB (II) light. Each send method builds an 8-byte frame and passes it to sendCommandMsg for
 * meshAddress: byte 0 is the opcode, bytes 1-5 the parameters, byte 6 the type code 0xA0 and byte
 * 7 comes from getCrcValue, computed last. Where a method has the same name and meaning as one of
 * RGBVideoProLight it uses that opcode and payload order (0x00-0x04, 0x06, 0x12-0x15, 0x17-0x19,
 * 0x1B, 0x1E-0x22); the others take the next free opcodes, from 0x23 on, with brightness first
 * wherever the effect page resends the mode to apply a brightness change. The fields only change
 * the model, so a send call is still needed for the light to change.
 */
public class NewStickLight extends Light {

    /**
     * Ordinals of this enum and the other mode enums are sent as raw bytes. EffectMode follows
     * entries 1..9 of the EffectMode string array (entry 0 is its header); the others follow the
     * order of their buttons.
     */
    public enum EffectMode {
        Candle,
        CopCar,
        Fire,
        Fireworks,
        KTV,
        Lighting,
        SOS,
        Strobe,
        TV
    }

    public enum CandleMode {
        WarmreL,
        WarmreN,
        WarmreH
    }

    public enum CopCarMode {
        Single,
        Double,
        QuintAll,
        Quint,
        Quad,
        Cycle
    }

    public enum FireMode {
        WarmreLo,
        WarmreNe,
        WarmreHi
    }

    public enum FireworksMode {
        Colors,
        White,
        ColorsAndWhite
    }

    public enum LightingMode {
        LightingDouble,
        LightingTriple
    }

    public enum TVMode {
        Warmre,
        Neutral,
        Cooler
    }

    public enum CycleMode {
        SlowCycle,
        FastCycle,
        UserDefine
    }

    public enum GelBrandMode {
        Rosco,
        LeeFilters
    }

    public enum MasterSlaveMode {
        Slave,
        Master
    }

    public enum DimmingCurveMode {
        Transient,
        Linear,
        Exponential,
        Logarithmic,
        SCurve
    }

    public enum DisplayAutoLockMode {
        ThirtySeconds,
        OneMinute,
        TwoMinutes,
        ThreeMinutes,
        FourMinutes,
        FiveMinutes,
        Never
    }

    //bi-color: warm value in 25 K steps, GM 0..200 with 100 neutral
    public int minWarmValue;
    public int maxWarmValue;
    public int currentWarmValue;
    public int gmValue;
    //hue 0..360, sat 0..100 (shared by the HSI and loop pages)
    public int hueValue;
    public int satValue;
    //rgbw 0..255 each
    public int redValue;
    public int greenValue;
    public int blueValue;
    public int whiteValue;
    //cie x and y 0..999
    public int xValue;
    public int yValue;
    //gel: brand and position in that brand's list (0..19)
    public GelBrandMode gelBrandMode;
    public int gelBrand;

    //灯是否处于灯效下
    public boolean isEffectOn;
    //当前使用的灯效
    public EffectMode effectMode;
    //candle: 0..120 changes/min
    public CandleMode candleMode;
    public int candleSpd;
    //cop car
    public CopCarMode copCarMode;
    //fire: 0..180 changes/min
    public FireMode fireMode;
    public int fireSpd;
    //fireworks: 5..100 tenths of a second
    public FireworksMode fireworksMode;
    public int fireworksSpd;
    //ktv: variety 1..8 (x3 colours), speed 0..120 changes/min
    public int cVariety;
    public int ktvSpd;
    //lighting
    public LightingMode lightingMode;
    //strobe: 1..25 changes/s
    public int strobeSpd;
    //tv: 4..24 changes/min
    public TVMode tvMode;
    public int tvSpd;
    //cycle: time 20..160 tenths of a second
    public CycleMode cycleMode;
    public int cycleTime;
    //slave master mode
    public MasterSlaveMode masterSlaveMode;
    //dmx: address 0 = off, else 1..512; mode 0..7
    public int dmxAddD;
    public int dmxMode;
    //frequency 1..30 KHz
    public int frequencyF;
    //dimming curve, fade time 0..50 half seconds
    public DimmingCurveMode dimmingCurveMode;
    public int fadeTime;
    //display lock
    public DisplayAutoLockMode displayAutoLockMode;

    /**
     * Every default lies inside the range its page's seek bar shows. Needs no Context, since the
     * pages build a placeholder NewStickLight(0) as a field initialiser.
     */
    public NewStickLight(int meshAddress) {
        this.meshAddress = meshAddress;
        brightness = 50;
        minWarmValue = 100;
        maxWarmValue = 400;
        currentWarmValue = 220;
        gmValue = 100;
        hueValue = 360;
        satValue = 100;
        redValue = 0;
        greenValue = 0;
        blueValue = 0;
        whiteValue = 0;
        xValue = 274;
        yValue = 358;
        gelBrandMode = GelBrandMode.Rosco;
        gelBrand = 14;

        isEffectOn = false;
        effectMode = EffectMode.Candle;
        candleMode = CandleMode.WarmreN;
        candleSpd = 60;
        copCarMode = CopCarMode.Double;
        fireMode = FireMode.WarmreNe;
        fireSpd = 60;
        fireworksMode = FireworksMode.Colors;
        fireworksSpd = 10;
        cVariety = 3;
        ktvSpd = 10;
        lightingMode = LightingMode.LightingDouble;
        strobeSpd = 5;
        tvMode = TVMode.Neutral;
        tvSpd = 10;
        cycleMode = CycleMode.SlowCycle;
        cycleTime = 50;
        masterSlaveMode = MasterSlaveMode.Master;
        dmxAddD = 1;
        dmxMode = 0;
        frequencyF = 20;
        dimmingCurveMode = DimmingCurveMode.Transient;
        fadeTime = 1;
        displayAutoLockMode = DisplayAutoLockMode.Never;
    }

    /**
     * Power on and off overwrite brightness (100 or 0) and resend the stored warm and GM values as
     * a bi-colour frame, as RGBVideoProLight does.
     */
    @Override
    public void powerOn() {
        brightness = 100;
        sendBiColor();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
    }

    public void sendBiColor() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x00;
        opParams[1] = (byte) brightness;
        // Colour temperature goes out low byte first: 400 is 0x90, 0x01.
        opParams[2] = (byte) (currentWarmValue & 0xFF);
        opParams[3] = (byte) (currentWarmValue >> 8 & 0xFF);
        opParams[4] = (byte) gmValue;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendHue() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x01;
        opParams[1] = (byte) brightness;
        // Hue goes past 255, so it is split low byte first: 360 is 0x68, 0x01.
        opParams[2] = (byte) (hueValue & 0xFF);
        opParams[3] = (byte) (hueValue >> 8 & 0xFF);
        opParams[4] = (byte) satValue;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendRgb() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x02;
        // No brightness byte: red, green, blue and white, each 0..255.
        opParams[1] = (byte) redValue;
        opParams[2] = (byte) greenValue;
        opParams[3] = (byte) blueValue;
        opParams[4] = (byte) whiteValue;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendCie() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x03;
        opParams[1] = (byte) brightness;
        // x and y (0..999) are each sent low byte first.
        opParams[2] = (byte) (xValue & 0xFF);
        opParams[3] = (byte) (xValue >> 8 & 0xFF);
        opParams[4] = (byte) (yValue & 0xFF);
        opParams[5] = (byte) (yValue >> 8 & 0xFF);
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendGel() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x04;
        opParams[1] = (byte) brightness;
        if (gelBrandMode == GelBrandMode.Rosco) {
            opParams[2] = (byte) gelBrand;
        } else {
            // Lee Filters positions follow the 20 Rosco ones, so position 14 goes out as 34.
            opParams[2] = (byte) (gelBrand + 20);
        }
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendStrobeMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x06;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) strobeSpd;
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendCopCarMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x12;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) copCarMode.ordinal();
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendKtvMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x13;
        opParams[1] = (byte) brightness;
        // The variety is sent as its number of colours, three per step: 8 goes out as 24.
        opParams[2] = (byte) (cVariety * 3);
        opParams[3] = (byte) ktvSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendTVMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x14;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) tvMode.ordinal();
        opParams[3] = (byte) tvSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendSosMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x15;
        opParams[1] = (byte) brightness;
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * This frame carries only the opcode, with no parameters.
     */
    public void sendStopCycle() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x17;
        for (int i = 1; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendCycle() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x18;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) satValue;
        opParams[3] = (byte) cycleMode.ordinal();
        // Tenths of a second, 20..160.
        opParams[4] = (byte) cycleTime;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendMasterSlave() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x19;
        opParams[1] = (byte) masterSlaveMode.ordinal();
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendDmxAddD() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1B;
        // The address (0 = off, else 1..512) is sent low byte first: 512 is 0x00, 0x02.
        opParams[1] = (byte) (dmxAddD & 0xFF);
        opParams[2] = (byte) (dmxAddD >> 8 & 0xFF);
        opParams[3] = (byte) dmxMode;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * 0 is the off marker of the DMX address.
     */
    public boolean isDmxAddDOff() {
        return dmxAddD == 0;
    }

    public void sendFrequencyF() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1E;
        opParams[1] = (byte) frequencyF;
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendDimmingCurve() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1F;
        opParams[1] = (byte) dimmingCurveMode.ordinal();
        // fadeTime counts half seconds and goes out in tenths: the top 50 (25.0 s) is
        // 250, sent as the unsigned byte 0xFA.
        opParams[2] = (byte) (fadeTime * 5);
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendBuzzer(boolean isOpen) {
        byte[] opParams = new byte[8];
        opParams[0] = 0x20;
        opParams[1] = (byte) (isOpen ? 1 : 0);
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendDisplayAutoLock() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x21;
        opParams[1] = (byte) displayAutoLockMode.ordinal();
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * This frame carries only the opcode, with no parameters.
     */
    public void sendFactoryReset() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x22;
        for (int i = 1; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Stops the running effect. This frame carries only the opcode, with no parameters.
     */
    public void sendStopFlash() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x23;
        for (int i = 1; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendCandleMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x24;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) candleMode.ordinal();
        opParams[3] = (byte) candleSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendFireMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x25;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) fireMode.ordinal();
        // 0..180 changes per minute; above 127 it is read as an unsigned byte.
        opParams[3] = (byte) fireSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendFireworksMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x26;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) fireworksMode.ordinal();
        // Tenths of a second, 5..100.
        opParams[3] = (byte) fireworksSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Each frame triggers the lightning once more, so the page resends it for a manual flash.
     */
    public void sendLightingMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x27;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) lightingMode.ordinal();
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) 0xA0;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Positions 0-3 follow the enum order. Any other position selects SCurve.
     */
    public void setDimmingCurveMode(int position) {
        switch (position) {
            case 0:
                dimmingCurveMode = DimmingCurveMode.Transient;
                break;
            case 1:
                dimmingCurveMode = DimmingCurveMode.Linear;
                break;
            case 2:
                dimmingCurveMode = DimmingCurveMode.Exponential;
                break;
            case 3:
                dimmingCurveMode = DimmingCurveMode.Logarithmic;
                break;
            default:
                dimmingCurveMode = DimmingCurveMode.SCurve;
                break;
        }
    }

    /**
     * Positions 0-5 follow the enum order. Any other position selects Never.
     */
    public void setDisplayAutoLockMode(int position) {
        switch (position) {
            case 0:
                displayAutoLockMode = DisplayAutoLockMode.ThirtySeconds;
                break;
            case 1:
                displayAutoLockMode = DisplayAutoLockMode.OneMinute;
                break;
            case 2:
                displayAutoLockMode = DisplayAutoLockMode.TwoMinutes;
                break;
            case 3:
                displayAutoLockMode = DisplayAutoLockMode.ThreeMinutes;
                break;
            case 4:
                displayAutoLockMode = DisplayAutoLockMode.FourMinutes;
                break;
            case 5:
                displayAutoLockMode = DisplayAutoLockMode.FiveMinutes;
                break;
            default:
                displayAutoLockMode = DisplayAutoLockMode.Never;
                break;
        }
    }

    /**
     * The six CCT presets: 2500, 3200, 4500, 5600, 6500 and 10000 K (warm value × 25 K). Position
     * 0 and any position outside 1-4 use the warm bounds.
     */
    public void setCctMode(int position) {
        switch (position) {
            case 0:
                currentWarmValue = minWarmValue;
                break;
            case 1:
                currentWarmValue = 128;
                break;
            case 2:
                currentWarmValue = 180;
                break;
            case 3:
                currentWarmValue = 224;
                break;
            case 4:
                currentWarmValue = 260;
                break;
            default:
                currentWarmValue = maxWarmValue;
                break;
        }
    }

    /**
     * The seven hue presets, in the order of the preset buttons: red, orange, yellow, green, blue,
     * cyan, magenta. Red is stored as 360 rather than 0; any other position gives magenta.
     */
    public void setHueStableColor(int position) {
        switch (position) {
            case 0:
                hueValue = 360;
                break;
            case 1:
                hueValue = 30;
                break;
            case 2:
                hueValue = 60;
                break;
            case 3:
                hueValue = 120;
                break;
            case 4:
                hueValue = 240;
                break;
            case 5:
                hueValue = 180;
                break;
            default:
                hueValue = 300;
                break;
        }
    }

    /**
     * Takes red, green and blue of preset button position from the ApplicationData tables, which
     * must be loaded (initRgbStableModes). whiteValue is left as it was, and nothing is sent.
     */
    public void setRgbStableMode(int position) {
        redValue = ApplicationData.getSingleton().redStableModes[position];
        greenValue = ApplicationData.getSingleton().greenStableModes[position];
        blueValue = ApplicationData.getSingleton().blueStableModes[position];
    }

    /**
     * Shows brightness as a percentage after the localized intensity label, so 50 becomes the
     * label followed by ": 50%".
     */
    public String getShowBrightnessValue(Context context) {
        return context.getString(R.string.intensity) + ": " + brightness + "%";
    }
}
