// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not served by any registry): the
// library's util class under the shrunk name the app calls (BGAQRCodeUtil.setDebug -> p).
package cn.bingoogolapple.qrcode.core;

public class a_2 {
    static boolean debug;

    /** Turns the library's debug logging on or off. */
    public static void p(boolean isDebug) {
        debug = isDebug;
    }
}
