/*
 * Holds the int identifier of one drawable resource as a fixed constant.
 */
package im.yixin.qiye.login;

public final class R$drawable {
    public static final int bg_remove_mobile = 2131230996;

    private R$drawable() {
    }
}
