/*
 * Holds the int identifier of one mipmap image resource as a constant.
 */
package im.yixin.qiye.callingshow;

public final class R$mipmap {
    public static final int im_ic_launcher = 2131623938;

    private R$mipmap() {
    }
}
