/*
 * Holds int identifiers for the colors used by dial and SIP text. The private constructor leaves
 * the static fields as the only way to use the class.
 */
package im.yixin.qiye.conversation;

public final class R$color {
	private R$color() {}

	public static final int dial_calling_text_disable = 2131099884;
	public static final int dial_calling_text_enable = 2131099885;
	public static final int sip_dial_calling_button_text_color = 2131100108;
	public static final int sip_dial_calling_button_text_color_half_aplha = 2131100109;
	public static final int sip_info_text_color = 2131100111;
	public static final int sip_meeting_text_color = 2131100112;
	public static final int sip_search_hit_text = 2131100113;
}
