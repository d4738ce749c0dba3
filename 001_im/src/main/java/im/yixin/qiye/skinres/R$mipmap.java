/*
 * Holds one mipmap id constant in a class that cannot be instantiated.
 */
package im.yixin.qiye.skinres;

public final class R$mipmap {
    public static final int im_ic_launcher = 2131623938;

    private R$mipmap() {
    }
}
