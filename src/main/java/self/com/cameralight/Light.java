package self.com.cameralight;

/**
 * Base of every light type: its mesh address, name, type, online flag and brightness (0..100),
 * and the commands every light answers. Lights sort by mesh address. A blank Light() has mesh
 * address -1, which marks "no light" (the read sequence ends by setting one).
 * Frames are 8 bytes: byte 0 the opcode, bytes 1..5 the payload, byte 6 the type code and byte 7
 * the check value. The identify, read and group requests have no type code of their own (byte 6 is
 * 0) and take opcodes 0xF0..0xF3, above every type's own commands.
 */
public class Light implements Comparable<Light> {
    public enum LightType { Normal, RGB, SUN, RGBVideoPro, Oow, Tzn, NewOow }

    private static final int IdentifyDeviceTypeOpcode = 0xF0;
    private static final int ReadBrightnessOpcode = 0xF1;
    private static final int ReadCctOpcode = 0xF2;
    private static final int GroupOpcode = 0xF3;

    public int meshAddress = -1;
    public String name;
    public LightType lightType;
    public boolean isOnline;
    public int brightness;

    public void powerOn() {
        brightness = 100;
    }

    public void powerOff() {
        brightness = 0;
    }

    /**
     * Derives the separate PW/WW channel values from brightness and colour temperature. No light
     * type keeps such values, so there is nothing to compute.
     */
    public void calculatePWAndWWValue() {
    }

    /** The light answers with a status report whose brightness low byte is its type code. */
    public void sendIdentifyDeviceTypeCommand() {
        sendRequest(IdentifyDeviceTypeOpcode);
    }

    /** The light answers with a status report whose reserve byte is its brightness. */
    public void sendReadBrightnessCommand() {
        sendRequest(ReadBrightnessOpcode);
    }

    /** The light answers with a status report whose reserve byte is its warm value. */
    public void sendReadCctCommand() {
        sendRequest(ReadCctOpcode);
    }

    /**
     * Tells the light to join (byte 1 is 1) or leave (0) a group address, low byte first, so that
     * it answers the frames sent to the group.
     */
    public void sendGroupCommand(int groupAddress, boolean isJoin) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) GroupOpcode;
        bytes[1] = (byte) (isJoin ? 1 : 0);
        bytes[2] = (byte) (groupAddress & 0xFF);
        bytes[3] = (byte) (groupAddress >> 8 & 0xFF);
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    private void sendRequest(int opcode) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) opcode;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * The check value of a frame whose bytes 0..6 are filled and byte 7 is still 0: the low byte
     * of the sum of the frame's bytes. No algorithm is given for it anywhere, so this is the
     * plainest checksum.
     */
    public int getCrcValue(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }

    /** Hands the frame to the mesh service, addressed to one light, a group or 0xFFFF for all. */
    public void sendCommandMsg(int meshAddress, byte[] params) {
        MeshDemoService service = MeshDemoService.Instance();
        if (service != null) {
            service.sendCommand(meshAddress, params);
        }
    }

    @Override
    public int compareTo(Light other) {
        return Integer.compare(meshAddress, other.meshAddress);
    }
}
