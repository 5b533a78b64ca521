package self.com.cameralight;

import java.util.ArrayList;

/**
 * A saved group: its row id, mesh group address (0x8011..0x8042), light type (0 Normal .. 6
 * NewOow, as in MainActivity.getLightList), name and members. brightness only marks the power icon
 * on or off while the app runs.
 */
public class MeshGroup {
    public int groupId;
    public int groupAddress;
    public int meshGroupType;
    public String groupName;
    public ArrayList<MeshGroupDevice> groupDeviceList;
    public int brightness;
}
