package com.netease.yunxin.kit.meeting.sdk.menu;

/** Text and icon of a menu item. */
public class NEMenuItemInfo {
    public final String text;
    public final int icon;

    public NEMenuItemInfo(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
