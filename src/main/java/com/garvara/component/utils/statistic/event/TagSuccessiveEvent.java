/*
 * Base for events that carry a tag string fixed at construction and take in another tagged event
 * through onCollect.
 */
package com.garvara.component.utils.statistic.event;

import com.garvara.component.utils.statistic.Event;

/**
 * 断续，连续行为时的业务, 带有事件标识
 */
public abstract class TagSuccessiveEvent implements Event {

    private final String tag;

    public TagSuccessiveEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public abstract void onCollect(TagSuccessiveEvent source);
}
