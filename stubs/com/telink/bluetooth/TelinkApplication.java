/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: the
 * application base that keeps the mesh event listeners and hands each dispatched event to the
 * listeners of its type, on the thread that dispatches it.
 */
package com.telink.bluetooth;

import android.app.Application;

import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelinkApplication extends Application {
    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();

    public synchronized void addEventListener(String eventType, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventType, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void dispatchEvent(Event<String> event) {
        List<EventListener<String>> targets;
        synchronized (this) {
            List<EventListener<String>> list = listeners.get(event.getType());
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (EventListener<String> listener : targets) {
            listener.performed(event);
        }
    }
}
