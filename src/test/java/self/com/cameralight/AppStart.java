package self.com.cameralight;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.MeshRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It creates the application from the manifest and launches
 * the home screen; the host's part is played here only (consent accepted, Bluetooth on, the mesh
 * service created as Android would, and a few lights' status reports handed to the mesh stand-in).
 * Then Scan is tapped, the home rows are printed and the screen is saved as target/home.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_confirm_btn).performClick();

        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MeshDemoService.class, serviceIntent).create().startCommand(0, 1);

        MeshRadio radio = MeshRadio.getInstance();
        radio.report(3, 0xA3, 0, ConnectionStatus.ON);
        radio.report(5, 0xA4, 0, ConnectionStatus.ON);
        radio.report(6, 0xA5, 0, ConnectionStatus.ON);
        radio.report(105, 0xA1, 0, ConnectionStatus.ON);
        radio.report(8, 0x32, 0, ConnectionStatus.ON);

        home.findViewById(R.id.am_scan_btn).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListAdapter rows = ((ListView) home.findViewById(R.id.am_device_lv)).getAdapter();
        System.out.println("Home rows:");
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            System.out.println("  " + (row instanceof Light ? ((Light) row).name : ((MeshGroup) row).groupName));
        }

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home.png");
    }
}
