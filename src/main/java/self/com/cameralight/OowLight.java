/*
 * Models a light driven by 8-byte command frames for bi-colour output, DMX address and buzzer
 * state. Callers change the public fields and then call a send method. Each send method packs the
 * fields into a frame whose byte 0 picks the command, byte 6 holds the fixed check value and byte
 * 7 comes from getCrcValue. The frame then goes to meshAddress. Colour temperature is kept as a
 * step count from 2800 K in 100 K steps.
 */
package self.com.cameralight;

import android.content.Context;

import java.util.ArrayList;

public class OowLight extends Light {
    public final int OowLightCheckValue = 0xA3;
    public final int BaseWarmValue = 2800;
    public final int WarmIntervalValue = 100;
    public final int DmxMinValue = 0;
    public final int DmxMaxValue = 511;

    public int minWarmValue = 0;
    public int maxWarmValue = 0;
    public int currentWarmValue;
    public int currentDmxValue;
    public boolean isSpeakerOpen = false;

    private ArrayList<Integer> cctMode = new ArrayList<>();

    public OowLight(int meshAddress) {
        this.meshAddress = meshAddress;

        minWarmValue = 0;
        maxWarmValue = 37;
        // Starts at step 37, shown as 2800 + 37 × 100 = 6500K.
        currentWarmValue = maxWarmValue;

        initLightCctModeValue();

        brightness = 50;
        currentDmxValue = 1;
    }

    public String getShowBrightnessValue(Context context) {
        return context.getString(R.string.intensity) + ": " + brightness + "%";
    }

    /**
     * Six presets stored as step counts; index 2 gives step 12, which getCctModeDescription shows
     * as 2800 + 12 × 100 = 4000K.
     */
    private void initLightCctModeValue() {
        cctMode.add(0);
        cctMode.add(4);
        cctMode.add(12);
        cctMode.add(22);
        cctMode.add(28);
        cctMode.add(37);
    }

    public String getCctModeDescription(int index) {
        return (BaseWarmValue + cctMode.get(index) * WarmIntervalValue) + "K";
    }

    public void setCctMode(int index) {
        // Index must be 0 to 5; any other value throws IndexOutOfBoundsException from the list.
        currentWarmValue = cctMode.get(index);
    }

    public void sendBiColor() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x00;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) (currentWarmValue & 0xFF);
        // The temperature step goes low byte first, then high byte; steps 0 to 37 leave the high
        // byte zero.
        bytes[3] = (byte) (currentWarmValue >> 8 & 0xFF);
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = (byte) OowLightCheckValue;
        // Byte 7 is still 0 when getCrcValue receives the array.
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    public void sendDmx() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x01;
        // DMX address is split low byte then high byte; for 300 that is 0x2C then 0x01.
        bytes[1] = (byte) (currentDmxValue & 0xFF);
        bytes[2] = (byte) (currentDmxValue >> 8 & 0xFF);
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = (byte) OowLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    public void sendBuzzer() {
        // Sends 0 while isSpeakerOpen is true and 1 while it is false.
        int sendValue = isSpeakerOpen? 0: 1;
        byte[] bytes = new byte[8];
        bytes[0] = 0x02;
        bytes[1] = (byte) sendValue;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = (byte) OowLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    @Override
    public void powerOn() {
        brightness = 100;
        sendBiColor();
        // Brightness is set before sending so the frame carries 100, and calculatePWAndWWValue
        // then runs with the new brightness already in place.
        calculatePWAndWWValue();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
        calculatePWAndWWValue();
    }
}
