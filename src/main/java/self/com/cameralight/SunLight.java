package self.com.cameralight;

import android.content.Context;

import java.util.ArrayList;

/**
 * Sends 8-byte frames. Byte 0 selects the command, bytes 1..5 carry its values, byte 6 is 0xA1 and
 * byte 7 comes from getCrcValue over the frame. Each send method uses the opcode and value order of
 * the method with the same name in OowLight (bi-color) or RGBVideoProLight (effects and settings),
 * with this light's own fields in the slots; every effect frame carries brightness in byte 1,
 * because the effect page applies a brightness change by re-sending the current effect.
 */
public class SunLight extends Light {
    /**
     * Entry n + 1 of the SunEffectMode string array labels ordinal n, so this order must match
     * that array.
     */
    public enum SunEffectMode {
        IntCycle,
        Strobe,
        Pulse,
        Lighting,
        TV,
        Paparazzi,
        Candle_Fire,
        BadBulb,
        Firework,
        Explosion,
        Welding,
        SOS
    }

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
     * The ordinal is sent as the lock code, so each constant sits at the code the settings page
     * passes for it (five minutes is 5, never is 6). Code 4 has no button and is kept only to hold
     * the place.
     */
    public enum DisplayAutoLockMode {
        SunThirtySeconds,
        SunOneMinute,
        SunTwoMinutes,
        SunThreeMinutes,
        SunFourMinutes,
        SunFiveMinutes,
        SunNever
    }

    // Colour temperature steps: step s reads as 2800 + s * 100 K.
    public int minWarmValue = 0;
    public int maxWarmValue = 0;
    public int currentWarmValue;

    // Effect page.
    public SunEffectMode effectMode = SunEffectMode.IntCycle;
    public boolean isEffectOn = false;
    // The four per-effect brightness values use the page's scale (0 or 15..100) and stay at or
    // below brightness.
    public int intCycleBrightness = 15;
    // 2..30
    public int intCycleSpeed = 2;
    // 1..100 tenths of a second
    public int strobeInterval = 10;
    // 0..100
    public int strobeIntRatio = 50;
    // 1..255
    public int pulseSpeed = 60;
    public LightingStartMode lightingStartMode = LightingStartMode.Auto;
    // 1..60 seconds, start at or below end
    public int lightingIntervalStartTime = 1;
    public int lightingIntervalEndTime = 10;
    public int tvBrightness = 15;
    // The speeds, strength and decays below are 1..100.
    public int tvSpeed = 50;
    public int paparazziSpeed = 50;
    public int candleFireBrightness = 15;
    public int candleFireSpeed = 50;
    public int badBulbStrength = 50;
    public int badBulbSpeed = 50;
    public int fireworkSpeed = 50;
    public int fireworkDecay = 50;
    public ExplosionStartMode explosionStartMode = ExplosionStartMode.ExplosionAuto;
    public int explosionSpeed = 50;
    public int explosionDecay = 50;
    public WeldingStartMode weldingStartMode = WeldingStartMode.WeldingAuto;
    public int weldingBrightness = 15;
    public int weldingSpeed = 50;

    // Settings page.
    /**
     * DMX address 1..512; 0 means the address is off.
     */
    public int dmxAddD = 1;
    public boolean isFanAlwaysOpen = false;
    public DisplayAutoLockMode displayAutoLockMode = DisplayAutoLockMode.SunNever;

    private ArrayList<Integer> cctMode = new ArrayList<>();

    public SunLight(int meshAddress) {
        this.meshAddress = meshAddress;

        minWarmValue = 0;
        maxWarmValue = 37;
        // Starts at the last step, 37, which is 2800 + 37 * 100 = 6500K.
        currentWarmValue = maxWarmValue;

        initLightCctModeValue();

        brightness = 50;
    }

    public String getShowBrightnessValue(Context context) {
        return context.getString(R.string.intensity) + ": " + brightness + "%";
    }

    /**
     * Warm steps for the six preset buttons, whose labels are in fragment_sunlight_mode: 2800K,
     * 3200K, 4000K, 5000K, 5600K and 6500K.
     */
    private void initLightCctModeValue() {
        cctMode.add(0);
        cctMode.add(4);
        cctMode.add(12);
        cctMode.add(22);
        cctMode.add(28);
        cctMode.add(37);
    }

    /**
     * index must be 0..5; any other value throws IndexOutOfBoundsException.
     */
    public void setCctMode(int index) {
        currentWarmValue = cctMode.get(index);
    }

    /**
     * Codes 0, 1, 2, 3 and 5 are 30 s, 1, 2, 3 and 5 minutes; any other code is never.
     */
    public void setDisplayAutoLockMode(int mode) {
        switch (mode) {
            case 0:
                displayAutoLockMode = DisplayAutoLockMode.SunThirtySeconds;
                break;
            case 1:
                displayAutoLockMode = DisplayAutoLockMode.SunOneMinute;
                break;
            case 2:
                displayAutoLockMode = DisplayAutoLockMode.SunTwoMinutes;
                break;
            case 3:
                displayAutoLockMode = DisplayAutoLockMode.SunThreeMinutes;
                break;
            case 5:
                displayAutoLockMode = DisplayAutoLockMode.SunFiveMinutes;
                break;
            default:
                displayAutoLockMode = DisplayAutoLockMode.SunNever;
                break;
        }
    }

