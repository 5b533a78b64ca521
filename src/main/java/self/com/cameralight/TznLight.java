/*
 * Models one light addressed by its mesh address and builds its eight-byte commands. Byte 0 picks
 * bi-colour, DMX or buzzer, and the next bytes carry that command's values. Byte 6 holds
 * TznLightCheckValue and byte 7 the result of getCrcValue over the buffer, and sendCommandMsg then
 * sends the buffer to meshAddress. Colour temperature is kept as a step count, shown as
 * BaseWarmValue plus steps times WarmIntervalValue kelvin. Six preset steps back the CCT mode
 * buttons.
 */
package self.com.cameralight;

import android.content.Context;

import java.util.ArrayList;

public class TznLight extends Light {
    public final int TznLightCheckValue = 0xA4;
    public final int BaseWarmValue = 3200;
    public final int WarmIntervalValue = 100;
    public final int DmxMinValue = 0;
    public final int DmxMaxValue = 511;
    public int minWarmValue = 0;
    public int maxWarmValue = 0;
    /**
     * Preset step counts filled by the constructor, valid at indices 0 to 5. Index 2 holds 8,
     * which getCctModeDescription shows as 3200 + 8 × 100 = 4000K; step 24 shows 5600K.
     */
    private ArrayList<Integer> cctMode = new ArrayList<>();

    public int currentWarmValue;
    public int currentDmxValue;
    public boolean isSpeakerOpen = false;

    public TznLight(int address) {
        meshAddress = address;
        minWarmValue = 0;
        maxWarmValue = 24;
        currentWarmValue = 24;
        initLightCctModeValue();
        brightness = 50;

        currentDmxValue = 1;
    }

    private void initLightCctModeValue() {
        cctMode.add(0);
        cctMode.add(3);
        cctMode.add(8);
        cctMode.add(13);
        cctMode.add(18);
        cctMode.add(24);
    }

    public String getCctModeDescription(int index) {
        return (BaseWarmValue + (cctMode.get(index)) * WarmIntervalValue) + "K";
    }

    public void setCctMode(int index) {
        currentWarmValue = cctMode.get(index);
    }

    public void sendBiColor() {
        byte[] params = new byte[8];
        params[0] = 0x00;
        params[1] = (byte) (brightness);
        params[2] = (byte) (currentWarmValue & 0xFF);
        // Low byte first, then high byte: 24 steps gives 0x18 then 0x00.
        params[3] = (byte) (currentWarmValue >> 8);
        for (int i = 4; i < 6; i++) {
            params[i] = 0;
        }
        params[6] = (byte) TznLightCheckValue;
        // getCrcValue receives the buffer after bytes 0 to 6 are set, while byte 7 is still 0.
        params[7] = (byte) getCrcValue(params);
        sendCommandMsg(meshAddress, params);
    }

    public void sendDmx() {
        byte[] params = new byte[8];
        params[0] = 0x01;
        // Same low-then-high order as sendBiColor; for example, 511 becomes 0xFF then 0x01.
        params[1] = (byte) (currentDmxValue & 0xFF);
        params[2] = (byte) (currentDmxValue >> 8);
        for (int i = 3; i < 6; i++) {
            params[i] = 0;
        }
        params[6] = (byte) TznLightCheckValue;
        params[7] = (byte) getCrcValue(params);
        sendCommandMsg(meshAddress, params);
    }

    public void sendBuzzer() {
        // Byte 1 is 0 when isSpeakerOpen is true and 1 when it is false.
        int sendValue = isSpeakerOpen ? 0 : 1;
        byte[] params = new byte[8];
        params[0] = 0x02;
        params[1] = (byte) sendValue;
        for (int i = 2; i < 6; i++) {
            params[i] = 0;
        }
        params[6] = (byte) TznLightCheckValue;
        params[7] = (byte) getCrcValue(params);
        sendCommandMsg(meshAddress, params);
    }

    @Override
    public void powerOn() {
        brightness = 100;
        sendBiColor();
        // calculatePWAndWWValue is called only after the new brightness has been both set and
        // sent.
        calculatePWAndWWValue();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
        calculatePWAndWWValue();
    }

    public String getShowBrightnessValue(Context context) {
        return context.getString(R.string.intensity) + ": " + brightness + "%";
    }

}
