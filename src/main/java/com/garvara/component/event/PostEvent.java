/*
 * Event object carrying one int, from, set by the constructor and never changed after it.
 */
package com.garvara.component.event;

public class PostEvent {
    private int from;

    public PostEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
