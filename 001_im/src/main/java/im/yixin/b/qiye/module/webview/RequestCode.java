package im.yixin.b.qiye.module.webview;

/**
 * The type Request code.
 */
public class RequestCode {
    /**
     * The Take photo.
     */
    public static final int TAKE_PHOTO =1;

    /**
     * The Open album.
     */
    public static final int OPEN_ALBUM = 2;

    /**
     * The Init.
     */
    public static final int INIT = 3;

    /**
     * The Open webview.
     */
    public static final int OPEN_WEBVIEW = 4;
    /**
     * The Important notice selector.
     */
    public static final int IMPORTANT_NOTICE_SELECTOR = 5;
    /**
     * The Share to contact.
     */
    public static final int SHARE_TO_CONTACT = 6;
    /**
     * The Upgrade.
     */
    public static final int UPGRADE = 7;
    /**
     * The Access storage.
     */
    public static final int ACCESS_STORAGE = 8;
    /**
     * The Select contact.
     */
    public static final int SELECT_CONTACT = 9;
    /**
     * The Transfer.
     */
    public static final int TRANSFER = 10;
    /**
     * The Send email to chat.
     */
    public static final int SEND_EMAIL_TO_CHAT = 11;
    /**
     * The Email login.
     */
    public static final int EMAIL_LOGIN = 12;
    /**
     * The Select depart.
     */
    public static final int SELECT_DEPART = 13;
    /**
     * The Take photo preview.
     */
    public static final int TAKE_PHOTO_PREVIEW = 14;
    /**
     * The Get storage file.
     */
    public static final int GET_STORAGE_FILE = 15;
    /**
     * The Create folder.
     */
    public static final int CREATE_FOLDER = 16;
    /**
     * The Scan qrcode.
     */
    public static final int SCAN_QRCODE = 17;
    /**
     * The Get wifi info.
     */
    public static final int GET_WIFI_INFO = 18;
    /**
     * The Save gesture.
     */
    public static final int SAVE_GESTURE = 19;
    /**
     * The Save finger print.
     */
    public static final int SAVE_FINGER_PRINT = 20;
    /**
     * The Open unlock.
     */
    public static final int OPEN_UNLOCK = 21;
    /**
     * The Open unlock forvalidate open setfingerprint.
     */
    public static final int OPEN_UNLOCK_FORVALIDATE_OPEN_SETFINGERPRINT = 22;
    /**
     * The Open unlock forvalidate close setfingerprint.
     */
    public static final int OPEN_UNLOCK_FORVALIDATE_CLOSE_SETFINGERPRINT = 23;
    /**
     * The Open unlock forvalidate open gesture.
     */
    public static final int OPEN_UNLOCK_FORVALIDATE_OPEN_GESTURE = 24;
    /**
     * The Open unlock forvalidate close gesture.
     */
    public static final int OPEN_UNLOCK_FORVALIDATE_CLOSE_GESTURE = 25;
    /**
     * The Open unlock forvalidate change pwd gesture.
     */
    public static final int OPEN_UNLOCK_FORVALIDATE_CHANGE_PWD_GESTURE = 26;
    /**
     * The On webview close.
     */
    public static final int ON_WEBVIEW_CLOSE = 32;
}
