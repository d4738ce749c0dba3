/*
 * Lists int identifiers for the drawables of the conversation, dial, SIP call and phone meeting
 * screens. Values rise strictly down the list, which follows the alphabetical order of the names.
 * As a result, related images such as normal and pressed variants sit next to each other with
 * neighbouring numbers.
 */
package im.yixin.qiye.conversation;

public final class R$drawable {
	private R$drawable() {}

	public static final int add_contact = 2131230830;
	public static final int add_contact_btn_bg = 2131230831;
	public static final int add_contact_ic = 2131230832;
	public static final int ai_button_bg = 2131230838;
	public static final int ai_summary_round_btn_bg = 2131230839;
	public static final int all_mute_ic = 2131230840;
	public static final int arrow = 2131230857;
	/**
	 * The three audio output icons for bluetooth, earpiece and speaker take the consecutive values
	 * 2131230894, 2131230895 and 2131230896.
	 */
	public static final int audio_output_bluetooth = 2131230894;
	public static final int audio_output_earpiece = 2131230895;
	public static final int audio_output_speaker = 2131230896;
	public static final int default_card_head = 2131231136;
	public static final int dial_back = 2131231144;
	public static final int dial_calling_del = 2131231145;
	public static final int dial_delete = 2131231148;
	public static final int dial_exit = 2131231149;
	public static final int dial_make_call_selector = 2131231150;
	public static final int display_dial = 2131231163;
	public static final int drawable_cross = 2131231170;
	public static final int drawable_dot_circle = 2131231173;
	public static final int ecp_sip_btn_bg = 2131231182;
	public static final int hangup_icon = 2131231319;
	public static final int ic_ai_summary_entry = 2131231336;
	public static final int ic_dial_plate_bg = 2131231380;
	public static final int ic_go_arrow = 2131231397;
	public static final int ic_meeting_summary_empty = 2131231419;
	public static final int ic_my_appointment = 2131231429;
	public static final int ic_raise_hand = 2131231444;
	public static final int ic_swap = 2131231482;
	public static final int ic_volite_meeting = 2131231507;
	public static final int is_admin_ic = 2131231669;
	public static final int item_add_drawable = 2131231670;
	/**
	 * make_call_btn, make_call_btn_normal and make_call_btn_pressed are three distinct
	 * identifiers, 2131231719 to 2131231721. A base name and its state variants must be referenced
	 * separately, since no field here derives one from another.
	 */
	public static final int make_call_btn = 2131231719;
	public static final int make_call_btn_normal = 2131231720;
	public static final int make_call_btn_pressed = 2131231721;
	public static final int mask_circle = 2131231722;
	public static final int meeting_go = 2131231737;
	public static final int meeting_state_bg = 2131231740;
	public static final int meeting_summary_mask = 2131231741;
	public static final int phone_meeting_appointment = 2131231939;
	public static final int phone_meeting_empty_ic = 2131231940;
	public static final int phone_meeting_round_bg = 2131231941;
	public static final int phone_meeting_sponsor = 2131231942;
	public static final int pop_win_bg = 2131231953;
	public static final int round_rect_bg = 2131232012;
	public static final int selector_checkbox = 2131232051;
	public static final int selector_meeting_control_more_actions = 2131232068;
	public static final int show_dial_btn = 2131232099;
	/**
	 * The four sip_audio icons run from 2131232101 to 2131232104, and sip_call_btn_bg follows at
	 * 2131232105 because the names are ordered alphabetically, not by group.
	 */
	public static final int sip_audio_bluetooth = 2131232101;
	public static final int sip_audio_phone = 2131232102;
	public static final int sip_audio_selected = 2131232103;
	public static final int sip_audio_speaker = 2131232104;
	public static final int sip_call_btn_bg = 2131232105;
	public static final int sip_call_ic = 2131232106;
	public static final int sip_call_out = 2131232108;
	public static final int sip_contact_default_avator = 2131232109;
	public static final int sip_detail_btn_bg = 2131232110;
	public static final int sip_dial_search_contact_bg = 2131232112;
	public static final int sip_meeting_admin = 2131232114;
	/**
	 * Normal and pressed images come in pairs here. sip_meeting_more_actions is 2131232120 and its
	 * pressed form is 2131232121; the raise-hand pair is 2131232131 and 2131232132.
	 */
	public static final int sip_meeting_more_actions = 2131232120;
	public static final int sip_meeting_more_actions_pressed = 2131232121;
	public static final int sip_meeting_raise_hand_normal = 2131232131;
	public static final int sip_meeting_raise_hand_pressed = 2131232132;
	public static final int sip_p2p_swap_hold = 2131232139;
	public static final int sip_phone_icon = 2131232140;
	public static final int sip_record_info = 2131232142;
	public static final int sipcall_bg = 2131232144;
	public static final int sipcall_mini = 2131232145;
	/**
	 * Selected and unselected states of the same image are kept as two fields: slience_selected is
	 * 2131232155 and slience_unselected is 2131232156, and speaker_selected and speaker_unselected
	 * follow the same pattern below.
	 */
	public static final int slience_selected = 2131232155;
	public static final int slience_unselected = 2131232156;
	public static final int sms_send_ic = 2131232158;
	/**
	 * speaker_meeting_bluetooth_selected sorts before speaker_selected, so it takes the lower
	 * value 2131232174, and the speaker pair follows at 2131232175 and 2131232176.
	 */
	public static final int speaker_meeting_bluetooth_selected = 2131232174;
	public static final int speaker_selected = 2131232175;
	public static final int speaker_unselected = 2131232176;
	public static final int team_avchat_float_icon = 2131232240;
	public static final int time_today_indicator = 2131232310;
}
