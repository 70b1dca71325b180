/*
 * Event object carrying one int, type, set by the constructor and never changed after it.
 */
package com.garvara.component.event;

public class RedPointChangedEvent {
    private int type;

    public RedPointChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
