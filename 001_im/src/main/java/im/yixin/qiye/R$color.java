/*
 * Maps each color resource name to a fixed int resource ID, with no logic or state. A caller hands
 * an ID to the Android resource system to get the actual color or color list. Every constant is
 * static final with a literal, so javac copies its value into each class that reads it. A changed
 * value only takes effect in classes recompiled against this one. IDs rise in declaration order,
 * which is ASCII name order, but they are not consecutive, so no code should work out one ID from
 * another. The private constructor leaves the constants as the only way to use the class.
 */
package im.yixin.qiye;

public final class R$color {
    /**
     * Sorts first because uppercase letters come before lowercase in ASCII, so it holds the lowest
     * ID here, 0x7f060000.
     */
    public static final int GreyWhite = 0x7f060000;
    /**
     * The jump from 0x7f060000 on the line above to 0x7f06001c here shows the IDs skip values.
     * Looping or adding from one constant would produce ints that match none of these names.
     */
    public static final int action_bar_tittle_color_555555 = 0x7f06001c;
    public static final int actionsheet_blue = 0x7f06001d;
    public static final int avchat_float_text_color = 0x7f060020;
    public static final int avchat_text_color = 0x7f060021;
    public static final int avchat_window_bg = 0x7f060022;
    public static final int bg_bottom_bar = 0x7f060027;
    public static final int bg_favor_press = 0x7f060028;
    public static final int bg_floatwindow = 0x7f060029;
    public static final int bg_gray_eeeeee = 0x7f06002a;
    public static final int bg_primary_gray = 0x7f06002b;
    /**
     * The int is an ID, not an ARGB color. Passed straight to a setter that expects a color,
     * 0x7f06002c would be read as alpha 0x7f, about half opacity, with RGB 0x06002c, rather than
     * whatever color the resource holds.
     */
    public static final int black = 0x7f06002c;
    public static final int black_12_transparent = 0x7f06002d;
    public static final int black_disable = 0x7f06002e;
    /**
     * Spelled "selecter" as declared. A lookup by name string must use this exact spelling, since
     * Resources.getIdentifier returns 0 when no name matches.
     */
    public static final int byx_teamsns_delete_btn_selecter = 0x7f060037;
    public static final int byx_teamsns_detail_likelist = 0x7f060038;
    public static final int byx_teamsns_feed_bg_color = 0x7f060039;
    public static final int capture_btn_normal_292929 = 0x7f06003a;
    public static final int capture_btn_pressed_1a1a1a = 0x7f06003b;
    /**
     * A hex suffix in a name is not checked against anything in this class. The color drawn is
     * whatever the resource resolves to, so editing the color or the name does not update the
     * other.
     */
    public static final int color_020A30 = 0x7f060044;
    /**
     * Names with eight hex digits sort in ASCII order among the six-digit ones, so this name lands
     * between color_020A30 and color_0D3275EE, taking 0x7f060045.
     */
    public static final int color_0A3275EE = 0x7f060045;
    public static final int color_0D3275EE = 0x7f060046;
    public static final int color_1155cc = 0x7f060047;
    public static final int color_13ba69 = 0x7f060048;
    public static final int color_15d1a5 = 0x7f060049;
    public static final int color_1A3779EF = 0x7f06004a;
    public static final int color_20ffffff = 0x7f06004b;
    public static final int color_222222 = 0x7f06004c;
    public static final int color_242424 = 0x7f06004d;
    public static final int color_263275EE = 0x7f06004e;
    public static final int color_27CFD2 = 0x7f06004f;
    public static final int color_28D3B1 = 0x7f060050;
    public static final int color_2b303c = 0x7f060051;
    public static final int color_2bcccccc = 0x7f060052;
    public static final int color_3275EE = 0x7f060053;
    public static final int color_3779EF = 0x7f060054;
    public static final int color_394052 = 0x7f060055;
    /**
     * The step from color_394052 at 0x7f060055 to this one at 0x7f060057 is two, not one. This is
     * another case where a neighbouring ID cannot be found by adding one.
     */
    public static final int color_406FC4 = 0x7f060057;
    public static final int color_40F9BF59 = 0x7f060058;
    public static final int color_4B9BF7 = 0x7f060059;
    public static final int color_523275EE = 0x7f06005a;
    public static final int color_5B5B5B = 0x7f06005b;
    public static final int color_63CD62 = 0x7f06005c;
    public static final int color_66eeeeee = 0x7f06005d;
    public static final int color_7485a6 = 0x7f06005e;
    public static final int color_9c9ea5 = 0x7f06005f;
    public static final int color_BBBBBB = 0x7f060060;
    public static final int color_D3D4D5 = 0x7f060061;
    public static final int color_E02020 = 0x7f060062;
    public static final int color_EBEFF2 = 0x7f060063;
    public static final int color_ECECEC = 0x7f060064;
    public static final int color_F2F4F9 = 0x7f060065;
    public static final int color_F6F6F6 = 0x7f060066;
    public static final int color_F8F8F8 = 0x7f060067;
    public static final int color_FDB739 = 0x7f060068;
    public static final int color_FF5656 = 0x7f060069;
    /**
     * The lowercase hex names start here, after every uppercase one, because 'a' follows 'F' in
     * ASCII. color_FF5656 above is 0x7f060069 and this one is 0x7f06006a.
     */
    public static final int color_aaaaaa_content_text = 0x7f06006a;
    public static final int color_activity_blue_bg = 0x7f06006b;
    public static final int color_alpha_15_000000 = 0x7f06006c;
    public static final int color_alpha_60_cdcdcd = 0x7f06006d;
    public static final int color_b2efd1 = 0x7f06006e;
    public static final int color_b3666666 = 0x7f06006f;
    public static final int color_b8b8b8 = 0x7f060070;
    public static final int color_black_000000_88_transparent = 0x7f060071;
    public static final int color_black_111111 = 0x7f060072;
    public static final int color_black_333333 = 0x7f060073;
    public static final int color_black_333333_90_transparent = 0x7f060074;
    public static final int color_black_b3000000 = 0x7f060075;
    public static final int color_black_ff333333 = 0x7f060076;
    public static final int color_black_ff666666 = 0x7f060077;
    public static final int color_black_ff999999 = 0x7f060078;
    /**
     * Names ending in _selector get the same plain int type as every other constant. Nothing in
     * this class tells a selector ID apart from a single-color ID, so callers get no type check
     * when choosing how to resolve them.
     */
    public static final int color_black_selector = 0x7f060079;
    public static final int color_blue_selector = 0x7f06007a;
    public static final int color_c1d5f9 = 0x7f06007b;
    public static final int color_cc999999 = 0x7f06007c;
    public static final int color_dddddd = 0x7f06007d;
    public static final int color_e4e4e4 = 0x7f06007e;
    public static final int color_e5e5e5 = 0x7f06007f;
    public static final int color_e7e7e7 = 0x7f060080;
    public static final int color_ebebeb = 0x7f060081;
    public static final int color_f1f1f1 = 0x7f060082;
    public static final int color_f5f5f5 = 0x7f060083;
    public static final int color_fe3b30 = 0x7f060084;
    public static final int color_ff333333 = 0x7f060085;
    public static final int color_ff444444 = 0x7f060086;
    public static final int color_ff5151 = 0x7f060087;
    public static final int color_ff888888 = 0x7f060088;
    public static final int color_ff999999 = 0x7f060089;
    public static final int color_ffb618 = 0x7f06008a;
    public static final int color_ffcccccc = 0x7f06008b;
    public static final int color_ffcecece = 0x7f06008c;
    public static final int color_finish_selector = 0x7f06008d;
    public static final int color_global_bg = 0x7f06008e;
    public static final int color_gray_alpha40 = 0x7f06008f;
    public static final int color_gray_d9d9d9 = 0x7f060090;
    public static final int color_gray_dddddd = 0x7f060091;
    public static final int color_green_text_view_selector = 0x7f060092;
    public static final int color_grey_555555 = 0x7f060093;
    public static final int color_grey_666666 = 0x7f060094;
    public static final int color_grey_77666666 = 0x7f060095;
    public static final int color_grey_888888 = 0x7f060096;
    public static final int color_grey_999999 = 0x7f060097;
    public static final int color_grey_F0F0F0 = 0x7f060098;
    public static final int color_grey_ababab = 0x7f060099;
    public static final int color_grey_cccccc = 0x7f06009a;
    public static final int color_grey_eaeaea = 0x7f06009b;
    public static final int color_grey_fcfcfc = 0x7f06009c;
    public static final int color_message_default_bg = 0x7f06009d;
    public static final int color_network_bar_bg = 0x7f06009e;
    public static final int color_picker_preview_selector = 0x7f06009f;
    public static final int color_primary_green_selector = 0x7f0600a2;
    public static final int color_primary_red_selector = 0x7f0600a3;
    public static final int color_red_ccfa3c55 = 0x7f0600a5;
    public static final int color_red_e55d50 = 0x7f0600a6;
    public static final int color_red_f04c62 = 0x7f0600a7;
    public static final int color_red_ff3b30 = 0x7f0600a8;
    public static final int color_red_ff6666 = 0x7f0600a9;
    public static final int color_red_ff6759 = 0x7f0600aa;
    public static final int color_save_selector = 0x7f0600ab;
    public static final int color_split_line_cccccc = 0x7f0600b0;
    public static final int color_split_line_d9d9d9 = 0x7f0600b1;
    public static final int color_urge_selector = 0x7f0600b7;
    public static final int color_white_66ffffff = 0x7f0600b8;
    public static final int color_white_ffffff = 0x7f0600b9;
    public static final int color_white_selector = 0x7f0600ba;
    public static final int color_worksns_select_topic = 0x7f0600bb;
    public static final int color_yellow_796413 = 0x7f0600bc;
    public static final int contact_letter_idx_bg = 0x7f0600bd;
    public static final int contact_list_hover = 0x7f0600be;
    public static final int contact_search_hit = 0x7f0600bf;
    public static final int contact_selector_phone_text_color = 0x7f0600c0;
    public static final int contacts_letters_color = 0x7f0600c1;
    /**
     * A one-word name gives no hint of where it is used. The ID is inlined at each call site, so
     * search for every reference to this constant before changing or removing it.
     */
    public static final int desc = 0x7f0600c2;
    public static final int dial_button_sub_text_color = 0x7f0600e9;
    public static final int dial_button_text_color = 0x7f0600ea;
    public static final int dial_calling_button_text_color = 0x7f0600eb;
    public static final int dial_calling_text_disable = 0x7f0600ec;
    public static final int dial_calling_text_enable = 0x7f0600ed;
    public static final int dial_search_contact_extern_text = 0x7f0600ee;
    public static final int dial_search_contact_phone = 0x7f0600ef;
    public static final int dialog_content_textcolor = 0x7f0600f0;
    public static final int divider_gray = 0x7f0600f5;
    public static final int divider_gray_light = 0x7f0600f6;
    public static final int divider_line = 0x7f0600f7;
    public static final int drible_green = 0x7f0600f8;
    public static final int fn_green = 0x7f0600ff;
    public static final int fn_green_disable = 0x7f060100;
    public static final int fn_line = 0x7f060101;
    /**
     * This is a separate ID from color_global_bg (0x7f06008e) and skin_global_bg_color
     * (0x7f0601d2). Nothing here ties the three to the same color, so switching a caller from one
     * to another can change what it draws.
     */
    public static final int global_bg = 0x7f060104;
    public static final int gray7 = 0x7f060105;
    public static final int gray9 = 0x7f060106;
    public static final int gray_a1a1a1 = 0x7f060107;
    public static final int gray_d0d0d0 = 0x7f060108;
    public static final int gray_d8d8d8 = 0x7f060109;
    public static final int green_btn_normal = 0x7f06010a;
    public static final int green_msg = 0x7f06010b;
    public static final int green_text2 = 0x7f06010c;
    public static final int green_web_progress = 0x7f06010d;
    public static final int grey_white_has_alpha = 0x7f06010e;
    public static final int half_transparent = 0x7f06010f;
    public static final int help_color = 0x7f060110;
    public static final int high_disk_usage = 0x7f060111;
    /**
     * These five avatar colors have consecutive IDs, 0x7f060114 through 0x7f060118, only because
     * of how their names sort. Choose among them with an array of the constants rather than by
     * adding an index to the first ID, since a new name sorting between them would shift the rest.
     */
    public static final int ic_name_avatar_default_color_1 = 0x7f060114;
    public static final int ic_name_avatar_default_color_2 = 0x7f060115;
    public static final int ic_name_avatar_default_color_3 = 0x7f060116;
    public static final int ic_name_avatar_default_color_4 = 0x7f060117;
    public static final int ic_name_avatar_default_color_5 = 0x7f060118;
    public static final int im_list_select_hover = 0x7f060119;
    public static final int im_setting_title_color = 0x7f06011a;
    public static final int input_panel_text_color_757572 = 0x7f06011b;
    public static final int label_checked = 0x7f060124;
    public static final int light_green = 0x7f060125;
    public static final int line_gray = 0x7f060126;
    public static final int link = 0x7f060127;
    public static final int list_divider = 0x7f060128;
    public static final int list_item_primary = 0x7f060129;
    public static final int list_item_split_color = 0x7f06012a;
    public static final int location_range_blue = 0x7f06012b;
    public static final int low_disk_usage = 0x7f06012c;
    public static final int main_bg_color = 0x7f06012d;
    public static final int main_blue = 0x7f06012e;
    public static final int main_green = 0x7f06012f;
    public static final int main_green_disable = 0x7f060130;
    public static final int main_green_disable2 = 0x7f060131;
    public static final int main_green_pressed = 0x7f060132;
    public static final int major_color = 0x7f060133;
    public static final int message_color_333333 = 0x7f060158;
    public static final int mid_disk_usage = 0x7f060159;
    public static final int page_checked = 0x7f060195;
    public static final int page_unchecked = 0x7f060196;
    public static final int preview_image_bg = 0x7f0601a1;
    /**
     * Alphabetical order puts high, low and mid in that sequence (0x7f0601aa, 0x7f0601ab,
     * 0x7f0601ac). ID order therefore does not follow priority rank and must not be used to
     * compare priorities.
     */
    public static final int priority_high = 0x7f0601aa;
    public static final int priority_low = 0x7f0601ab;
    public static final int priority_mid = 0x7f0601ac;
    public static final int pripority_green = 0x7f0601ad;
    public static final int punch_exception = 0x7f0601ae;
    public static final int punch_normal = 0x7f0601af;
    public static final int punch_wait = 0x7f0601b0;
    public static final int punch_warning = 0x7f0601b1;
    public static final int selector_clouddisk_update_filename = 0x7f0601bd;
    public static final int selector_file_name_input_dialog_positive_btn_text = 0x7f0601be;
    public static final int selector_task_content_type = 0x7f0601bf;
    public static final int selector_task_priority_high = 0x7f0601c0;
    public static final int selector_task_priority_low = 0x7f0601c1;
    public static final int selector_task_priority_mid = 0x7f0601c2;
    public static final int selector_task_priority_no = 0x7f0601c3;
    public static final int selector_task_status = 0x7f0601c4;
    public static final int selector_team_file_browser_footer_menu_text = 0x7f0601c5;
    public static final int selector_text_black = 0x7f0601c6;
    public static final int selector_todo_msg_type = 0x7f0601c7;
    /**
     * The seletor_ names keep their spelling and sort after every selector_ name, because 't'
     * follows 'c' at the fifth letter. This puts seletor_check_text at 0x7f0601c8, after
     * selector_todo_msg_type at 0x7f0601c7.
     */
    public static final int seletor_check_text = 0x7f0601c8;
    public static final int seletor_green = 0x7f0601ca;
    public static final int seletor_text = 0x7f0601cb;
    public static final int sip_extern_contact = 0x7f0601ce;
    public static final int sip_meeting_text_color = 0x7f0601d0;
    public static final int skin_global_bg_color = 0x7f0601d2;
    public static final int skin_page_tab_underline_color = 0x7f0601d3;
    public static final int sns_grey = 0x7f0601d4;
    public static final int sns_list_view_divider_color_e4e7eb = 0x7f0601d5;
    public static final int sns_ptr_header_start_bk = 0x7f0601d6;
    public static final int split_line_grey_color_d9d9d9 = 0x7f0601d7;
    public static final int stick_on_top = 0x7f0601d8;
    public static final int sub_title = 0x7f0601d9;
    public static final int t_av_chat_setting_bar = 0x7f0601e0;
    public static final int text_link = 0x7f0601e5;
    public static final int textview_normal_enable_color = 0x7f0601e6;
    public static final int title = 0x7f0601e7;
    public static final int title_primary_green = 0x7f0601e8;
    public static final int title_primary_red = 0x7f0601e9;
    public static final int title_primary_red_disable = 0x7f0601ea;
    public static final int todo_fliters_text_color = 0x7f0601eb;
    public static final int todo_tour = 0x7f0601ec;
    /**
     * Even this name maps to a nonzero ID, 0x7f0601ef. Using the ID directly as a color would not
     * give the fully clear color int 0; it has to be resolved through the resource system like the
     * rest.
     */
    public static final int transparent = 0x7f0601ef;
    public static final int txt_color_remove_mobile = 0x7f0601f0;
    public static final int txt_disk_type = 0x7f0601f1;
    public static final int txt_green = 0x7f0601f2;
    public static final int txt_green_disable = 0x7f0601f3;
    public static final int txt_green_pressed = 0x7f0601f4;
    public static final int urge_selector = 0x7f0601f5;
    public static final int video_call_peer_close_cameral_text_color = 0x7f0601f6;
    public static final int video_call_peer_close_cameral_text_shadow = 0x7f0601f7;
    public static final int white = 0x7f0601f8;
    public static final int white_70_transparent = 0x7f0601f9;

    /**
     * Private and empty so the class cannot be instantiated; all use goes through the static
     * constants.
     */
    private R$color() {}
}
