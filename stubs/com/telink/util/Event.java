/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: an event with a
 * type string and the object that raised it.
 */
package com.telink.util;

public class Event<T> {
    protected final Object sender;
    protected final T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
