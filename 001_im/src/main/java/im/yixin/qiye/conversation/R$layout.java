/*
 * Holds int identifiers for the layouts of the AI summary, SIP call, dial, meeting and record
 * screens, along with their fragments and list items. Values rise strictly with the alphabetical
 * order of the names, and the class has only a private constructor.
 */
package im.yixin.qiye.conversation;

public final class R$layout {
	private R$layout() {}

	public static final int activity_ai_summary = 2131492916;
	public static final int activity_dialog_select_makecall = 2131492944;
	public static final int activity_sip_appointment_meeting = 2131493026;
	public static final int activity_sip_call = 2131493027;
	public static final int activity_sip_dial = 2131493028;
	public static final int activity_sip_meeting = 2131493029;
	public static final int activity_sip_record_detail = 2131493030;
	public static final int avfloat_window_layout = 2131493086;
	public static final int conversation_home = 2131493156;
	public static final int frag_ai_records_content = 2131493227;
	public static final int frag_ai_summary_content = 2131493228;
	public static final int frag_sip_meeting_member_list = 2131493232;
	public static final int frag_sip_meeting_members = 2131493233;
	public static final int meeting_summary_tabs = 2131493425;
	public static final int sip_dial_contacts_item = 2131493678;
	public static final int view_ai_records_item = 2131493769;
	public static final int view_sip_calling_item = 2131493812;
	/**
	 * Four dial panel layouts sit side by side at 2131493813 to 2131493816: the base panel and its
	 * for_calling, have_letters and no_letters variants, each a separate identifier.
	 */
	public static final int view_sip_dial_panel = 2131493813;
	public static final int view_sip_dial_panel_for_calling = 2131493814;
	public static final int view_sip_dial_panel_have_letters = 2131493815;
	public static final int view_sip_dial_panel_no_letters = 2131493816;
	/**
	 * The view_sip_meeting_ list item, member item, pop window and remove item layouts take
	 * 2131493817 to 2131493820. The phone meeting item, output audio pop, record item and record
	 * pop follow at 2131493821 to 2131493824.
	 */
	public static final int view_sip_meeting_list_item = 2131493817;
	public static final int view_sip_meeting_member_item = 2131493818;
	public static final int view_sip_meeting_pop_win = 2131493819;
	public static final int view_sip_meeting_remove_list_item = 2131493820;
	public static final int view_sip_phone_meeting_item = 2131493821;
	public static final int view_sip_pop_select_ouput_audio = 2131493822;
	public static final int view_sip_record_item = 2131493823;
	public static final int view_sip_record_pop_win = 2131493824;
}
