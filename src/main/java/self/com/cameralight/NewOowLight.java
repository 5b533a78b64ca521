/*
 * Models a light that takes eight-byte commands and sends them to its mesh address through
 * sendCommandMsg. There are three commands: colour temperature with brightness, a DMX value, and a
 * buzzer setting. Each sender puts a command number in slot 0 and its values in the next slots,
 * then zeros up to slot 5. Slot 6 holds the fixed value 165 and slot 7 holds getCrcValue of the
 * array. Warm steps index a Kelvin scale of 2800K plus 100K per step, and six preset steps are
 * held in cctMode.
 */
package self.com.cameralight;

import android.content.Context;

import java.util.ArrayList;

public class NewOowLight extends Light {

    public final int OowLightCheckValue = 165;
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

    public NewOowLight(int meshAddress) {
        this.meshAddress = meshAddress;

        minWarmValue = 0;
        // Warm steps 0..37 map to 2800K..6500K, and a new light starts at 6500K.
        maxWarmValue = 37;
        currentWarmValue = 37;
        // Must follow the maxWarmValue assignment, because the last preset copies maxWarmValue at
        // the moment it is added.
        initLightCctModeValue();

        brightness = 50;
        currentDmxValue = 1;
    }

    private void initLightCctModeValue() {
        cctMode.add(0);
        cctMode.add(4);
        cctMode.add(12);
        cctMode.add(22);
        cctMode.add(28);
        cctMode.add(maxWarmValue);
    }

    public String getCctModeDescription(int index) {
        return (BaseWarmValue + cctMode.get(index) * WarmIntervalValue) + "K";
    }

    public void setCctMode(int index) {
        currentWarmValue = cctMode.get(index);
    }

    public void sendBiColor() {
        byte[] params = new byte[8];
        params[0] = 0;
        params[1] = (byte)brightness;
        // The warm step goes out little-endian across two bytes; for 37 these are 37 and 0.
        params[2] = (byte)(currentWarmValue & 0xff);
        params[3] = (byte)(currentWarmValue >> 8);
        for (int i = 4; i < 6; i++) {
            params[i] = 0;
        }

        params[6] = (byte)OowLightCheckValue;
        // The check byte is computed while slot 7 is still 0.
        params[7] = (byte)getCrcValue(params);

        sendCommandMsg(meshAddress, params);
    }

    public void sendDmx() {
        byte[] params = new byte[8];
        params[0] = 1;
        params[1] = (byte)(currentDmxValue & 0xff);
        // DMX values reach 511, so two bytes are needed: 511 is sent as 255 and then 1.
        params[2] = (byte)(currentDmxValue >> 8);
        for (int i = 3; i < 6; i++) {
            params[i] = 0;
        }

        params[6] = (byte)OowLightCheckValue;
        params[7] = (byte)getCrcValue(params);

        sendCommandMsg(meshAddress, params);
    }

    public void sendBuzzer() {
        int value = 1;
        // The byte sent is the inverse of the current flag: 1 when isSpeakerOpen is false and 0
        // when it is true. Callers flip the flag after sending.
        if (isSpeakerOpen) {
            value = 0;
        }

        byte[] params = new byte[8];
        params[0] = 2;
        params[1] = (byte)value;
        for (int i = 2; i < 6; i++) {
            params[i] = 0;
        }

        params[6] = (byte)OowLightCheckValue;
        params[7] = (byte)getCrcValue(params);

        sendCommandMsg(meshAddress, params);
    }

    @Override
    public void powerOn() {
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

    public String getShowBrightnessValue(Context context) {
        return context.getString(R.string.intensity) + ": " + brightness + "%";
    }
}
