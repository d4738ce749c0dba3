/*
 * Edits its own copy of a menu list and hands out new copies. Neither the caller's list nor an
 * earlier built list changes when the builder is reused.
 */
package com.netease.yunxin.kit.meeting.sdk.menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Builds a menu list; toolbarMenuBuilder starts from the default toolbar. */
public class NEMenuItemListBuilder {
    private final List<NEMeetingMenuItem> items;

    public NEMenuItemListBuilder(List<NEMeetingMenuItem> items) {
        // A null argument throws here.
        this.items = new ArrayList<>(items);
    }

    /**
     * Starts from mic, camera, screen share, participants and gallery, in that order.
     */
    public static NEMenuItemListBuilder toolbarMenuBuilder() {
        List<NEMeetingMenuItem> list = new ArrayList<>();
        list.add(NEMenuItems.micMenu());
        list.add(NEMenuItems.cameraMenu());
        list.add(NEMenuItems.screenShareMenu());
        list.add(NEMenuItems.participantsMenu());
        list.add(NEMenuItems.galleryMenu());
        return new NEMenuItemListBuilder(list);
    }

    /**
     * Removes every item with the id, not only the first. An unknown id leaves the list unchanged.
     */
    public NEMenuItemListBuilder removeMenuById(int itemId) {
        Iterator<NEMeetingMenuItem> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getItemId() == itemId) {
                it.remove();
            }
        }
        return this;
    }

    /**
     * Returns a new list on each call. The items inside are shared, not copied.
     */
    public List<NEMeetingMenuItem> build() {
        return new ArrayList<>(items);
    }
}
