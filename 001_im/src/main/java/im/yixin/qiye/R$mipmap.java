/*
 * Holds int identifiers for two mipmap image resources, each a fixed literal constant.
 */
package im.yixin.qiye;

public final class R$mipmap {
    public static final int qrcode_default_grid_scan_line = 2131623939;
    public static final int qrcode_default_scan_line = 2131623940;

    private R$mipmap() {
    }
}
