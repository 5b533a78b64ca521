/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: a notification
 * from the mesh whose parse() gives the list of online-status entries it carries.
 */
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.util.Event;

import java.util.ArrayList;
import java.util.List;

public class NotificationEvent extends Event<String> {
    public static final String ONLINE_STATUS = "com.telink.bluetooth.light.EVENT_ONLINE_STATUS";

    private final List<OnlineStatusNotificationParser.DeviceNotificationInfo> infoList;

    public NotificationEvent(Object sender, String type, List<OnlineStatusNotificationParser.DeviceNotificationInfo> infoList) {
        super(sender, type);
        this.infoList = new ArrayList<>(infoList);
    }

    public Object parse() {
        return infoList;
    }
}
