package com.garvara.component.utils.statistic.event;

import com.garvara.component.utils.statistic.Event;

/**
 * 相对独立，单次事件。
 */
public interface SingleEvent extends Event {
}
