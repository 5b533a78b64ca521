/*
 * Keeps the one running service in a static field, set in onCreate and cleared in onDestroy. It
 * forwards mode queries, connection setup, idle requests and frames to the MeshRadio singleton.
 * Because Instance() can be null, callers check it before use, as Light.sendCommandMsg does.
 */
package self.com.cameralight;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telink.bluetooth.light.MeshRadio;
import com.telink.bluetooth.parsedata.LeAutoConnectParameters;
import com.telink.bluetooth.parsedata.LeRefreshNotifyParameters;
import com.telink.util.Event;

/**
 * The mesh service. Instance() is null until Android has created it; once created it tells the
 * application's listeners with EVENT_SERVICE_CONNECTED. It carries the connection calls and the
 * lights' frames to the mesh link.
 */
public class MeshDemoService extends Service {
    public static final String EVENT_SERVICE_CONNECTED = "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED";

    private static MeshDemoService instance;

    public static MeshDemoService Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CameraLightApplication application = (CameraLightApplication) getApplication();
        // The radio is attached and instance is set before the event goes out, so listeners that
        // call Instance() when they receive the event get this service rather than null.
        MeshRadio.getInstance().attach(application);
        instance = this;
        application.dispatchEvent(new Event<String>(this, EVENT_SERVICE_CONNECTED));
    }

    @Override
    public void onDestroy() {
        // Clears the field only if it still holds this service, so a later instance is not lost
        // when an earlier one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    public int getMode() {
        return MeshRadio.getInstance().getMode();
    }

    public void autoConnect(LeAutoConnectParameters parameters) {
        MeshRadio.getInstance().autoConnect(parameters);
    }

    public void autoRefreshNotify(LeRefreshNotifyParameters parameters) {
        MeshRadio.getInstance().autoRefreshNotify(parameters);
    }

    public void idleMode(boolean disconnect) {
        MeshRadio.getInstance().idleMode(disconnect);
    }

    public void sendCommand(int meshAddress, byte[] params) {
        MeshRadio.getInstance().sendCommand(meshAddress, params);
    }
}
