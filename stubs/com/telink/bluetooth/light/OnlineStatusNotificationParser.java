/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: holds the type
 * of one entry of an online-status report.
 */
package com.telink.bluetooth.light;

public class OnlineStatusNotificationParser {

    /** One light's entry in an online-status report. */
    public static class DeviceNotificationInfo {
        public int meshAddress;
        public int brightness;
        public int reserve;
        public ConnectionStatus connectionStatus;
    }
}
