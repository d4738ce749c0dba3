/*
 * Holds the single int identifier of a navigation graph resource as a fixed constant.
 */
package im.yixin.qiye;

public final class R$navigation {
    public static final int nav_fragment = 2131689472;

    private R$navigation() {
    }
}
