package com.garvara.presentation.community;

/**
 * 社区页启动的事件
 */
public class CommunityResumeEvent {
}
