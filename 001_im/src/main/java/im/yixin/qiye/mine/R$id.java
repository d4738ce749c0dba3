/*
 * Gives each view id a Java name, so code can call findViewById(int) with a name rather than a raw
 * number; findViewById returns null when the current layout holds no view with that id.
 */
package im.yixin.qiye.mine;

/**
 * Holds only static final int fields, so every value is a compile-time constant that Java copies
 * into the classes reading it; a caller compiled against an earlier value keeps the old number
 * until it is recompiled.
 */
public final class R$id {
    public static final int about_btn_check_version = 2131296284;
    public static final int about_img_icon = 2131296285;
    public static final int about_protocol = 2131296286;
    public static final int about_version = 2131296287;
    public static final int add = 2131296387;
    public static final int ai_summary_panel = 2131296413;
    public static final int ai_summary_switcher = 2131296414;
    /**
     * Declaration order does not follow numeric order: btn_cancel, 2131296599, sits above
     * bt_reset, 2131296562, so nothing should assume the fields are sorted by value.
     */
    public static final int btn_cancel = 2131296599;
    public static final int bt_reset = 2131296562;
    public static final int bt_save = 2131296563;
    public static final int business_phone_text = 2131296666;
    public static final int cancel_button = 2131296700;
    public static final int card_view = 2131296716;
    /**
     * The check_box_ and rl_ constants come in like-named pairs, such as check_box_all with rl_all
     * and check_box_phone with rl_phone, but the names alone do not tie them together, so code
     * that links a row to its box must do so explicitly.
     */
    public static final int check_box_all = 2131296730;
    public static final int check_box_app = 2131296731;
    public static final int check_box_business_phone = 2131296732;
    public static final int check_box_fail_only = 2131296733;
    public static final int check_box_none = 2131296734;
    public static final int check_box_phone = 2131296735;
    public static final int check_box_recent_use_phone = 2131296736;
    public static final int check_box_standby_phone = 2131296737;
    public static final int check_box_tianyi = 2131296738;
    public static final int clear = 2131296755;
    public static final int common_phone_text = 2131296795;
    public static final int complete = 2131296799;
    public static final int confirm_button = 2131296804;
    public static final int container = 2131296838;
    public static final int content_text = 2131296863;
    public static final int copy_right = 2131296879;
    public static final int desc = 2131296930;
    public static final int divider_line = 2131297008;
    public static final int divider_view = 2131297009;
    public static final int empty_tips_text = 2131297101;
    /**
     * password and validate_code_ed hold values far outside their neighbours' range (2131298051
     * and 2131299104, placed between 2131297101 and 2131297117), another sign that position here
     * says nothing about value.
     */
    public static final int password = 2131298051;
    public static final int validate_code_ed = 2131299104;
    public static final int error_tips_text = 2131297117;
    public static final int export_myinfo_panel = 2131297158;
    public static final int filings_num = 2131297197;
    public static final int fl_content = 2131297211;
    public static final int icon = 2131297331;
    /**
     * item_setting_msg_push, item_setting_ring and item_setting_vibrate are spaced two apart
     * (2131297457, 2131297459, 2131297461), and the skipped numbers belong to no constant here.
     */
    public static final int item_setting_msg_push = 2131297457;
    public static final int item_setting_ring = 2131297459;
    public static final int item_setting_vibrate = 2131297461;
    public static final int iv_arrow = 2131297479;
    public static final int iv_avatar = 2131297480;
    public static final int iv_delete = 2131297488;
    public static final int iv_icon = 2131297495;
    public static final int iv_qrcode = 2131297507;
    public static final int line = 2131297578;
    /**
     * ll_1 to ll_4 hold four consecutive values, 2131297604 to 2131297607, as do the tv_title_,
     * tv_phone_ and tv_tail_ series; only the names, not arithmetic on the numbers, should pick
     * the view.
     */
    public static final int ll_1 = 2131297604;
    public static final int ll_2 = 2131297605;
    public static final int ll_3 = 2131297606;
    public static final int ll_4 = 2131297607;
    public static final int ll_answer_title = 2131297609;
    public static final int ll_audio_record = 2131297610;
    public static final int ll_sms = 2131297634;
    public static final int ll_special_answer_rules = 2131297636;
    public static final int ll_switch = 2131297639;
    public static final int ll_tianyi = 2131297642;
    public static final int ll_title = 2131297644;
    public static final int open_ai_summary_switcher = 2131298014;
    public static final int perm_desc = 2131298060;
    public static final int perm_icon = 2131298061;
    public static final int perm_name = 2131298062;
    public static final int permission_list_view = 2131298064;
    public static final int qrcode_layout = 2131298159;
    /**
     * recycler_view (2131298209) and recyclerView (2131298207) are two different ids; findViewById
     * returns the view only when the constant matches the id spelled in the layout, and null for
     * the other.
     */
    public static final int recycler_view = 2131298209;
    public static final int recyclerView = 2131298207;
    public static final int right = 2131298244;
    public static final int rl_all = 2131298254;
    public static final int rl_app = 2131298255;
    public static final int rl_business_phone = 2131298260;
    public static final int rl_fail_only = 2131298269;
    public static final int rl_none = 2131298274;
    public static final int rl_phone = 2131298279;
    public static final int rl_protect = 2131298280;
    public static final int rl_recent_use_phone = 2131298281;
    public static final int rl_sms_offline = 2131298288;
    public static final int rl_sms_receipt = 2131298289;
    public static final int rl_standby_phone = 2131298290;
    public static final int rl_update = 2131298291;
    public static final int rv_ecp = 2131298306;
    public static final int rv_rules = 2131298311;
    public static final int rv_setting = 2131298314;
    public static final int setting_desc = 2131298405;
    public static final int setting_item_arrow_icon = 2131298408;
    public static final int setting_item_icon = 2131298409;
    public static final int signal_create = 2131298436;
    public static final int skip_system_settings = 2131298471;
    public static final int standby_phone_text = 2131298525;
    public static final int switch_button = 2131298582;
    public static final int switch_button_sms_offline = 2131298583;
    public static final int system_permission_panel = 2131298592;
    public static final int tips_text = 2131298775;
    public static final int title = 2131298776;
    public static final int title_desc = 2131298782;
    public static final int title_label = 2131298783;
    /**
     * title_layout and titleLayout are likewise distinct values, 2131298784 and 2131298778, so the
     * spelling chosen must be the one the layout uses.
     */
    public static final int title_layout = 2131298784;
    public static final int titleLayout = 2131298778;
    public static final int titlebar = 2131298790;
    public static final int to_system_setting = 2131298791;
    public static final int toolbar = 2131298797;
    public static final int tv_all = 2131298850;
    public static final int tv_collect_result_title = 2131298863;
    public static final int tv_content = 2131298866;
    public static final int tv_content_title = 2131298867;
    public static final int tv_desc = 2131298878;
    public static final int tv_format = 2131298896;
    public static final int tv_half_year = 2131298902;
    public static final int tv_mine_title = 2131298930;
    public static final int tv_name = 2131298942;
    public static final int tv_one_month = 2131298958;
    public static final int tv_one_year = 2131298959;
    /**
     * tv_phone_1 to tv_phone_4 run 2131298962 to 2131298965 with no gaps, and tv_tail_1 to 4 and
     * tv_title_1 to 4 are consecutive too, yet tv_tail (2131299006) and tv_title (2131299023) are
     * separate ids, not members of those series.
     */
    public static final int tv_phone_1 = 2131298962;
    public static final int tv_phone_2 = 2131298963;
    public static final int tv_phone_3 = 2131298964;
    public static final int tv_phone_4 = 2131298965;
    public static final int tv_purpose_content = 2131298969;
    public static final int tv_purpose_title = 2131298970;
    public static final int tv_qrcode = 2131298973;
    public static final int tv_scene = 2131298982;
    public static final int tv_scene_title = 2131298983;
    public static final int tv_section_name = 2131298985;
    public static final int tv_seven_days = 2131298991;
    public static final int tv_sms = 2131298994;
    public static final int tv_sms_receipt = 2131298997;
    public static final int tv_statistics_count = 2131298999;
    public static final int tv_statistics_date = 2131299000;
    public static final int tv_sub_title = 2131299002;
    public static final int tv_switch_title = 2131299004;
    public static final int tv_tail = 2131299006;
    public static final int tv_tail_1 = 2131299007;
    public static final int tv_tail_2 = 2131299008;
    public static final int tv_tail_3 = 2131299009;
    public static final int tv_tail_4 = 2131299010;
    public static final int tv_tel = 2131299012;
    public static final int tv_tip = 2131299021;
    public static final int tv_title = 2131299023;
    public static final int tv_title_1 = 2131299025;
    public static final int tv_title_2 = 2131299026;
    public static final int tv_title_3 = 2131299027;
    public static final int tv_title_4 = 2131299028;
    public static final int tv_title_phone = 2131299029;
    public static final int tv_title_tianyi = 2131299030;
    public static final int unregister_user = 2131299070;
    public static final int v_bottom_line = 2131299097;

    /**
     * Private constructor: the class is a final holder of constants, so no code outside it can
     * create an instance, and all access goes through the static fields.
     */
    private R$id() {
    }
}
