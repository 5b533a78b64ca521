/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: factory of the
 * parameter objects the mesh calls take.
 */
package com.telink.bluetooth.parsedata;

public class Parameters {
    public static LeAutoConnectParameters createAutoConnectParameters() {
        return new LeAutoConnectParameters();
    }

    public static LeRefreshNotifyParameters createRefreshNotifyParameters() {
        return new LeRefreshNotifyParameters();
    }
}
