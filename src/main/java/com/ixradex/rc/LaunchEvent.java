package com.ixradex.rc;

/**
 * 打开用户主页时随页面传入的事件（数据池 key "event"）
 */
public interface LaunchEvent {
}
