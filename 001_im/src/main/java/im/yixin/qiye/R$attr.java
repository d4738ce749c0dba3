/*
 * Holds int IDs for attribute resources; as static final literals they are copied into each
 * calling class when it compiles.
 */
package im.yixin.qiye;

public final class R$attr {
    public static final int circleColor = 0x7f0400b1;
    public static final int circleColorPressed = 0x7f0400b2;
    public static final int cv_textColor = 0x7f04011b;
    public static final int cv_textSize = 0x7f04011c;
    public static final int text = 0x7f040490;

    private R$attr() {}
}
