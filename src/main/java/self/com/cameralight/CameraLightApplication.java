package self.com.cameralight;

import android.content.Context;
import android.content.Intent;

import com.telink.bluetooth.TelinkApplication;

/**
 * The application: it keeps the mesh event listeners (addEventListener, from the SDK base) and
 * starts the mesh service.
 */
public class CameraLightApplication extends TelinkApplication {
    private boolean isServiceStarted = false;

    /** Runs on every home screen creation; the service is started only the first time. */
    public void doInit() {
        if (isServiceStarted) {
            return;
        }
        isServiceStarted = true;
        startService(new Intent(this, MeshDemoService.class));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
