package self.com.cameralight;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Process-wide state shared by the home screen and the adjust screens: the listed lights (the
 * seven "all" entries first), the light being adjusted, the pending two-step read and the RGB
 * preset colours.
 */
public class ApplicationData {
    public static final int ReadBrightness = 0;
    public static final int ReadCct = 1;

    private static final ApplicationData singleton = new ApplicationData();

    public ArrayList<Light> lights = new ArrayList<>();
    public Light selectLight;
    /** A blank Light (mesh address -1) while no read is pending. */
    public Light readLight = new Light();
    public int readInfoState = ReadBrightness;
    public boolean isGroupLight = false;

    public int[] redStableModes;
    public int[] greenStableModes;
    public int[] blueStableModes;

    public static ApplicationData getSingleton() {
        return singleton;
    }

    /** Loads the preset colours; position n of the three tables is preset button n. */
    public void initRgbStableModes(Context context) {
        Resources resources = context.getResources();
        redStableModes = resources.getIntArray(R.array.redStableModes);
        greenStableModes = resources.getIntArray(R.array.greenStableModes);
        blueStableModes = resources.getIntArray(R.array.blueStableModes);
    }

    /** Tells the home screen to redraw its rows for the brightness set on the selected light. */
    public void sendChangeBrightnessBroadcast(Context context) {
        Intent intent = new Intent("com.self.cameraLight.changeBrightness");
        intent.putExtra("meshAddress", selectLight.meshAddress);
        context.sendBroadcast(intent);
    }
}
