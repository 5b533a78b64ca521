/*
 * Stand-in for the Telink mesh SDK's Bluetooth link, written for this project from its callers
 * only. The radio and the lights are a device, so nothing is simulated: every frame the app asks
 * to send is recorded with its address, in order, and the status reports that the host side hands
 * in (as lights would report them) are delivered to the application as EVENT_ONLINE_STATUS
 * notifications.
 */
package com.telink.bluetooth.light;

import com.telink.bluetooth.TelinkApplication;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.parsedata.LeAutoConnectParameters;
import com.telink.bluetooth.parsedata.LeRefreshNotifyParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MeshRadio {
    public static final int MODE_IDLE = 1;
    public static final int MODE_AUTO_CONNECT = 8;

    private static final MeshRadio instance = new MeshRadio();

    /** One frame the app sent: the mesh address and the bytes. */
    public static class Frame {
        public final int meshAddress;
        public final byte[] bytes;

        Frame(int meshAddress, byte[] bytes) {
            this.meshAddress = meshAddress;
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(String.format("0x%04X:", meshAddress));
            for (byte b : bytes) {
                text.append(String.format(" %02X", b & 0xFF));
            }
            return text.toString();
        }
    }

    private final List<Frame> sentFrames = Collections.synchronizedList(new ArrayList<Frame>());
    private TelinkApplication application;
    private int mode = MODE_IDLE;

    public static MeshRadio getInstance() {
        return instance;
    }

    /** Where the reports go from now on. */
    public synchronized void attach(TelinkApplication application) {
        this.application = application;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized void autoConnect(LeAutoConnectParameters parameters) {
        mode = MODE_AUTO_CONNECT;
    }

    /** The lights are a device: the host hands their reports in through report(). */
    public void autoRefreshNotify(LeRefreshNotifyParameters parameters) {
    }

    public synchronized void idleMode(boolean disconnect) {
        mode = MODE_IDLE;
    }

    public void sendCommand(int meshAddress, byte[] params) {
        sentFrames.add(new Frame(meshAddress, Arrays.copyOf(params, params.length)));
    }

    public List<Frame> getSentFrames() {
        synchronized (sentFrames) {
            return new ArrayList<>(sentFrames);
        }
    }

    public void clearSentFrames() {
        sentFrames.clear();
    }

    /** The host's part: one light's status report, delivered as an online-status notification. */
    public void report(int meshAddress, int brightness, int reserve, ConnectionStatus status) {
        TelinkApplication target;
        synchronized (this) {
            target = application;
        }
        if (target == null) {
            return;
        }
        OnlineStatusNotificationParser.DeviceNotificationInfo info = new OnlineStatusNotificationParser.DeviceNotificationInfo();
        info.meshAddress = meshAddress;
        info.brightness = brightness;
        info.reserve = reserve;
        info.connectionStatus = status;
        target.dispatchEvent(new NotificationEvent(this, NotificationEvent.ONLINE_STATUS, Collections.singletonList(info)));
    }
}
