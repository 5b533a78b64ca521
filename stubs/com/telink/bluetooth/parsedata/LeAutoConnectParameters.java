/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: the mesh to
 * join and whether status notifications are switched on once connected.
 */
package com.telink.bluetooth.parsedata;

public class LeAutoConnectParameters {
    private String meshName;
    private String password;
    private boolean enableNotification;

    public LeAutoConnectParameters setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public LeAutoConnectParameters setPassword(String password) {
        this.password = password;
        return this;
    }

    public LeAutoConnectParameters autoEnableNotification(boolean enable) {
        this.enableNotification = enable;
        return this;
    }
}
