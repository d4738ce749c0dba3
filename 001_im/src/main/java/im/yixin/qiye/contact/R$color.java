/*
 * Holds the color resource identifier constant used by this contact package.
 */
package im.yixin.qiye.contact;

public final class R$color {
    public static final int main_green = 2131099951;

    private R$color() {
    }
}
