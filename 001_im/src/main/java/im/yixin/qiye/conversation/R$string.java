/*
 * Holds int identifiers for the text of the SIP call, phone meeting, AI summary, permission and
 * dialog screens. Unlike the other identifier classes, the fields here are not listed in strict
 * value order. cancel (2131887117) comes before can_not_use_camera (2131887114), and
 * sip_raise_hand (2131888781) comes before sip_permission_hint (2131888779), so value order must
 * not be inferred from position in the list.
 */
package im.yixin.qiye.conversation;

public final class R$string {
	private R$string() {}

	public static final int action_unable = 2131886119;
	public static final int ai_summary_content_empty = 2131886222;
	public static final int ai_summary_records_empty = 2131886223;
	public static final int audio_tip = 2131886288;
	public static final int camera_tip = 2131887111;
	public static final int cancel = 2131887117;
	public static final int can_not_use_camera = 2131887114;
	public static final int can_not_use_contact = 2131887115;
	public static final int can_not_use_sd = 2131887116;
	public static final int clear_empty = 2131887169;
	public static final int contact_tip = 2131887271;
	public static final int empty = 2131887503;
	public static final int iknow = 2131887707;
	public static final int is_ringing = 2131887815;
	public static final int login_txt_fpw_action_title = 2131887937;
	public static final int net_broken = 2131888117;
	public static final int not_grant_float_window_permission = 2131888199;
	public static final int ok = 2131888237;
	/**
	 * The open_*_permission strings cover album, audio, call, camera with audio, camera and
	 * location, spanning 2131888255 to 2131888265 with gaps. audio_tip, camera_tip, contact_tip
	 * and sd_tip are separate strings elsewhere in the list.
	 */
	public static final int open_ablum_permission = 2131888255;
	public static final int open_audio_permission = 2131888257;
	public static final int open_call_permission = 2131888259;
	public static final int open_camera_audio_permission = 2131888260;
	public static final int open_camera_permission = 2131888261;
	public static final int open_location_permission = 2131888265;
	public static final int permission_dialog_title = 2131888307;
	/**
	 * The phone_meeting_ strings run without a gap from 2131888339 to 2131888347, ending with the
	 * three state labels for appointment, history and ongoing.
	 */
	public static final int phone_meeting_appointment = 2131888339;
	public static final int phone_meeting_date_format = 2131888340;
	public static final int phone_meeting_detail = 2131888341;
	public static final int phone_meeting_empty_tips = 2131888342;
	public static final int phone_meeting_last_item_tips = 2131888343;
	public static final int phone_meeting_sponsor = 2131888344;
	public static final int phone_meeting_state_appointment = 2131888345;
	public static final int phone_meeting_state_history = 2131888346;
	public static final int phone_meeting_state_ongoing = 2131888347;
	public static final int ring = 2131888515;
	public static final int sd_tip = 2131888540;
	public static final int sip_blacklist_reject = 2131888697;
	public static final int sip_call = 2131888698;
	public static final int sip_call_busy = 2131888699;
	public static final int sip_call_slience = 2131888700;
	public static final int sip_call_speaker = 2131888701;
	/**
	 * Four contact type labels, company, friend, personal and phonebook, take 2131888704 to
	 * 2131888707.
	 */
	public static final int sip_contact_type_company = 2131888704;
	public static final int sip_contact_type_friend = 2131888705;
	public static final int sip_contact_type_personal = 2131888706;
	public static final int sip_contact_type_phonebook = 2131888707;
	public static final int sip_conversation_empty_tips = 2131888709;
	public static final int sip_end = 2131888711;
	public static final int sip_forbidden_content = 2131888714;
	public static final int sip_forbidden_title = 2131888715;
	public static final int sip_halt_content = 2131888716;
	public static final int sip_halt_content2 = 2131888717;
	public static final int sip_halt_title = 2131888718;
	public static final int sip_hangup_call_accept = 2131888719;
	public static final int sip_hold_call_accept = 2131888720;
	public static final int sip_hold_text = 2131888721;
	public static final int sip_iscalling_refused = 2131888722;
	/**
	 * sip_make_call_error and its two numbered variants are three distinct strings, 2131888723 to
	 * 2131888725. The suffix is part of the field name only, and no field maps a number to its
	 * string.
	 */
	public static final int sip_make_call_error = 2131888723;
	public static final int sip_make_call_error_2084 = 2131888724;
	public static final int sip_make_call_error_2085 = 2131888725;
	/**
	 * The sip_meeting_ block holds most of the meeting text, from agree and AI summary through
	 * invite, mute-all, remove-member and admin-transfer messages to the video main-view label,
	 * spanning 2131888727 to 2131888774.
	 */
	public static final int sip_meeting_agree = 2131888727;
	public static final int sip_meeting_ai_summary = 2131888728;
	public static final int sip_meeting_appointment_subject_null = 2131888729;
	public static final int sip_meeting_book_success_msg = 2131888731;
	public static final int sip_meeting_book_success_title = 2131888732;
	public static final int sip_meeting_call_error = 2131888735;
	public static final int sip_meeting_call_fail = 2131888736;
	public static final int sip_meeting_call_hangup = 2131888737;
	public static final int sip_meeting_calling = 2131888738;
	/**
	 * Mute-all has four related strings: sip_meeting_mute_all with its _cancel and _done forms,
	 * plus sip_meeting_cancel_mute_all_done. The last one sits at 2131888739, apart from the
	 * others at 2131888751 to 2131888753.
	 */
	public static final int sip_meeting_cancel_mute_all_done = 2131888739;
	public static final int sip_meeting_cancel_slience = 2131888740;
	public static final int sip_meeting_enter = 2131888742;
	/**
	 * Inviting a member uses a base string and a _msg string for both confirm and refuse, at
	 * 2131888745 to 2131888748, next to sip_meeting_invite at 2131888744.
	 */
	public static final int sip_meeting_invite = 2131888744;
	public static final int sip_meeting_invite_member_confirm = 2131888745;
	public static final int sip_meeting_invite_member_confirm_msg = 2131888746;
	public static final int sip_meeting_invite_member_refuse = 2131888747;
	public static final int sip_meeting_invite_member_refuse_msg = 2131888748;
	public static final int sip_meeting_more_actions = 2131888749;
	public static final int sip_meeting_mute_all = 2131888751;
	public static final int sip_meeting_mute_all_cancel = 2131888752;
	public static final int sip_meeting_mute_all_done = 2131888753;
	public static final int sip_meeting_online_show = 2131888754;
	public static final int sip_meeting_recall = 2131888756;
	public static final int sip_meeting_refused = 2131888757;
	public static final int sip_meeting_remove_dialog_tips = 2131888759;
	public static final int sip_meeting_remove_member = 2131888760;
	public static final int sip_meeting_remove_member_kickout = 2131888762;
	public static final int sip_meeting_remove_member_no_data = 2131888763;
	public static final int sip_meeting_remove_member_success = 2131888764;
	public static final int sip_meeting_restart = 2131888766;
	public static final int sip_meeting_slience = 2131888767;
	public static final int sip_meeting_title = 2131888768;
	public static final int sip_meeting_tranfer_admin = 2131888769;
	public static final int sip_meeting_transfer_admin_msg = 2131888770;
	/**
	 * sip_meeting_type_normal and sip_meeting_type_volte (2131888771, 2131888772) differ from
	 * sip_type_normal and sip_type_volte (2131888790, 2131888791), and each pair is a separate set
	 * of identifiers.
	 */
	public static final int sip_meeting_type_normal = 2131888771;
	public static final int sip_meeting_type_volte = 2131888772;
	public static final int sip_meeting_video_set_main_view = 2131888774;
	public static final int sip_no_established = 2131888775;
	public static final int sip_no_logned = 2131888776;
	public static final int sip_no_response = 2131888777;
	public static final int sip_raise_hand = 2131888781;
	public static final int sip_permission_hint = 2131888779;
	public static final int sip_records = 2131888784;
	public static final int sip_revert_text = 2131888785;
	public static final int sip_select_call_type = 2131888786;
	public static final int sip_status_confirmed = 2131888787;
	public static final int sip_status_hold = 2131888788;
	public static final int sip_swap = 2131888789;
	public static final int sip_type_normal = 2131888790;
	public static final int sip_type_volte = 2131888791;
	/**
	 * The VoLTE-not-supported message comes in caller and nocaller forms, 2131888792 and
	 * 2131888793, as two separate identifiers.
	 */
	public static final int sip_volte_not_supported_caller = 2131888792;
	public static final int sip_volte_not_supported_nocaller = 2131888793;
	public static final int sip_wait_accept = 2131888794;
	public static final int sms_send = 2131888798;
	public static final int test_summary = 2131889073;
	/**
	 * The video and video meeting hang-up strings, 2131889189 and 2131889192, are separate from
	 * sip_hangup_call_accept at 2131888719 and sip_hold_call_accept at 2131888720.
	 */
	public static final int video_hangup_call_accept = 2131889189;
	public static final int video_meeting_hangup_call_accept = 2131889192;
}
