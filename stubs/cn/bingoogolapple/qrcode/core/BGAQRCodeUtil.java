// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not served by any registry): the
// library's util class.
package cn.bingoogolapple.qrcode.core;

public class BGAQRCodeUtil {
    static boolean debug;

    /** Turns the library's debug logging on or off. */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
