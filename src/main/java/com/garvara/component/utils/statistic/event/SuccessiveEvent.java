/*
 * Event that can take in another successive event through onCollect.
 */
package com.garvara.component.utils.statistic.event;

import com.garvara.component.utils.statistic.Event;

/**
 * 断续，连续行为时的业务
 */
public interface SuccessiveEvent extends Event {
    void onCollect(SuccessiveEvent source);
}
