package com.netease.yunxin.kit.meeting.sdk.menu;

/** Handed with a menu click; lets the app answer whether the item's state may change. */
public interface NEMenuStateController {
    void didStateTransition(boolean didTransition);
}
