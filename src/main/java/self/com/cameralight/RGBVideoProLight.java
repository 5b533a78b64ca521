/*
 * Models one mesh-addressed RGB light: its colour, effect and settings state lives in public
 * fields, and the send methods turn that state into fixed 8-byte command frames. Each send method
 * reads the fields it needs and fills the frame: a command code in byte 0, payload in bytes 1 to
 * 5, the constant check value in byte 6 and the result of getCrcValue in byte 7. It then passes
 * the frame and meshAddress to sendCommandMsg. The set...Mode helpers only map a list position to
 * a field value, so a caller sets fields first and then calls the matching send method. Enum
 * fields travel as their ordinal, so the order of enum constants is part of what the light
 * receives.
 */
package self.com.cameralight;

import android.content.Context;

/**
 * Takes brightness, meshAddress, getCrcValue and sendCommandMsg from Light; every frame built here
 * goes out through that inherited sendCommandMsg.
 */
public class RGBVideoProLight extends Light {
    //RGB 灯的校验值
    final public int RGBVideoProLightCheckValue = 0xa2;
    //色温的基础值
    final public int NewBaseWarmValue = 0;
    //色温的间隔值
    final public int NewWarmIntervalValue = 25;
    //最大GM值
    final public int MaxGMValue = 200;
    //最大hue值
    final public int MaxHueValue = 360;
    //最大sat值
    final public int MaxSatValue = 100;
    //最大RGB值
    final public int MaxRedValue = 255;
    final public int MaxGreenValue = 255;
    final public int MaxBlueValue = 255;
    final public int MaxWhiteValue = 255;
    //最大XY值
    final public int MaxXValue = 999;
    /**
     * xValue and yValue are sent as two little-endian bytes each, so the whole 0 to 999 range
     * survives; 999 goes out as 0xE7, 0x03.
     */
    final public int MaxYValue = 999;

    /**
     * The base/max pairs from here down give the ranges of the matching effect fields, but no send
     * method clamps: each casts whatever is stored, so an out-of-range value goes out as its low
     * byte, e.g. 300 becomes 44.
     */
    final public int IntCycleSpeedMaxValue = 60;
    final public int IntCycleSpeedBaseValue = 1;
    //strobe
    final public int StrobeSpeedMaxValue = 255;
    final public int StrobeSpeedBaseValue = 1;
    final public int StrobeIntRatioMaxValue = 100;
    //lighting
    final public int LightingIntervalMaxValue = 60;
    final public int LightingIntervalBaseValue = 1;
    //pulse
    final public int PulseSpeedMaxValue = 60;
    final public int PulseSpeedBaseValue = 1;
    //candle fire
    final public int CandleFireSpeedMaxValue = 25;
    final public int CandleFireSpeedBaseValue = 1;
    //firework
    final public int FireworkTimeMaxValue = 60;
    final public int FireworkTimeBaseValue = 1;
    final public int FireworkDecayMaxValue = 10;
    final public int FireworkDecayBaseValue = 1;
    //explosion
    final public int ExplosionTimeMaxValue = 60;
    final public int ExplosionTimeBaseValue = 1;
    final public int ExplosionDecayMaxValue = 10;
    final public int ExplosionDecayBaseValue = 1;
    //welding
    final public int WeldingIntervalMaxValue = 60;
    final public int WeldingIntervalBaseValue = 1;
    //paparazzi
    final public int PaparazziSpeedMaxValue = 60;
    final public int PaparazziSpeedBaseValue = 1;
    //bad bulb
    final public int BadBulbSpeedMaxValue = 25;
    final public int BadBulbSpeedBaseValue = 1;
    final public int BadBulbIntRatioMaxValue = 100;
    //ktv
    final public int KtvCVarietyBaseValue = 1;
    final public int KtvCVarietyMaxValue = 8;
    final public int KtvSpdBaseValue = 1;
    final public int KtvSpdMaxValue = 25;
    //tv
    final public int TvSpdBaseValue = 1;
    final public int TvSpdMaxValue = 25;
    //cycle
    final public int CycleTimeBaseValue = 1;
    final public int CycleTimeMaxValue = 60;
    //dmx
    final public int DmxAddDBaseValue = 1;
    /**
     * 512 is the one DMX address that needs the second byte: sendDmxAddD sends it as 0x00, 0x02.
     */
    final public int DmxAddDMaxValue = 512;
    //frequency
    final public int FrequencyFBaseValue = 1;
    final public int FrequencyFMaxValue = 30;
    //dimming curve
    final public int FadeTimeMaxValue = 24;

