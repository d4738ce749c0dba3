package com.netease.yunxin.kit.meeting.sdk.menu;

/** Who sees a menu item. */
public enum NEMenuVisibility {
    VISIBLE_ALWAYS, VISIBLE_EXCLUDE_HOST, VISIBLE_TO_HOST_ONLY
}
