/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: the state a
 * light reports in an online-status entry.
 */
package com.telink.bluetooth.light;

public enum ConnectionStatus {
    OFF,
    ON,
    OFFLINE
}
