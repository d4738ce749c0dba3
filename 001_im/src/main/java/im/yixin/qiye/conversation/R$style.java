/*
 * Holds int identifiers for the alert dialog, bottom dialog, bottom dialog animation and date
 * picker styles, and for the SIP meeting check box style.
 */
package im.yixin.qiye.conversation;

public final class R$style {
	private R$style() {}

	public static final int AlertDialogTheme = 2131951621;
	public static final int BottomDialogAnimation = 2131951857;
	public static final int BottomDialogTheme = 2131951858;
	public static final int DatePickerTheme = 2131951867;
	public static final int sip_meeting_check_box = 2131952489;
}
