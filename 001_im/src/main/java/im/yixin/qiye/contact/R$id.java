/*
 * Provides the int identifiers that contact screens pass to view lookups such as findViewById to
 * reach individual widgets inside inflated layouts. A constant only names an id; whether a view
 * carries it depends on the layout that was inflated. A lookup for an id that the layout does not
 * contain yields null instead of failing. Because the fields are compile-time constants, their
 * values are copied into the classes that read them. The class keeps no state and cannot be
 * instantiated.
 */
package im.yixin.qiye.contact;

public final class R$id {
    /**
     * The fields up to tv_name form one run sorted by name, and a second alphabetical run starts
     * at btn_enter, so search both runs when looking for a constant rather than relying on its
     * position.
     */
    public static final int action_button_panel = 2131296342;
    public static final int actions_panel = 2131296385;
    public static final int bottom_select_container = 2131296556;
    public static final int btnAlSelected = 2131296565;
    public static final int cl_head = 2131296750;
    public static final int contact_list_view = 2131296818;
    public static final int contact_phone_btns = 2131296822;
    public static final int contact_right = 2131296825;
    public static final int contact_select_back = 2131296827;
    public static final int contacts_item_desc = 2131296830;
    public static final int contacts_item_name = 2131296832;
    public static final int contacts_item_name_layout = 2131296833;
    public static final int contacts_item_name_second = 2131296834;
    public static final int contacts_item_right = 2131296836;
    public static final int easy_alert_dialog_layout = 2131297036;
    public static final int easy_dialog_title_view = 2131297049;
    /**
     * empty_view is one of several empty-state ids here, alongside rl_empty, iv_empty,
     * empty_layout, in_empty and the tv_empty_text pair, and each one resolves only to the view
     * that declares it.
     */
    public static final int empty_view = 2131297103;
    public static final int fl_search = 2131297220;
    public static final int full_divider = 2131297253;
    /**
     * head_content and head_content2 are separate ids, 2131297299 and 2131297300, so looking up
     * the wrong one returns whichever view carries that other id, or null.
     */
    public static final int head_content = 2131297299;
    public static final int head_content2 = 2131297300;
    public static final int head_layout = 2131297304;
    public static final int ic_search = 2131297329;
    public static final int img_hit_letter = 2131297367;
    public static final int iv_arrow = 2131297479;
    public static final int iv_empty = 2131297490;
    public static final int iv_message = 2131297500;
    public static final int liv_index = 2131297601;
    public static final int margin_divider = 2131297722;
    public static final int navigation = 2131297954;
    public static final int profile_avatar_wrapper = 2131298126;
    public static final int profile_head_bg_image = 2131298128;
    public static final int profile_name_text_panel = 2131298130;
    public static final int rl_avatar_layout = 2131298257;
    public static final int rl_empty = 2131298268;
    public static final int rl_search = 2131298284;
    public static final int search_btn = 2131298348;
    /**
     * titlebar, toolbar, cl_toolbar and toolbar_title are four distinct ids, so code that works
     * with more than one layout must use the id that the inflated layout declares.
     */
    public static final int titlebar = 2131298790;
    public static final int top_margin_divider = 2131298806;
    public static final int tv_back = 2131298856;
    public static final int tv_hit_letter = 2131298904;
    public static final int tv_name = 2131298942;
    /**
     * This starts the second alphabetical run; btn_enter, 2131296607, is lower than tv_name,
     * 2131298942, just above, so the numbers do not rise with declaration order.
     */
    public static final int btn_enter = 2131296607;
    public static final int cl_toolbar = 2131296752;
    /**
     * The contact_item_ ids for the call, email and sms buttons and the key and value texts are
     * named as a set, but each has its own value, running from 2131296813 to 2131296817.
     */
    public static final int contact_item_call_btn = 2131296813;
    public static final int contact_item_email_btn = 2131296814;
    public static final int contact_item_key_text = 2131296815;
    public static final int contact_item_sms_btn = 2131296816;
    public static final int contact_item_value_text = 2131296817;
    public static final int contacts_item_head = 2131296831;
    public static final int container_navigation = 2131296847;
    public static final int create_group_tip = 2131296892;
    public static final int create_team_btn = 2131296894;
    public static final int create_team_group_btn = 2131296895;
    public static final int department_info_container = 2131296928;
    public static final int department_info_panel = 2131296929;
    public static final int easy_dialog_message_text_view = 2131297043;
    public static final int empty_layout = 2131297095;
    public static final int empty_tips = 2131297100;
    public static final int et_input = 2131297130;
    /**
     * The three mobile-number ids hold consecutive values, 2131297137 to 2131297139, but nothing
     * in the class enforces that adjacency, so name each field rather than adding an offset to
     * et_mobile1.
     */
    public static final int et_mobile1 = 2131297137;
    public static final int et_mobile2 = 2131297138;
    public static final int et_mobile3 = 2131297139;
    public static final int et_name = 2131297140;
    public static final int fl_op = 2131297217;
    public static final int img_head = 2131297366;
    public static final int in_empty = 2131297378;
    public static final int iv_call = 2131297483;
    public static final int iv_icon = 2131297495;
    public static final int iv_more = 2131297501;
    public static final int iv_select = 2131297512;
    public static final int iv_send_msg = 2131297514;
    public static final int iv_triangle_arrow = 2131297522;
    public static final int line = 2131297578;
    public static final int listview_bg = 2131297600;
    public static final int main_list = 2131297708;
    public static final int make_volte_button = 2131297716;
    public static final int more_action_btn = 2131297874;
    public static final int phone_info_container = 2131298067;
    public static final int phone_info_panel = 2131298068;
    public static final int profile_add_firend_btn = 2131298124;
    public static final int profile_avatar = 2131298125;
    public static final int profile_desc_text = 2131298127;
    public static final int profile_name_text = 2131298129;
    public static final int profile_nick_text = 2131298131;
    public static final int profile_send_msg_btn = 2131298132;
    /**
     * recyclerView, 2131298207, and recycler_view, 2131298209, differ only in spelling but are
     * separate ids; a lookup with one never finds a view declared with the other.
     */
    public static final int recyclerView = 2131298207;
    public static final int recycler_view = 2131298209;
    public static final int refreshLayout = 2131298210;
    public static final int rl_black_list_opt = 2131298258;
    public static final int rl_group_area = 2131298270;
    public static final int rl_grouping = 2131298271;
    public static final int sb_black_list_opt = 2131298324;
    public static final int scroll_content = 2131298341;
    public static final int search_view = 2131298361;
    public static final int setting_answer_rule_btn = 2131298403;
    public static final int setting_edit_contact_info_btn = 2131298406;
    /**
     * setting_remove_contact_btn and setting_remove_friend_btn are separate ids, so the two remove
     * actions are found and wired independently.
     */
    public static final int setting_remove_contact_btn = 2131298411;
    public static final int setting_remove_friend_btn = 2131298412;
    public static final int start_team_meeting_btn = 2131298532;
    public static final int start_team_session_btn = 2131298533;
    public static final int team_group_title = 2131298631;
    public static final int team_group_title_text = 2131298632;
    public static final int team_info_panel = 2131298634;
    public static final int team_item_panel = 2131298635;
    public static final int team_member_count = 2131298636;
    public static final int team_name = 2131298638;
    public static final int team_type_text = 2131298645;
    public static final int toolbar = 2131298797;
    public static final int toolbar_title = 2131298799;
    public static final int tv_action = 2131298843;
    public static final int tv_blacklisted = 2131298858;
    public static final int tv_btn = 2131298861;
    public static final int tv_cancel = 2131298862;
    public static final int tv_desc = 2131298878;
    public static final int tv_detail = 2131298879;
    public static final int tv_empty_text = 2131298891;
    public static final int tv_empty_text2 = 2131298892;
    public static final int tv_group_name = 2131298900;
    public static final int tv_group_setting = 2131298901;
    public static final int tv_last_30_days = 2131298914;
    public static final int tv_nickname = 2131298950;
    public static final int tv_no_authorization = 2131298953;
    public static final int tv_op = 2131298960;
    public static final int tv_real_name = 2131298974;
    public static final int tv_sub_title = 2131299002;
    public static final int tv_submit = 2131299003;
    public static final int tv_time = 2131299018;
    /**
     * tv_title and tv_title1 are separate ids, 2131299023 and 2131299024, as are tv_empty_text and
     * tv_empty_text2 above.
     */
    public static final int tv_title = 2131299023;
    public static final int tv_title1 = 2131299024;
    public static final int v_divider = 2131299098;
    public static final int v_line = 2131299100;
    public static final int v_space1 = 2131299102;
    public static final int v_space2 = 2131299103;

    /**
     * Private and empty so no instance can exist; all access goes through the static fields.
     */
    private R$id() {
    }
}
