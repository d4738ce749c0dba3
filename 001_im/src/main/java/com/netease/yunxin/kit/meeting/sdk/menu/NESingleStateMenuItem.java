/*
 * A menu item with one text and icon, held in an NEMenuItemInfo. The built-in items from
 * NEMenuItems pass null for it.
 */
package com.netease.yunxin.kit.meeting.sdk.menu;

/** A menu item with one look. */
public class NESingleStateMenuItem extends NEMeetingMenuItem {
    private final NEMenuItemInfo singleStateItem;

    public NESingleStateMenuItem(int itemId, NEMenuVisibility visibility, NEMenuItemInfo singleStateItem) {
        super(itemId, visibility);
        this.singleStateItem = singleStateItem;
    }

    public NEMenuItemInfo getSingleStateItem() {
        return singleStateItem;
    }
}
