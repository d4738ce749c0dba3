/*
 * Factory for the built-in menu items. Each call returns a new NESingleStateMenuItem with the
 * given id, VISIBLE_ALWAYS and no text or icon of its own, so changing one item's visibility
 * leaves the others unchanged.
 */
package com.netease.yunxin.kit.meeting.sdk.menu;

/** The built-in menu items; their texts and icons belong to the meeting screen. */
public class NEMenuItems {
    /**
     * Items are matched by these ids. The values are not consecutive, for example 3 is followed by
     * 5 and then 20.
     */
    public static final int MIC_MENU_ID = 0;
    public static final int CAMERA_MENU_ID = 1;
    public static final int SCREEN_SHARE_MENU_ID = 2;
    public static final int PARTICIPANTS_MENU_ID = 3;
    public static final int GALLERY_MENU_ID = 5;
    public static final int INVITE_MENU_ID = 20;
    public static final int CHAT_MENU_ID = 21;
    public static final int WHITEBOARD_MENU_ID = 22;

    /**
     * Passes null item info, so getSingleStateItem on any built-in item returns null.
     */
    private static NEMeetingMenuItem builtin(int id) {
        return new NESingleStateMenuItem(id, NEMenuVisibility.VISIBLE_ALWAYS, null);
    }

    public static NEMeetingMenuItem micMenu() {
        return builtin(MIC_MENU_ID);
    }

    public static NEMeetingMenuItem cameraMenu() {
        return builtin(CAMERA_MENU_ID);
    }

    public static NEMeetingMenuItem screenShareMenu() {
        return builtin(SCREEN_SHARE_MENU_ID);
    }

    public static NEMeetingMenuItem participantsMenu() {
        return builtin(PARTICIPANTS_MENU_ID);
    }

    public static NEMeetingMenuItem galleryMenu() {
        return builtin(GALLERY_MENU_ID);
    }

    /**
     * chatMenu and whiteBoardShareMenu are not in the default list that toolbarMenuBuilder builds.
     */
    public static NEMeetingMenuItem chatMenu() {
        return builtin(CHAT_MENU_ID);
    }

    public static NEMeetingMenuItem whiteBoardShareMenu() {
        return builtin(WHITEBOARD_MENU_ID);
    }
}