    /**
     * No send method here reads this enum; the auto and manual variants are separate methods with
     * their own command codes, 0x07 and 0x08.
     */
    public enum LightingStartMode {
        Auto,
        Manual
    }

    public enum ExplosionStartMode {
        ExplosionAuto,
        ExplosionManual
    }

    public enum WeldingStartMode {
        WeldingAuto,
        WeldingManual
    }
    /**
     * Sent as its ordinal by sendCopCarMode, so Single is 0 and Cycle is 5; inserting or
     * reordering constants changes the byte the light receives.
     */
    public enum CopCarMode{
        Single,
        Double,
        QuintAll,
        Quint,
        Quad,
        Cycle
    }
    /**
     * Sent as its ordinal in byte 2 of sendTVMode: Cooler 0, Warmer 1, Colorful 2.
     */
    public enum TVMode{
        Cooler,
        Warmer,
        Colorful
    }
    /**
     * Sent as its ordinal by sendFan: FullSpeed 0, Auto 1, Close 2.
     */
    public enum FanMode{
        FullSpeed,
        Auto,
        Close
    }
    /**
     * Not sent directly; sendGel uses it only to decide whether gelBrand is offset by 20.
     */
    public enum GelBrandMode {
        Rosco,
        LeeFilters
    }

    /**
     * No method in this class serializes this enum; only the effectMode field holds it.
     */
    public enum EffectMode {
        IntensityCycle,
        Strobe,
        Lightning,
        Pulse,
        Candle,
        Firework,
        Explosion,
        Welding,
        Paparazzi,
        BadBulb,
        CopCar,
        KTV,
        TV,
        SOS
    }

    /**
     * Its ordinal is byte 2 of both lighting frames: LightingDouble 0, LightingTriple 1.
     */
    public enum LightingMode {
        LightingDouble,
        LightingTriple
    }

    /**
     * Sent as its ordinal in byte 3 of sendCycle: SlowCycle 0, FastCycle 1, UserDefine 2.
     */
    public enum CycleMode {
        SlowCycle,
        FastCycle,
        UserDefine
    }

    /**
     * Sent as its ordinal by sendMasterSlave, so Slave is 0 and Master is 1.
     */
    public enum MasterSlaveMode {
        Slave,
        Master
    }

    /**
     * Ordinal goes in byte 1 of sendDimmingCurve; setDimmingCurveMode assumes this same order for
     * positions 0 to 4.
     */
    public enum DimmingCurveMode {
        Transient,
        Linear,
        Exponential,
        Logarithmic,
        SCurve
    }

    /**
     * Ordinal goes in byte 1 of sendDisplayAutoLock, from ThirtySeconds 0 to Never 6;
     * setDisplayAutoLockMode relies on this order.
     */
    public enum DisplayAutoLockMode {
        ThirtySeconds,
        OneMinute,
        TwoMinutes,
        ThreeMinutes,
        FourMinutes,
        FiveMinutes,
        Never
    }

    //灯预设效果中的强度参数
    public int intCycleBrightness = 0x00;
    //灯预设效果中的间隔时间
    public int intCycleSpeed = 10;
    //strobe
    public int strobeSpeed = 60;
    /**
     * Sent raw in byte 3 of the strobe frame; the default 100 equals StrobeIntRatioMaxValue.
     */
    public int strobeIntRatio = 100;
    //lighting
    public int lightingInterval = 2;
    public LightingStartMode lightingStartMode = LightingStartMode.Auto;
    //pulse
    public int pulseSpeed = 10;
    //candle fire
    public int candleFireSpeed = 4;
    //firework
    public int fireworkTime = 10;
    public int fireworkDecay  = 2;
    //explosion
    public ExplosionStartMode explosionStartMode = ExplosionStartMode.ExplosionAuto;
    public int explosionTime = 10;
    public int explosionDecay = 2;
    //welding
    public WeldingStartMode weldingStartMode = WeldingStartMode.WeldingAuto;
    public int weldingInterval = 2;
    //paparazzi
    public int paparazziSpeed = 10;
    //bad bulb
    public int badBulbSpeed = 10;
    public int badBulbIntRatio = 50;
    //cop car
    public CopCarMode copCarMode = CopCarMode.Double;
    //ktv
    public int cVariety = 3;
    public int ktvSpd = 10;
    //tv
    public TVMode tvMode = TVMode.Warmer;
    public int tvSpd = 5;
    //fan
    public FanMode fanMode = FanMode.FullSpeed;



