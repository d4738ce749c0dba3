/*
 * Holds int IDs for animation resources; callers pass them to Android resource lookups, not used
 * as animations themselves.
 */
package im.yixin.qiye;

public final class R$anim {
    public static final int sip_slide_left_in = 0x7f01003c;
    public static final int sip_slide_left_out = 0x7f01003d;
    public static final int sip_slide_right_in = 0x7f01003e;
    public static final int sip_slide_right_out = 0x7f01003f;
    public static final int slide_down_up_to_top = 0x7f010040;

    private R$anim() {}
}
