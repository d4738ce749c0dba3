/*
 * Maps dimension resource names to fixed int IDs, with no logic. A caller resolves an ID through
 * the Android resources API, such as getDimension or getDimensionPixelSize, to get a size scaled
 * for the current screen density. The constants are compile-time literals, so javac inlines them
 * into referencing classes. IDs follow the ASCII order of the names, not any size the names
 * suggest. The IDs are not pixel or dp counts: used directly as a size, 0x7f070052 would be about
 * 2.13 billion.
 */
package im.yixin.qiye;

public final class R$dimen {
    public static final int action_bar_height = 0x7f070052;
    public static final int actionbar_sub_title_size = 0x7f070054;
    public static final int actionbar_title_size = 0x7f070055;
    public static final int activity_horizontal_margin = 0x7f070056;
    public static final int app_aide_bottom_panel_height = 0x7f070058;
    public static final int audio_layout_height = 0x7f07005a;
    public static final int avatar_max_size = 0x7f07005b;
    public static final int avatar_size_default = 0x7f07005c;
    public static final int avatar_size_in_contact = 0x7f07005d;
    public static final int avatar_size_in_favor = 0x7f07005e;
    public static final int avatar_size_in_search = 0x7f07005f;
    public static final int avatar_size_in_session = 0x7f070060;
    public static final int batch_msg_select_bottom_height = 0x7f070061;
    public static final int bottom_component_margin_horizontal = 0x7f070063;
    public static final int bottom_component_margin_vertical = 0x7f070064;
    public static final int bottom_ellipsis_height = 0x7f070065;
    public static final int bottom_text_size = 0x7f070066;
    public static final int bubble_head_margin_horizontal = 0x7f070067;
    public static final int bubble_layout_margin_side = 0x7f070068;
    public static final int bubble_margin_top = 0x7f070069;
    public static final int bubble_padding_left = 0x7f07006a;
    public static final int bubble_padding_top = 0x7f07006b;
    public static final int bubble_time_layout_margin_bottom = 0x7f07006c;
    public static final int bubble_time_layout_margin_top = 0x7f07006d;
    public static final int chat_bottom_margin = 0x7f070071;
    public static final int common_margin = 0x7f070074;
    public static final int custom_dialog_padding_vertical = 0x7f07007f;
    public static final int dark_line_size = 0x7f070080;
    public static final int dial_bottom_margin = 0x7f0700b3;
    public static final int dialog_padding_vertical = 0x7f0700bb;
    public static final int dialog_padding_vertical_bottom = 0x7f0700bc;
    public static final int dialog_padding_vertical_top = 0x7f0700bd;
    public static final int dialog_subtitle_text_size = 0x7f0700be;
    public static final int dialog_text_margin_horizontal = 0x7f0700bf;
    public static final int doubleclick_record_margin_top = 0x7f0700c2;
    /**
     * Names are ordered as text, not as numbers. dp_size_10 and dp_size_120 come before
     * dp_size_14, so 0x7f0700c9 is dp_size_120 and 0x7f0700ca is dp_size_14. ID order says nothing
     * about which size is larger.
     */
    public static final int dp_size_1 = 0x7f0700c6;
    public static final int dp_size_10 = 0x7f0700c7;
    public static final int dp_size_12 = 0x7f0700c8;
    public static final int dp_size_120 = 0x7f0700c9;
    public static final int dp_size_14 = 0x7f0700ca;
    public static final int dp_size_140 = 0x7f0700cb;
    public static final int dp_size_16 = 0x7f0700cc;
    public static final int dp_size_17 = 0x7f0700cd;
    public static final int dp_size_18 = 0x7f0700ce;
    public static final int dp_size_20 = 0x7f0700cf;
    public static final int dp_size_24 = 0x7f0700d0;
    public static final int dp_size_26 = 0x7f0700d1;
    public static final int dp_size_28 = 0x7f0700d2;
    /**
     * Sorts after dp_size_28 because '3' follows '2' at that position, and takes 0x7f0700d3, above
     * dp_size_28 at 0x7f0700d2.
     */
    public static final int dp_size_3 = 0x7f0700d3;
    public static final int dp_size_30 = 0x7f0700d4;
    public static final int dp_size_40 = 0x7f0700d5;
    public static final int dp_size_44 = 0x7f0700d6;
    public static final int dp_size_48 = 0x7f0700d7;
    public static final int dp_size_60 = 0x7f0700d8;
    /**
     * For the same reason dp_size_7 comes after dp_size_60 and before dp_size_8, while dp_size_80
     * and dp_size_90 follow at 0x7f0700db and 0x7f0700dc.
     */
    public static final int dp_size_7 = 0x7f0700d9;
    public static final int dp_size_8 = 0x7f0700da;
    public static final int dp_size_80 = 0x7f0700db;
    public static final int dp_size_90 = 0x7f0700dc;
    public static final int easy_alert_dialog_title_height = 0x7f0700dd;
    public static final int easy_dialog_btn_height = 0x7f0700de;
    public static final int easy_dialog_message_line_space = 0x7f0700df;
    public static final int extern_contact_input_text_size = 0x7f0700e0;
    public static final int extern_contact_text_size = 0x7f0700e1;
    public static final int floating_label_text_size = 0x7f0700e6;
    public static final int grid_horiz_space = 0x7f0700e7;
    public static final int guide_button_margin_vertical = 0x7f0700e8;
    public static final int guide_image_margin_start = 0x7f0700e9;
    public static final int guide_image_margin_top = 0x7f0700ea;
    public static final int header_footer_left_right_padding = 0x7f0700eb;
    public static final int header_footer_top_bottom_padding = 0x7f0700ec;
    public static final int height_bottom_bar = 0x7f0700ed;
    public static final int height_preview_sticker = 0x7f0700ee;
    public static final int indicator_corner_radius = 0x7f0700f6;
    public static final int indicator_internal_padding = 0x7f0700f7;
    public static final int indicator_right_padding = 0x7f0700f8;
    public static final int inner_components_spacing = 0x7f0700f9;
    public static final int input_panel_image_margin_bottom = 0x7f0700fa;
    public static final int input_panel_image_margin_top = 0x7f0700fb;
    public static final int isetting_item_height = 0x7f0700fc;
    public static final int light_line_size = 0x7f070109;
    public static final int list_horizontal_margin = 0x7f07010a;
    public static final int login_edit_height = 0x7f07010b;
    public static final int mask_sticker_bubble_width = 0x7f070112;
    public static final int max_text_bubble_width = 0x7f070136;
    public static final int message_bottom_function_viewpager_height = 0x7f070137;
    public static final int msg_video_duration_text_margin_left = 0x7f070139;
    public static final int msg_video_duration_text_margin_right = 0x7f07013a;
    public static final int msg_view_holder_question_width = 0x7f07013b;
    public static final int normal_list_padding_horizional = 0x7f0701ff;
    public static final int normal_text_size = 0x7f070200;
    public static final int padding_primary = 0x7f070210;
    public static final int pager_sliding_tab_strip_height = 0x7f070211;
    public static final int punch_btn_size = 0x7f07021c;
    public static final int reply_content_size = 0x7f07021d;
    public static final int size_video_item = 0x7f07022a;
    public static final int size_video_item_margin = 0x7f07022b;
    public static final int sns_res_spacing = 0x7f07022d;
    /**
     * split_one_dip and split_one_pixels are two distinct IDs whose names differ only in the unit
     * word. Callers must pick by name and not assume the two resolve to the same size.
     */
    public static final int split_one_dip = 0x7f07022f;
    public static final int split_one_pixels = 0x7f070230;
    public static final int switch_height = 0x7f070235;
    public static final int switch_padding_top = 0x7f070236;
    public static final int switch_width = 0x7f070237;
    public static final int t_avchat_setting_margin = 0x7f070238;
    public static final int task_detail_status_btn_width = 0x7f070239;
    public static final int team_av_chat_setting_text_size = 0x7f07023a;
    public static final int text_middle_big_size = 0x7f070247;
    public static final int text_middle_size = 0x7f070248;
    public static final int text_size_10 = 0x7f070249;
    public static final int text_size_11 = 0x7f07024a;
    public static final int text_size_12 = 0x7f07024b;
    public static final int text_size_13 = 0x7f07024c;
    public static final int text_size_14 = 0x7f07024d;
    public static final int text_size_15 = 0x7f07024e;
    public static final int text_size_16 = 0x7f07024f;
    public static final int text_size_17 = 0x7f070250;
    public static final int text_size_18 = 0x7f070251;
    public static final int text_size_20 = 0x7f070252;
    public static final int text_size_22 = 0x7f070253;
    public static final int text_size_24 = 0x7f070254;
    public static final int text_size_26 = 0x7f070255;
    public static final int text_size_32 = 0x7f070256;
    public static final int text_size_40 = 0x7f070257;
    /**
     * The text ordering seen in dp_size applies here too: text_size_9 is last at 0x7f070258, after
     * text_size_40 at 0x7f070257.
     */
    public static final int text_size_9 = 0x7f070258;
    public static final int text_small_size_ten_sp = 0x7f070259;
    public static final int title_primary = 0x7f07025a;
    public static final int toggle_button_text_size = 0x7f07025b;
    public static final int toolbar_bottom_margin = 0x7f07025c;
    public static final int user_size = 0x7f070265;
    /**
     * Spelled "samll" as declared. A name-based lookup must match it exactly, since
     * Resources.getIdentifier returns 0 when no name matches.
     */
    public static final int very_samll_text_size = 0x7f070266;
    public static final int video_bottom_margin = 0x7f070267;
    public static final int width_preview_sticker = 0x7f070268;

    /**
     * Private and empty so the class cannot be instantiated; only its static IDs are meant to be
     * read.
     */
    private R$dimen() {}
}
