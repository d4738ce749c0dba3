/*
 * Holds int identifiers for raw resources as literal constants, the kind of id that
 * Resources.openRawResource accepts. Its lone constructor is private, so the class has no
 * instances and no state.
 */
package im.yixin.qiye;

public final class R$raw {
    public static final int anim_send_failed = 2131820544;
    public static final int anim_send_succeed = 2131820545;
    public static final int anim_sending = 2131820546;
    public static final int audio_end_tip = 2131820547;
    public static final int avchat_no_response = 2131820548;
    public static final int avchat_peer_busy = 2131820549;
    public static final int avchat_peer_reject = 2131820550;
    public static final int avchat_ring = 2131820551;
    /**
     * dtmf_0 through dtmf_9 take consecutive values, 2131820552 up to 2131820561, and dtmf_dot and
     * dtmf_sharp follow at 2131820562 and 2131820563.
     */
    public static final int dtmf_0 = 2131820552;
    public static final int dtmf_1 = 2131820553;
    public static final int dtmf_2 = 2131820554;
    public static final int dtmf_3 = 2131820555;
    public static final int dtmf_4 = 2131820556;
    public static final int dtmf_5 = 2131820557;
    public static final int dtmf_6 = 2131820558;
    public static final int dtmf_7 = 2131820559;
    public static final int dtmf_8 = 2131820560;
    public static final int dtmf_9 = 2131820561;
    public static final int dtmf_dot = 2131820562;
    public static final int dtmf_sharp = 2131820563;
    public static final int incoming_ring = 2131820564;
    public static final int msg = 2131820565;
    public static final int ring_back = 2131820567;
    public static final int urge_tips = 2131820568;

    private R$raw() {
    }
}
