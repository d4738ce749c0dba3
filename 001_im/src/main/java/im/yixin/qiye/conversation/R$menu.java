/*
 * Holds the single int identifier for the SIP meeting menu.
 */
package im.yixin.qiye.conversation;

public final class R$menu {
	private R$menu() {}

	public static final int sip_meeting_menu = 2131558418;
}
