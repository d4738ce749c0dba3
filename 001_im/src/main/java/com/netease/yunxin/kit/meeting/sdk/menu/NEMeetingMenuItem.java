/*
 * Base of all menu items, holding a fixed id and a visibility that can change. Subclasses add how
 * the item looks.
 */
package com.netease.yunxin.kit.meeting.sdk.menu;

/** An item of the meeting screen's toolbar or "more" menu. */
public abstract class NEMeetingMenuItem {
    /**
     * removeMenuById and NEMenuClickInfo both match items by this id.
     */
    private final int itemId;
    private NEMenuVisibility visibility;

    protected NEMeetingMenuItem(int itemId, NEMenuVisibility visibility) {
        this.itemId = itemId;
        this.visibility = visibility;
    }

    public int getItemId() {
        return itemId;
    }

    public NEMenuVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(NEMenuVisibility visibility) {
        this.visibility = visibility;
    }
}
