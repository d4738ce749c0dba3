/*
 * Reports user-action events to the server by calling FNHttpClient.userCollect with a numeric type
 * code, with one shortcut method per code.
 */
package im.yixin.qiye.common.util;

import im.yixin.b.qiye.network.http.FNHttpClient;

/**
 * 用户行为采集器
 */

public class UserCollectUtils {
    /**
     * The codes are public and not final, so reassigning one changes what its collect method sends
     * from then on.
     */
    public static int TYPE_2 = 2;

    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    public static int TYPE_9 = 9;
    public static int TYPE_10 = 10;
    public static int TYPE_12 = 12;

    public static int TYPE_100 = 100;

    public static void collectType2() {
        FNHttpClient.userCollect(TYPE_2);
    }

    public static void collectType10() {
        FNHttpClient.userCollect(TYPE_10);
    }

    public static void collectType100() {
        FNHttpClient.userCollect(TYPE_100);
    }

    public static void collectType7() {
        FNHttpClient.userCollect(TYPE_7);
    }

    public static void collectType6() {
        FNHttpClient.userCollect(TYPE_6);
    }

    public static void collectType9() {
        FNHttpClient.userCollect(TYPE_9);
    }
}
