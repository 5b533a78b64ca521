package self.com.cameralight;

import android.content.Context;

/**
 * The Normal light. Sends 8-byte frames: byte 0 the opcode, bytes 1..5 the payload, byte 6 0x00
 * (this light has no type code) and byte 7 from getCrcValue over the frame. Commands with the
 * same name and meaning as RGBVideoProLight's or OowLight's keep their opcode and payload order
 * (0x00 power with brightness first, 0x01 DMX, 0x02 RGB); the others take the next free opcodes
 * (0x23 flash mode, which carries the brightness first, then 0x24 channel).
 */
public class StickLight extends Light {
    public int currentRedValue;
    public int currentGreenValue;
    public int currentBlueValue;

    public int currentDmxValue;
    public boolean isSpeakerOpen = false;

    /**
     * 0 none, 12 and 13 flash 1 and 2, 14 SOS, 15 and 16 photo lighting 1 and 2, 50 flash 3.
     */
    public int currentFlashMode;
    /**
     * Hundredths of a second, 10..600. It must not be below 10: 0 would encode as the flash 3 off
     * frame (8, 0).
     */
    public int currentFlashThirdModeValue;

    /**
     * 0 none, 17..19 loop 1..3.
     */
    public int currentLoopMode;
    /**
     * Seconds, 2..16. 0 is the loop 3 off value.
     */
    public int currentLoopThirdModeValue;

    public StickLight(int meshAddress) {
        this.meshAddress = meshAddress;

        brightness = 50;
        currentRedValue = 0x00;
        currentGreenValue = 0x00;
        currentBlueValue = 0x00;
        currentDmxValue = 1;
        currentFlashMode = 0;
        currentFlashThirdModeValue = 100;
        currentLoopMode = 0;
        currentLoopThirdModeValue = 2;
    }

    public String getShowBrightnessValue(Context context) {
        return context.getString(R.string.intensity) + ": " + brightness + "%";
    }

    /**
     * Panel lights use channels up to 99; the others use 101..199.
     */
    public boolean isPanelLight() {
        return meshAddress <= 99;
    }

    /**
     * 0xFFFF as mesh address marks the "all" entry.
     */
    public boolean isAllLight() {
        return meshAddress == 0xFFFF;
    }

    /**
     * position indexes the ApplicationData preset tables (0..6). Nothing is sent.
     */
    public void setRgbStableMode(int position) {
        currentRedValue = ApplicationData.getSingleton().redStableModes[position];
        currentGreenValue = ApplicationData.getSingleton().greenStableModes[position];
        currentBlueValue = ApplicationData.getSingleton().blueStableModes[position];
    }

    public void sendRgb() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x02;
        // No brightness and no white byte: red, green and blue, each 0..255.
        bytes[1] = (byte) currentRedValue;
        bytes[2] = (byte) currentGreenValue;
        bytes[3] = (byte) currentBlueValue;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        // Computed last, after bytes 0..6 are final, while this slot is still 0.
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    public void sendDmx() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x01;
        // Low byte first, so 511 goes out as 0xFF then 0x01.
        bytes[1] = (byte) (currentDmxValue & 0xFF);
        bytes[2] = (byte) (currentDmxValue >> 8 & 0xFF);
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * One mode command for the flash, loop and speaker settings: mode is the mode (or the high
     * bits of the flash 3 duration), parameter its parameter. The brightness goes first, so
     * re-sending the active mode applies a brightness change.
     */
    public void sendFlashMode(int mode, int parameter) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x23;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) mode;
        bytes[3] = (byte) parameter;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Tells the light at the current address to take channel as its new address, low byte first.
     * The caller then keeps channel as meshAddress.
     */
    public void sendChannel(int channel) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x24;
        bytes[1] = (byte) (channel & 0xFF);
        bytes[2] = (byte) (channel >> 8 & 0xFF);
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }

    @Override
    public void powerOn() {
        // brightness is set before the frame is built because the frame reads it.
        brightness = 100;
        sendBrightness();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBrightness();
    }

    /**
     * The power frame: opcode 0x00 with the brightness first, as the siblings' bi-colour frame.
     * This light has no colour temperature, so the rest of the payload is 0.
     */
    private void sendBrightness() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x00;
        bytes[1] = (byte) brightness;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = (byte) getCrcValue(bytes);

        sendCommandMsg(meshAddress, bytes);
    }
}
