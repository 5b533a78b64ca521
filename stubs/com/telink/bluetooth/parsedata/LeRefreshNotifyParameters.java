/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: how often and
 * how far apart the lights are asked to report their status.
 */
package com.telink.bluetooth.parsedata;

public class LeRefreshNotifyParameters {
    private int refreshRepeatCount;
    private int refreshInterval;

    public LeRefreshNotifyParameters setRefreshRepeatCount(int count) {
        this.refreshRepeatCount = count;
        return this;
    }

    public LeRefreshNotifyParameters setRefreshInterval(int intervalMillis) {
        this.refreshInterval = intervalMillis;
        return this;
    }
}
