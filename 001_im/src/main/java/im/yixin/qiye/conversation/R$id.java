/*
 * Defines int identifiers for the views of the dial pad, SIP call and meeting screens, meeting
 * summaries, records and contact lists. Every field is a static final int on a class with only a
 * private constructor. Values rise strictly down the list in the alphabetical order of the names,
 * so all of them are distinct. Groups that share a prefix, such as dial_number_btn or sip_meeting,
 * therefore occupy runs of nearby numbers.
 */
package im.yixin.qiye.conversation;

public final class R$id {
	private R$id() {}

	/**
	 * Each of these fields is a constant variable, so reading it from another class inlines the
	 * number at compile time. Editing a value here has no effect on readers that are already
	 * compiled.
	 */
	public static final int action_buttons_panel = 2131296343;
	public static final int action_cancel_meeting = 2131296344;
	public static final int action_update_meeting = 2131296379;
	public static final int actions_panel = 2131296385;
	public static final int add_contact_action_btn = 2131296392;
	public static final int add_personal_contact_btn = 2131296402;
	public static final int attendee_users_title = 2131296465;
	public static final int avatar_img = 2131296486;
	public static final int avatar_img_panel = 2131296487;
	public static final int back_btn = 2131296519;
	public static final int bottom_action_panel = 2131296548;
	public static final int bottom_line = 2131296554;
	public static final int bottom_space = 2131296557;
	public static final int breathe_view = 2131296559;
	public static final int btnSubmit = 2131296584;
	/**
	 * The three call_item text identifiers take the consecutive values 2131296680 to 2131296682.
	 * call_type_normal_opt and call_type_volte_opt follow as a separate pair.
	 */
	public static final int call_item_name_text = 2131296680;
	public static final int call_item_sipnumber_text = 2131296681;
	public static final int call_item_status_text = 2131296682;
	public static final int call_type_normal_opt = 2131296690;
	public static final int call_type_volte_opt = 2131296691;
	public static final int cancel_button = 2131296700;
	public static final int cancel_mute_all_btn = 2131296701;
	public static final int contact_avatar = 2131296808;
	public static final int contact_info_show = 2131296812;
	public static final int contact_list_view = 2131296818;
	public static final int contact_name_text = 2131296821;
	public static final int contact_phone_text = 2131296823;
	/**
	 * contacts_item_head, _name, _phone and _type (2131296831 to 2131296837) are a separate set
	 * from contact_avatar, contact_name_text and contact_phone_text above, and the two sets share
	 * no values.
	 */
	public static final int contacts_item_head = 2131296831;
	public static final int contacts_item_name = 2131296832;
	public static final int contacts_item_phone = 2131296835;
	public static final int contacts_item_type = 2131296837;
	public static final int conversation_list_title = 2131296869;
	public static final int conversation_list_view = 2131296870;
	public static final int conversation_panel = 2131296872;
	public static final int copy_btn = 2131296876;
	public static final int copy_meeting_id_btn = 2131296878;
	public static final int dial_delete_btn = 2131296966;
	public static final int dial_exit_btn = 2131296967;
	/**
	 * Keys 0 to 11 each have a button identifier, but only some have a _text partner. btn4, btn10
	 * and btn11 have none, so any text lookup built from every key must skip those three.
	 */
	public static final int dial_number_btn0 = 2131296968;
	public static final int dial_number_btn0_text = 2131296969;
	public static final int dial_number_btn1 = 2131296970;
	/**
	 * Alphabetical ordering puts btn10 and btn11 between btn1 and btn1_text. btn1 is 2131296970,
	 * btn10 is 2131296971, btn11 is 2131296972 and btn1_text is 2131296973, so the numbers do not
	 * follow the key digits and must not be computed from them.
	 */
	public static final int dial_number_btn10 = 2131296971;
	public static final int dial_number_btn11 = 2131296972;
	public static final int dial_number_btn1_text = 2131296973;
	public static final int dial_number_btn2 = 2131296974;
	public static final int dial_number_btn2_text = 2131296975;
	public static final int dial_number_btn3 = 2131296976;
	public static final int dial_number_btn3_text = 2131296977;
	public static final int dial_number_btn4 = 2131296978;
	public static final int dial_number_btn5 = 2131296979;
	public static final int dial_number_btn5_text = 2131296980;
	public static final int dial_number_btn6 = 2131296981;
	public static final int dial_number_btn6_text = 2131296982;
	public static final int dial_number_btn7 = 2131296983;
	public static final int dial_number_btn7_text = 2131296984;
	public static final int dial_number_btn8 = 2131296985;
	public static final int dial_number_btn8_text = 2131296986;
	public static final int dial_number_btn9 = 2131296987;
	public static final int dial_number_btn9_text = 2131296988;
	/**
	 * dial_number_root_panel, dial_number_text, dial_number_view and dial_root_panel are four
	 * distinct identifiers with similar names. dial_number_root_panel (2131296989) and
	 * dial_root_panel (2131296992) must not be swapped.
	 */
	public static final int dial_number_root_panel = 2131296989;
	public static final int dial_number_text = 2131296990;
	public static final int dial_number_view = 2131296991;
	public static final int dial_root_panel = 2131296992;
	/**
	 * empty_tips_text and empty_tips_view are two separate identifiers, as are et_input and
	 * et_input_content below.
	 */
	public static final int empty_tips_text = 2131297101;
	public static final int empty_tips_view = 2131297102;
	public static final int et_input = 2131297130;
	public static final int et_input_content = 2131297132;
	public static final int float_content_view = 2131297227;
	public static final int forward_custom_btn = 2131297242;
	public static final int forward_meeting_member_btn = 2131297243;
	public static final int frameLayout = 2131297248;
	public static final int frg_container = 2131297251;
	public static final int full_divider = 2131297253;
	public static final int header_tabs = 2131297309;
	public static final int hold_setting = 2131297319;
	/**
	 * ic_my_appointment here is 2131297328, while the drawable constant with the same name is
	 * 2131231429; the class a name is read from decides which number is used.
	 */
	public static final int ic_my_appointment = 2131297328;
	/**
	 * imp_notice_bar and its icon, label and size parts hold 2131297374 to 2131297377, and they
	 * are consecutive because no other name sorts between them.
	 */
	public static final int imp_notice_bar = 2131297374;
	public static final int imp_notice_bar_icon = 2131297375;
	public static final int imp_notice_bar_label = 2131297376;
	public static final int imp_notice_bar_size = 2131297377;
	public static final int info_panel = 2131297390;
	public static final int is_admin_icon = 2131297415;
	public static final int is_video_icon = 2131297417;
	public static final int item_avatar = 2131297427;
	public static final int item_check_box = 2131297430;
	public static final int item_name = 2131297440;
	public static final int iv_arrow = 2131297479;
	public static final int last_item_tips_text = 2131297544;
	/**
	 * line1 to line5 are five consecutive identifiers, 2131297579 to 2131297583.
	 */
	public static final int line1 = 2131297579;
	public static final int line2 = 2131297580;
	public static final int line3 = 2131297581;
	public static final int line4 = 2131297582;
	public static final int line5 = 2131297583;
	public static final int ll_date_left = 2131297616;
	public static final int ll_date_right = 2131297617;
	public static final int ll_reservation_meeting = 2131297632;
	public static final int ll_start_meeting = 2131297637;
	public static final int make_call_btn = 2131297714;
	public static final int make_volte_call_button = 2131297717;
	public static final int markdownScroll = 2131297724;
	/**
	 * The meeting_ block from meeting_ai_summary_panel to meeting_type_value covers header,
	 * record, state, subject, summary, time and type identifiers. meeting_state_panel through
	 * meeting_time_today_indicator run without gaps from 2131297762 to 2131297769.
	 */
	public static final int meeting_ai_summary_panel = 2131297752;
	public static final int meeting_header = 2131297756;
	public static final int meeting_record_text = 2131297760;
	public static final int meeting_records_indicator = 2131297761;
	public static final int meeting_state_panel = 2131297762;
	public static final int meeting_state_text = 2131297763;
	public static final int meeting_subject_text = 2131297764;
	public static final int meeting_summary_indicator = 2131297765;
	public static final int meeting_summary_text = 2131297766;
	public static final int meeting_time_panel = 2131297767;
	public static final int meeting_time_text = 2131297768;
	public static final int meeting_time_today_indicator = 2131297769;
	public static final int meeting_type_divline = 2131297772;
	public static final int meeting_type_panel = 2131297773;
	public static final int meeting_type_title = 2131297774;
	public static final int meeting_type_value = 2131297775;
	public static final int member_list = 2131297777;
	public static final int micro_phone_icon = 2131297845;
	public static final int mini_window_btn = 2131297853;
	public static final int mute_all_btn = 2131297925;
	public static final int name_text = 2131297947;
	/**
	 * output_*_selected (2131298027 to 2131298029) and select_output_* (2131298375 to 2131298377)
	 * name the same three outputs, bluetooth, phone and speaker, but they are separate identifiers
	 * far apart in the list.
	 */
	public static final int output_bluetooth_selected = 2131298027;
	public static final int output_phone_selected = 2131298028;
	public static final int output_speaker_selected = 2131298029;
	public static final int phone_meeting_list = 2131298069;
	public static final int phone_meeting_panel = 2131298070;
	public static final int raised_hand_icon = 2131298165;
	public static final int raised_hand_panel = 2131298166;
	public static final int received_call_panel = 2131298182;
	/**
	 * The record_ identifiers from record_content_text to record_title_text span 2131298191 to
	 * 2131298202. record_list_empty_tips through record_time_text fill 2131298195 to 2131298200
	 * without a gap.
	 */
	public static final int record_content_text = 2131298191;
	public static final int record_head_imageview = 2131298194;
	public static final int record_list_empty_tips = 2131298195;
	public static final int record_list_item = 2131298196;
	public static final int record_list_view = 2131298197;
	public static final int record_name_text = 2131298198;
	public static final int record_sub_time = 2131298199;
	public static final int record_time_text = 2131298200;
	public static final int record_title_text = 2131298202;
	public static final int remove_btn = 2131298219;
	public static final int rl_attendee = 2131298256;
	public static final int rl_date = 2131298263;
	public static final int rl_remind = 2131298282;
	public static final int rl_sms_notify = 2131298287;
	public static final int rootView = 2131298294;
	public static final int search_btn = 2131298348;
	public static final int select_output_bluetooth = 2131298375;
	public static final int select_output_phone = 2131298376;
	public static final int select_output_speaker = 2131298377;
	public static final int show_dial_keboard_btn = 2131298431;
	public static final int sip_call_btn = 2131298438;
	public static final int sip_call_btn_text = 2131298439;
	public static final int sip_call_mini_btn = 2131298440;
	public static final int sip_call_out_icon = 2131298441;
	public static final int sip_call_record_info = 2131298442;
	public static final int sip_call_volte_panel = 2131298443;
	public static final int sip_calling_list = 2131298444;
	public static final int sip_hangup_btn = 2131298445;
	public static final int sip_login_btn = 2131298446;
	/**
	 * The sip_meeting_ identifiers run from 2131298447 to 2131298462 with a single gap after
	 * sip_meeting_bottom, so sip_meeting_id is 2131298449.
	 */
	public static final int sip_meeting_bottom = 2131298447;
	public static final int sip_meeting_id = 2131298449;
	public static final int sip_meeting_member_list = 2131298450;
	public static final int sip_meeting_more_actions = 2131298451;
	public static final int sip_meeting_mute = 2131298452;
	public static final int sip_meeting_mute_all = 2131298453;
	public static final int sip_meeting_online_nums = 2131298454;
	public static final int sip_meeting_quit = 2131298455;
	public static final int sip_meeting_raised_hand_text = 2131298456;
	public static final int sip_meeting_raised_hand_toggle = 2131298457;
	public static final int sip_meeting_remove_member = 2131298458;
	public static final int sip_meeting_status = 2131298459;
	public static final int sip_meeting_title = 2131298460;
	public static final int sip_meeting_title_text = 2131298461;
	public static final int sip_meeting_toggle_speaker = 2131298462;
	/**
	 * sip_p2p_hold_status and sip_p2p_swap_hold, 2131298463 and 2131298464, are distinct from
	 * hold_setting above. The swap identifier shares its name with a drawable constant, but the
	 * two are different numbers in different classes.
	 */
	public static final int sip_p2p_hold_status = 2131298463;
	public static final int sip_p2p_swap_hold = 2131298464;
	public static final int sip_received_btn = 2131298465;
	public static final int sip_record_name = 2131298466;
	public static final int sip_record_name_text = 2131298467;
	public static final int sip_record_number_text = 2131298468;
	public static final int sip_record_time = 2131298469;
	public static final int slience_icon = 2131298475;
	public static final int slience_setting = 2131298476;
	public static final int slience_text = 2131298477;
	public static final int sms_send_btn = 2131298483;
	public static final int space_bottom_line = 2131298497;
	public static final int speaker_icon = 2131298501;
	public static final int speaker_setting = 2131298502;
	public static final int speaker_text = 2131298503;
	public static final int state_icon = 2131298535;
	public static final int status_text = 2131298546;
	public static final int summary_content_text = 2131298574;
	public static final int summary_empty_tips = 2131298575;
	public static final int sw_sms_notify = 2131298578;
	public static final int theme_star = 2131298760;
	public static final int title = 2131298776;
	/**
	 * tool_bar (2131298796) and toolbar (2131298797) are two different identifiers despite the
	 * similar names, so using one where the other is expected yields a different number.
	 */
	public static final int tool_bar = 2131298796;
	public static final int toolbar = 2131298797;
	/**
	 * In the tv_ group, end sorts before start. tv_date_end is 2131298872 and tv_date_start is
	 * 2131298873; likewise, tv_time_end is 2131299019 and tv_time_start is 2131299020.
	 */
	public static final int tv_attendee = 2131298853;
	public static final int tv_copy = 2131298868;
	public static final int tv_date_end = 2131298872;
	public static final int tv_date_start = 2131298873;
	public static final int tv_meeting_id = 2131298919;
	public static final int tv_remind = 2131298978;
	public static final int tv_time_end = 2131299019;
	public static final int tv_time_start = 2131299020;
	public static final int view_pager = 2131299122;
	public static final int volte_textview_support = 2131299141;
	public static final int volte_video_meeting_iccon = 2131299142;
}
