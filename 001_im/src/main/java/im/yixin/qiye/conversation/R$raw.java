/*
 * Holds int identifiers for the DTMF tone, ring and offline_tip raw resources.
 */
package im.yixin.qiye.conversation;

public final class R$raw {
	private R$raw() {}

	/**
	 * dtmf_0 to dtmf_9 are consecutive, so each digit's value equals 2131820552 plus the digit;
	 * for example, dtmf_7 = 2131820552 + 7 = 2131820559. dtmf_dot and dtmf_sharp follow at
	 * 2131820562 and 2131820563.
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
	public static final int offline_tip = 2131820566;
	public static final int ring_back = 2131820567;
}
