/*
 * Holds int identifiers for two drawable resources as fixed constants.
 */
package im.yixin.qiye.callingshow;

public final class R$drawable {
    public static final int calling_show_close = 2131231079;
    public static final int calling_show_view_bg = 2131231080;

    private R$drawable() {
    }
}
