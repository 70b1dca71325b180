package com.garvara.component.utils.statistic;

/**
 * 统计事件标记接口
 */
public interface Event {
}
