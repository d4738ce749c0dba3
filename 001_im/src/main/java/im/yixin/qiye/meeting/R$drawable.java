/*
 * Holds the int identifier of one drawable resource as a fixed constant.
 */
package im.yixin.qiye.meeting;

public final class R$drawable {
    public static final int meeting_home_fun_bg = 2131231738;

    private R$drawable() {
    }
}