    /**
     * currentWarmValue is the only one of these three that is sent (bytes 2 and 3 of sendBiColor);
     * min and max are read only by the first and last cases of setCctMode.
     */
    public int minWarmValue;
    public int maxWarmValue;
    public int currentWarmValue;
    //GM值
    public int gmValue;
    //hue
    public int hueValue;
    //sat
    public int satValue;
    //r
    public int redValue;
    //g
    public int greenValue;
    //b
    public int blueValue;
    //w
    public int whiteValue;
    //X
    public int xValue;
    //Y
    public int yValue;

    public GelBrandMode gelBrandMode;
    //选中gel的位置
    public int gelBrand;

    //灯是否处于灯效下
    public boolean isEffectOn = false;
    //当前使用的灯效
    public EffectMode effectMode;
    //lighting
    public LightingMode lightingMode;
    //cycle相关值
    public CycleMode cycleMode;
    /**
     * Byte 4 of sendCycle, one byte, expected between CycleTimeBaseValue and CycleTimeMaxValue.
     */
    public int cycleTime;
    //slave master mode
    public MasterSlaveMode masterSlaveMode;
    /**
     * Sent unchanged as byte 2 of sendMasterSlave.
     */
    public int masterSlaveM;
    //dmx
    public int dmxAddD;
    /**
     * Single byte 3 of the DMX frame, after the two address bytes.
     */
    public int dmxMode;
    //frequency
    public int frequencyF;
    //dimming curve
    public DimmingCurveMode dimmingCurveMode;
    /**
     * Sent as fadeTime times 5 by sendDimmingCurve; with FadeTimeMaxValue 24 that is 120, which
     * still fits one byte.
     */
    public int fadeTime;
    //display lock
    public DisplayAutoLockMode displayAutoLockMode;

    /**
     * Only fills fields and keeps the mesh address every send method targets; no frame is sent
     * until a send method is called.
     */
    public RGBVideoProLight(int meshAddress) {
        this.meshAddress = meshAddress;
        //初始化默认值
        brightness = 0x32;
        minWarmValue = 100;
        maxWarmValue = 400;
        // 220 lies between the default minimum 100 and maximum 400 but is not one of the
        // setCctMode presets.
        currentWarmValue = 220;
        gmValue = 100;
        // 360 matches setHueStableColor position 0.
        hueValue = 360;
        satValue = 100;
        redValue = 0x00;
        greenValue = 0x00;
        blueValue = 0x00;
        whiteValue = 0x00;
        // With these defaults sendCie sends X as 0x12, 0x01 and Y as 0x66, 0x01.
        xValue = 274;
        yValue = 358;
        gelBrandMode = GelBrandMode.Rosco;
        // With Rosco selected, sendGel sends 14 in byte 2.
        gelBrand = 14;

        isEffectOn = false;
        effectMode = EffectMode.IntensityCycle;
        lightingMode = LightingMode.LightingDouble;
        cycleMode = CycleMode.SlowCycle;
        cycleTime = 10;
        masterSlaveMode = MasterSlaveMode.Master;
        masterSlaveM = 0;
        dmxAddD = 1;
        dmxMode = 0;
        frequencyF = 20;
        dimmingCurveMode = DimmingCurveMode.Transient;
        fadeTime = 1;
        displayAutoLockMode = DisplayAutoLockMode.Never;
    }

    /**
     * Power is expressed only through brightness: on sets it to 100 and reuses the bi-colour
     * frame, so the current colour temperature and GM go out with it, while hue, RGB and effect
     * settings are not resent.
     */
    @Override
    public void powerOn() {
        brightness = 100;
        sendBiColor();
    }

