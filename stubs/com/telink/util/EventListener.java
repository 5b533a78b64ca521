/*
 * Stand-in for the Telink mesh SDK, written for this project from its callers only: the receiver of
 * dispatched events.
 */
package com.telink.util;

public interface EventListener<T> {
    void performed(Event<T> event);
}
