/*
 * Maps each drawable name to a fixed int id through public static final fields on a
 * non-instantiable class; nothing here holds state or calls another member. Values rise with the
 * alphabetical order of the names, from about_logo at 2131230812 to work_panel_common_empty_bg at
 * 2131232376, and no two fields share a value. That range lies above every dimen id and below
 * every value in the R$id class, so an int from this class cannot collide with those.
 */
package im.yixin.qiye.skinres;

/**
 * Each field is a compile-time constant, so it can serve as a case label in a switch, and because
 * the values are distinct such a switch gets no duplicate labels. The value is also inlined into
 * callers, which must be recompiled to see a change.
 */
public final class R$drawable {
    public static final int about_logo = 2131230812;
    /**
     * Adjacent values come from name order, not from any pairing: action_call_normall is
     * 2131230815 and action_call_pressed is 2131230816 only because no name sorts between them.
     */
    public static final int action_call_normall = 2131230815;
    public static final int action_call_pressed = 2131230816;
    public static final int action_favor = 2131230817;
    public static final int action_favor_press = 2131230818;
    public static final int action_input_location = 2131230824;
    public static final int actionbar_bg = 2131230826;
    public static final int actionbar_search_view_bg = 2131230828;
    public static final int add_email = 2131230834;
    public static final int arrow = 2131230857;
    public static final int arrow_left_black = 2131230868;
    public static final int arrow_white = 2131230877;
    public static final int audio_icon = 2131230891;
    public static final int audio_icon_pressed = 2131230892;
    public static final int avchat_receive_bg_normal = 2131230917;
    public static final int avchat_receive_bg_pressed = 2131230918;
    /**
     * Gaps between values are common, for example avchat_receive_bg_pressed at 2131230918 followed
     * by bg_click at 2131230955. A range check between two known ids would therefore also accept
     * numbers that no field in this class holds.
     */
    public static final int bg_click = 2131230955;
    public static final int btn_next_text = 2131231046;
    public static final int btn_radio_choose_box = 2131231047;
    /**
     * The four byx_ fields run unbroken from 2131231056 to 2131231059, but the value before them,
     * btn_radio_choose_box at 2131231047, leaves a gap.
     */
    public static final int byx_comm_list_item_selector = 2131231056;
    public static final int byx_comm_list_item_selector_press = 2131231057;
    public static final int byx_tag_icon_bg = 2131231058;
    public static final int byx_teamsns_feed_bg_selector = 2131231059;
    public static final int choose_box = 2131231087;
    public static final int choose_box_void = 2131231088;
    public static final int common_button_bg = 2131231102;
    public static final int common_button_bg_round_4 = 2131231103;
    public static final int common_button_stroke_bg = 2131231104;
    public static final int desktop_online = 2131231143;
    public static final int dialog_btn_selector = 2131231156;
    /**
     * eamil_attach is ordered by its name as written, between dialog_btn_selector and
     * email_bind_tip, at 2131231174.
     */
    public static final int eamil_attach = 2131231174;
    public static final int email_bind_tip = 2131231185;
    public static final int email_download_tip = 2131231186;
    public static final int error_hint_bg = 2131231194;
    public static final int feedback_input_edittext_bg = 2131231201;
    public static final int feedback_type_btn_bg = 2131231202;
    public static final int file_assist_head = 2131231205;
    public static final int file_transport_right = 2131231272;
    public static final int green_edit_text_bg = 2131231298;
    public static final int horizontal_split_line_shadow = 2131231322;
    public static final int ic_1px = 2131231323;
    public static final int ic_address_book_gray = 2131231333;
    public static final int ic_address_book_permission = 2131231334;
    public static final int ic_camera_gray = 2131231355;
    public static final int ic_cdisk_add_perm = 2131231356;
    /**
     * ic_checked_green and ic_checked_green2 are separate ids, 2131231363 and 2131231364, so using
     * one in place of the other selects a different resource.
     */
    public static final int ic_checked_green = 2131231363;
    public static final int ic_checked_green2 = 2131231364;
    public static final int ic_empty = 2131231388;
    public static final int ic_location_gray = 2131231414;
    public static final int ic_microphone_gray = 2131231421;
    public static final int ic_search_4b4e64 = 2131231453;
    public static final int ic_stat_notify_msg = 2131231479;
    public static final int ic_storage_gray = 2131231481;
    public static final int ic_team_start_meeting = 2131231488;
    public static final int ic_unchecked_grey = 2131231499;
    public static final int ic_unchecked_grey2 = 2131231500;
    public static final int icon_contacts = 2131231533;
    public static final int icon_fabu = 2131231544;
    public static final int icon_fenlei_jia = 2131231547;
    public static final int icon_fenlei_l = 2131231549;
    public static final int icon_gender_selected = 2131231556;
    public static final int icon_gender_unselected = 2131231557;
    public static final int icon_gou = 2131231558;
    public static final int icon_gouxuan_2 = 2131231560;
    public static final int icon_jia = 2131231566;
    public static final int icon_jiantou_shang = 2131231567;
    public static final int icon_location_green = 2131231570;
    public static final int icon_location_selected = 2131231572;
    public static final int icon_luyin_play = 2131231574;
    public static final int icon_luyin_stop = 2131231575;
    public static final int icon_mail = 2131231576;
    public static final int icon_massage = 2131231577;
    public static final int icon_new_group = 2131231593;
    public static final int icon_phone_selected = 2131231596;
    public static final int icon_phone_unselected = 2131231597;
    public static final int icon_tixing_l = 2131231616;
    public static final int icon_up_green = 2131231618;
    public static final int icon_work = 2131231620;
    public static final int icon_yuyin = 2131231624;
    public static final int icon_yuyin_play = 2131231626;
    public static final int icon_yuyin_stop = 2131231627;
    public static final int icon_yuying = 2131231628;
    public static final int image_picker_hdimage_checked = 2131231638;
    public static final int input_action_ablum = 2131231652;
    public static final int input_action_ablum_pressed = 2131231653;
    public static final int input_action_camera = 2131231654;
    public static final int input_action_camera_pressed = 2131231655;
    public static final int input_action_file = 2131231657;
    public static final int input_action_file_pressed = 2131231658;
    public static final int input_action_sms = 2131231659;
    public static final int input_action_sms_pressed = 2131231660;
    /**
     * The holo list fields from item_background_holo_dark to list_selector_disabled_holo_dark keep
     * their name order in value, with gaps such as 2131231671 to 2131231685.
     */
    public static final int item_background_holo_dark = 2131231671;
    public static final int list_focused_holo = 2131231685;
    public static final int list_longpressed_holo = 2131231688;
    public static final int list_pressed_holo_dark = 2131231691;
    public static final int list_selector_background_transition_holo_dark = 2131231692;
    public static final int list_selector_disabled_holo_dark = 2131231693;
    public static final int login_actionbar_bg = 2131231699;
    public static final int login_bottom_bg = 2131231700;
    public static final int main_icon_contact = 2131231709;
    public static final int main_icon_msg = 2131231711;
    public static final int main_icon_sms = 2131231712;
    public static final int main_icon_sms_selected = 2131231713;
    public static final int main_icon_work = 2131231714;
    public static final int main_tab_edit_sms = 2131231715;
    public static final int main_tab_search_icon = 2131231716;
    public static final int main_tab_sms_choose = 2131231717;
    public static final int member_add = 2131231742;
    public static final int message_plus_video_chat_normal = 2131231764;
    public static final int message_plus_video_chat_pressed = 2131231765;
    public static final int namecard_file_assert = 2131231787;
    /**
     * nim_contact_checkbox_checked_green2 at 2131231815 is its own field, apart from
     * ic_checked_green2 at 2131231364; a shared name ending does not mean a shared value.
     */
    public static final int nim_contact_checkbox_checked_green2 = 2131231815;
    public static final int nim_easy_edit_text_dialog_bg = 2131231820;
    public static final int nim_list_item_selector = 2131231835;
    /**
     * This group shows why adding one to an id to reach a pressed state fails.
     * nim_message_right_blue_bg is 2131231865, but 2131231866 belongs to
     * nim_message_right_blue_bg_bossmode_pressed, while nim_message_right_blue_bg_pressed is
     * 2131231867.
     */
    public static final int nim_message_right_blue_bg = 2131231865;
    public static final int nim_message_right_blue_bg_bossmode_pressed = 2131231866;
    public static final int nim_message_right_blue_bg_pressed = 2131231867;
    public static final int nim_message_right_blue_bossmode_bg = 2131231868;
    public static final int nim_picker_image_selected = 2131231878;
    public static final int nim_picker_orignal_checked = 2131231879;
    public static final int nim_scrollbar_handle_holo_dark = 2131231887;
    public static final int np_selection_divider = 2131231918;
    public static final int outting_punch_add = 2131231924;
    public static final int popup_menu_item_selector = 2131231955;
    public static final int progress_small_holo = 2131231965;
    public static final int search_close_gray = 2131232035;
    public static final int selector_dialog_checked = 2131232054;
    public static final int selector_gender = 2131232064;
    /**
     * The three sip_meeting fields are not consecutive: sip_meeting_check_selector at 2131232116
     * and sip_meeting_checked at 2131232117 are adjacent, yet sip_meeting_uncheck is 2131232138.
     */
    public static final int sip_meeting_check_selector = 2131232116;
    public static final int sip_meeting_checked = 2131232117;
    public static final int sip_meeting_uncheck = 2131232138;
    public static final int sns_timeline_actionbar_background = 2131232171;
    public static final int spinner_16_inner_holo = 2131232178;
    public static final int spinner_16_outer_holo = 2131232179;
    public static final int splash_bg = 2131232180;
    public static final int team_avchat_float_icon = 2131232240;
    public static final int team_avchat_voice = 2131232246;
    public static final int team_avchat_window_min = 2131232247;
    public static final int team_logo = 2131232259;
    public static final int tel_book_success = 2131232269;
    /**
     * Unlike the action_call and avchat pairs above, the tel_ pairs end in press, not pressed. Any
     * match by name has to use the spelling as written.
     */
    public static final int tel_copy_normal = 2131232272;
    public static final int tel_copy_press = 2131232273;
    public static final int tel_create_icon = 2131232274;
    public static final int tel_detail_relay = 2131232276;
    public static final int tel_send_contact_normal = 2131232293;
    public static final int tel_send_contact_press = 2131232294;
    public static final int tel_short_msg_normal = 2131232297;
    public static final int tel_short_msg_press = 2131232298;
    public static final int tel_success_box = 2131232299;
    public static final int text_cursor = 2131232308;
    public static final int text_cursor_white = 2131232309;
    public static final int title_closed_normal = 2131232313;
    public static final int title_search_gray = 2131232317;
    public static final int toggle_on = 2131232328;
    public static final int topic_checked = 2131232332;
    public static final int welcome_bg = 2131232363;
    /**
     * work_panel_common_empty_bg holds the highest value in the class, 2131232376, which is still
     * below the first R$id value of 2131296545.
     */
    public static final int work_panel_common_empty_bg = 2131232376;

    /**
     * The private constructor blocks instantiation, so the class only carries the constants.
     */
    private R$drawable() {
    }
}