    /**
     * Brightness 0 stays in the field, so every later frame that carries brightness also sends 0
     * until something changes it.
     */
    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
    }

    /**
     * Command 0x00 carries brightness, currentWarmValue as two bytes and gmValue; with the
     * defaults 50, 220 and 100 the first five bytes are 0x00, 0x32, 0xDC, 0x00, 0x64.
     */
    public void sendBiColor() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x00;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) (currentWarmValue & 0xFF);
        // >> binds tighter than &, so this is (value >> 8) & 0xFF, the high byte; 400 gives 0x01
        // after 0x90 in byte 2.
        opParams[3] = (byte) (currentWarmValue >> 8 & 0xFF);
        // One byte suffices because MaxGMValue is 200.
        opParams[4] = (byte) gmValue;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        // Byte 6 must be written before getCrcValue runs, since it receives the whole array; byte
        // 7 is still zero at that moment and is then overwritten with the result. Every send
        // method below ends with these same steps.
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Command 0x01 keeps brightness in byte 1 and splits hue over two bytes because it reaches
     * 360: 360 goes out as 0x68, 0x01, followed by satValue in byte 4.
     */
    public void sendHue() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x01;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) (hueValue & 0xFF);
        opParams[3] = (byte) (hueValue >> 8 & 0xFF);
        opParams[4] = (byte) satValue;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Unlike the other colour frames, byte 1 here is red rather than brightness, so this frame
     * carries no separate intensity; the four channels fill bytes 1 to 4, each up to 255.
     */
    public void sendRgb() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x02;
        opParams[1] = (byte) redValue;
        opParams[2] = (byte) greenValue;
        opParams[3] = (byte) blueValue;
        opParams[4] = (byte) whiteValue;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * The one colour frame that uses all five payload bytes, brightness plus X and Y as
     * little-endian pairs, so it has no padding loop.
     */
    public void sendCie() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x03;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) (xValue & 0xFF);
        opParams[3] = (byte) (xValue >> 8 & 0xFF);
        opParams[4] = (byte) (yValue & 0xFF);
        opParams[5] = (byte) (yValue >> 8 & 0xFF);
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Byte 2 is gelBrand for Rosco and gelBrand + 20 otherwise, so one list position gives two
     * codes, e.g. position 3 sends 3 or 23.
     */
    public void sendGel() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x04;
        opParams[1] = (byte) brightness;
        if (gelBrandMode == GelBrandMode.Rosco) {
            opParams[2] = (byte) gelBrand;
        } else {
            opParams[2] = (byte) (gelBrand + 20);
        }
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Sends both the global brightness (byte 1) and intCycleBrightness (byte 2), then
     * intCycleSpeed.
     */
    public void sendIntCycleMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x05;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) intCycleBrightness;
        opParams[3] = (byte) intCycleSpeed;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendStrobeMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x06;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) strobeSpeed;
        opParams[3] = (byte) strobeIntRatio;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * The auto frame adds lightingInterval in byte 3; the manual frame below leaves that byte
     * zero.
     */
    public void sendLightingAutoMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x07;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) lightingMode.ordinal();
        opParams[3] = (byte) lightingInterval;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Same payload as the auto frame minus the interval, under command 0x08.
     */
    public void sendLightingManualMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x08;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) lightingMode.ordinal();
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendPulseMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x09;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) pulseSpeed;
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendCandleFireMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x0A;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) candleFireSpeed;
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendFireworkMode() {
        byte[] opParams = new byte[8];
        opParams[0] = 0x0B;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) fireworkTime;
        opParams[3] = (byte) fireworkDecay;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * The auto and manual explosion frames carry identical payloads and differ only in the command
     * byte, 0x0C versus 0x0D.
     */
    public void sendExplosionAutoMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x0C;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) explosionTime;
        opParams[3] = (byte) explosionDecay;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendExplosionManualMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x0D;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) explosionTime;
        opParams[3] = (byte) explosionDecay;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Auto welding sends weldingInterval in byte 2; the manual frame below sends brightness only.
     */
    public void sendWeldingAutoMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x0E;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) weldingInterval;
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendWeldingManualMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x0F;
        opParams[1] = (byte) brightness;
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendPaparazziMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x10;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) paparazziSpeed;
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Speed and intensity ratio share the layout of the strobe frame under command 0x11.
     */
    public void sendBadBulbMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x11;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) badBulbSpeed;
        opParams[3] = (byte) badBulbIntRatio;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * With the default Double, byte 2 is 1.
     */
    public void sendCopCarMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x12;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) copCarMode.ordinal();
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * cVariety is scaled by 3 before sending: the default 3 sends 9, the base 1 sends 3 and the
     * maximum 8 sends 24.
     */
    public void sendKtvMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x13;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) (cVariety*3);
        opParams[3] = (byte) ktvSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * With the defaults Warmer and 5, bytes 2 and 3 are 1 and 5.
     */
    public void sendTVMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x14;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) tvMode.ordinal();
        opParams[3] = (byte) tvSpd;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Carries brightness only; bytes 2 to 5 stay zero.
     */
    public void sendSosMode () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x15;
        opParams[1] = (byte) brightness;
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Reads no state: bytes 1 to 5 are zero, so every call sends the same frame, differing from
     * stop-cycle only in byte 0.
     */
    public void sendStopEffect () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x16;
        for (int i = 1; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendStopCycle () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x17;
        for (int i = 1; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Byte 2 reuses satValue, not hueValue, followed by the cycleMode ordinal and cycleTime; the
     * defaults give 100, 0, 10.
     */
    public void sendCycle () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x18;
        opParams[1] = (byte) brightness;
        opParams[2] = (byte) satValue;
        opParams[3] = (byte) cycleMode.ordinal();
        opParams[4] = (byte) cycleTime;
        for (int i = 5; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * The only frame whose byte 1 is not brightness but a mode ordinal; Master sends 1.
     */
    public void sendMasterSlave () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x19;
        opParams[1] = (byte) masterSlaveMode.ordinal();
        opParams[2] = (byte) masterSlaveM;
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Address as two little-endian bytes, then mode: address 1 sends 0x01, 0x00 and 512 sends
     * 0x00, 0x02.
     */
    public void sendDmxAddD () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1B;
        opParams[1] = (byte) (dmxAddD & 0xFF);
        opParams[2] = (byte) (dmxAddD >> 8 & 0xFF);
        opParams[3] = (byte) dmxMode;
        for (int i = 4; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Only 0 counts as off; the constructor and DmxAddDBaseValue both start at 1, so this is true
     * only after a caller stores 0.
     */
    public boolean isDmxAddDOff() {
        return dmxAddD == 0;
    }

    /**
     * The flag becomes 1 or 0 in byte 1 and is not kept on the object.
     */
    public void sendRotateScreen (boolean isRotate) {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1C;
        if (isRotate) {
            opParams[1] = 0x01;
        } else {
            opParams[1] = 0x00;
        }
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Byte 1 is the fanMode ordinal; the default FullSpeed sends 0.
     */
    public void sendFan () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1D;
        opParams[1] = (byte) fanMode.ordinal();
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Sent as one raw byte; the default 20 lies inside the 1 to 30 range.
     */
    public void sendFrequencyF () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1E;
        opParams[1] = (byte) frequencyF;
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    public void sendDimmingCurve () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x1F;
        opParams[1] = (byte) dimmingCurveMode.ordinal();
        // Computed in double and cast back, which equals fadeTime times 5: the default 1 sends 5
        // and the maximum 24 sends 120.
        opParams[2] = (byte) (fadeTime * 0.5 * 10);
        for (int i = 3; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Like the rotate frame, the flag becomes 1 or 0 and is not stored.
     */
    public void sendBuzzer (boolean isOpen) {
        byte[] opParams = new byte[8];
        opParams[0] = 0x20;
        opParams[1] = (byte) (isOpen ? 1 : 0);
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * The default Never sends 6.
     */
    public void sendDisplayAutoLock () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x21;
        opParams[1] = (byte) displayAutoLockMode.ordinal();
        for (int i = 2; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Carries no payload; none of this object's fields is changed, so they keep their current
     * values after the frame is sent.
     */
    public void sendFactoryReset () {
        byte[] opParams = new byte[8];
        opParams[0] = 0x22;
        for (int i = 1; i < 6; i++) {
            opParams[i] = 0x00;
        }
        opParams[6] = (byte) RGBVideoProLightCheckValue;
        opParams[7] = (byte) getCrcValue(opParams);
        sendCommandMsg(meshAddress, opParams);
    }

    /**
     * Positions 0 to 3 follow enum order and any other value, including negatives, falls to
     * SCurve, so this never throws; it only sets the field and sendDimmingCurve must follow.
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
     * Position 0 takes minWarmValue (100 by default), 1 to 4 take fixed presets, and anything else
     * takes maxWarmValue (400 by default); the middle presets do not follow min or max.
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
     * Position 0 maps to 360 rather than 0, the presets are not in ascending order (240 at 4, 180
     * at 5), and every other position gives 300; sendHue sends 360 as 0x68, 0x01.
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
     * Reads the three ApplicationData arrays at the same index, so a position outside them throws
     * ArrayIndexOutOfBoundsException; whiteValue is untouched and nothing is sent.
     */
    public void setRgbStableMode (int position) {
        redValue = ApplicationData.getSingleton().redStableModes[position];
        greenValue = ApplicationData.getSingleton().greenStableModes[position];
        blueValue =ApplicationData.getSingleton().blueStableModes[position];
    }

    /**
     * Positions 0 to 5 follow enum order and any other value, including 6 and negatives, gives
     * Never.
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
     * Resolves R.string.intensity through the given Context and appends ": ", brightness and "%",
     * so the default 50 reads as the label followed by ": 50%".
     */
    public String getShowBrightnessValue(Context context) {
        String showBrightnessValue = context.getString(R.string.intensity);
        showBrightnessValue += ": ";
        showBrightnessValue += brightness;
        showBrightnessValue += "%";
        return showBrightnessValue;
    }
}
