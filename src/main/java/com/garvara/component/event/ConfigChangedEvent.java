/*
 * An immutable event: a numeric code plus an optional payload. Listeners test the code with
 * isEvent, and the message stays null when the one-argument constructor is used.
 */
package com.garvara.component.event;

/**
 * Posted on the bus when the config changes: 1 server switched (message: the server index),
 * 2 options updated, 4 update info.
 */
public class ConfigChangedEvent {
    private final int event;
    private final Object message;

    public ConfigChangedEvent(int event) {
        this(event, null);
    }

    public ConfigChangedEvent(int event, Object message) {
        this.event = event;
        this.message = message;
    }

    public boolean isEvent(int event) {
        return this.event == event;
    }

    public Object getMessage() {
        return message;
    }
}
