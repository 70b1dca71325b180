/*
 * Event object holding one int, from, which only the constructor sets.
 */
package com.garvara.component.event;

public class SearchEvent {
    private int from;

    public SearchEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
