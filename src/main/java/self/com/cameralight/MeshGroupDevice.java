package self.com.cameralight;

/**
 * One member of a saved group: the group's row id and the light's mesh address.
 */
public class MeshGroupDevice {
    public int deviceId;
    public int groupId;
    public int meshAddress;
}
