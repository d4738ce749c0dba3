/*
 * Carries the tapped item's id, which matches NEMeetingMenuItem.getItemId. It cannot change, and
 * toString is for logs.
 */
package com.netease.yunxin.kit.meeting.sdk.menu;

/** Which menu item was tapped. */
public class NEMenuClickInfo {
    private final int itemId;

    public NEMenuClickInfo(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        return "NEMenuClickInfo{itemId=" + itemId + '}';
    }
}