    public boolean isDmxAddDOff() {
        return dmxAddD == 0;
    }

    public void sendBiColor() {
        // Low byte first, so 37 goes out as 0x25 then 0x00.
        sendFrame(0x00, brightness, currentWarmValue & 0xFF, currentWarmValue >> 8 & 0xFF, 0, 0);
    }

    public void sendIntCycleMode() {
        sendFrame(0x05, brightness, intCycleBrightness, intCycleSpeed, 0, 0);
    }

    public void sendStrobeMode() {
        sendFrame(0x06, brightness, strobeInterval, strobeIntRatio, 0, 0);
    }

    public void sendLightingAutoMode() {
        sendFrame(0x07, brightness, lightingIntervalStartTime, lightingIntervalEndTime, 0, 0);
    }

    /**
     * The interval is not used in manual start, so only brightness is sent.
     */
    public void sendLightingManualMode() {
        sendFrame(0x08, brightness, 0, 0, 0, 0);
    }

    public void sendPulseMode() {
        // pulseSpeed 255 goes out as the byte 0xFF.
        sendFrame(0x09, brightness, pulseSpeed, 0, 0, 0);
    }

    public void sendCandleFireMode() {
        sendFrame(0x0A, brightness, candleFireBrightness, candleFireSpeed, 0, 0);
    }

    public void sendFireworkMode() {
        sendFrame(0x0B, brightness, fireworkSpeed, fireworkDecay, 0, 0);
    }

    public void sendExplosionAutoMode() {
        sendFrame(0x0C, brightness, explosionSpeed, explosionDecay, 0, 0);
    }

    /**
     * Same values as the auto frame; only the opcode tells them apart.
     */
    public void sendExplosionManualMode() {
        sendFrame(0x0D, brightness, explosionSpeed, explosionDecay, 0, 0);
    }

    public void sendWeldingAutoMode() {
        sendFrame(0x0E, brightness, weldingBrightness, weldingSpeed, 0, 0);
    }

    /**
     * The speed is not used in manual start; the welding brightness is.
     */
    public void sendWeldingManualMode() {
        sendFrame(0x0F, brightness, weldingBrightness, 0, 0, 0);
    }

    public void sendPaparazziMode() {
        sendFrame(0x10, brightness, paparazziSpeed, 0, 0, 0);
    }

    public void sendBadBulbMode() {
        sendFrame(0x11, brightness, badBulbSpeed, badBulbStrength, 0, 0);
    }

    public void sendTVMode() {
        sendFrame(0x14, brightness, tvBrightness, tvSpeed, 0, 0);
    }

    public void sendSosMode() {
        sendFrame(0x15, brightness, 0, 0, 0, 0);
    }

    public void sendStopEffect() {
        sendFrame(0x16, 0, 0, 0, 0, 0);
    }

    public void sendDmxAddD() {
        // Low byte first, so 512 goes out as 0x00 then 0x02; 0 (off) as 0x00 0x00.
        sendFrame(0x1B, dmxAddD & 0xFF, dmxAddD >> 8 & 0xFF, 0, 0, 0);
    }

    public void sendRotateScreen(boolean isRotate) {
        sendFrame(0x1C, isRotate ? 1 : 0, 0, 0, 0, 0);
    }

    /**
     * Always on is 0 and auto is 1, the full-speed and auto codes of the same command on the RGB
     * video pro light.
     */
    public void sendFan(boolean isAlwaysOpen) {
        sendFrame(0x1D, isAlwaysOpen ? 0 : 1, 0, 0, 0, 0);
    }

    public void sendBuzzer(boolean isOpen) {
        sendFrame(0x20, isOpen ? 1 : 0, 0, 0, 0, 0);
    }

    public void sendDisplayAutoLock() {
        sendFrame(0x21, displayAutoLockMode.ordinal(), 0, 0, 0, 0);
    }

    public void sendFactoryReset() {
        sendFrame(0x22, 0, 0, 0, 0, 0);
    }

    private void sendFrame(int opcode, int b1, int b2, int b3, int b4, int b5) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) opcode;
        bytes[1] = (byte) b1;
        bytes[2] = (byte) b2;
        bytes[3] = (byte) b3;
        bytes[4] = (byte) b4;
        bytes[5] = (byte) b5;
        bytes[6] = (byte) 0xA1;
        // Computed last, after bytes 0..6 are final, while this slot is still 0.
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    @Override
    public void powerOn() {
        // brightness is set before sendBiColor because the frame reads it.
        brightness = 100;
        sendBiColor();
        calculatePWAndWWValue();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
        calculatePWAndWWValue();
    }
}
