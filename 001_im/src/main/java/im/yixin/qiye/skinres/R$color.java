/*
 * Binds each named entry to a distinct int constant for callers to read as R$color.<field>; there
 * is no logic, and the private constructor blocks instances. Down to white_70_transparent the
 * fields are sorted by ASCII name with values strictly rising, from GreyWhite, first because it
 * starts with an uppercase letter, at 2131099648 to 2131100153. Twelve more fields are then listed
 * out of that order, each with a value that falls into a gap of the sorted run exactly where its
 * name would sort, so no two fields share a value. Each initializer is a compile-time constant, so
 * every using class embeds its number and needs recompiling after a change.
 */
package im.yixin.qiye.skinres;

public final class R$color {

	/**
	 * The next field is 28 higher at 2131099676; gaps like this mean a value's distance from
	 * GreyWhite says nothing about its place in the list.
	 */
	public static final int GreyWhite = 2131099648;

	public static final int action_bar_tittle_color_555555 = 2131099676;

	public static final int actionsheet_blue = 2131099677;

	public static final int bg_bottom_bar = 2131099687;

	public static final int bg_favor_press = 2131099688;

	public static final int bg_floatwindow = 2131099689;

	public static final int bg_gray_eeeeee = 2131099690;

	public static final int bg_primary_gray = 2131099691;

	/**
	 * black, black_12_transparent and black_disable are consecutive, 2131099692 to 2131099694.
	 */
	public static final int black = 2131099692;

	public static final int black_12_transparent = 2131099693;

	public static final int black_disable = 2131099694;

	public static final int byx_teamsns_detail_likelist = 2131099704;

	public static final int byx_teamsns_feed_bg_color = 2131099705;

	public static final int capture_btn_normal_292929 = 2131099706;

	public static final int capture_btn_pressed_1a1a1a = 2131099707;

	/**
	 * Digit-led color_ names come first among the color_ entries since digits sort below letters;
	 * from here through color_263275EE the values run unbroken from 2131099716 to 2131099726.
	 */
	public static final int color_020A30 = 2131099716;

	public static final int color_0A3275EE = 2131099717;

	public static final int color_0D3275EE = 2131099718;

	public static final int color_1155cc = 2131099719;

	public static final int color_13ba69 = 2131099720;

	public static final int color_15d1a5 = 2131099721;

	public static final int color_1A3779EF = 2131099722;

	public static final int color_20ffffff = 2131099723;

	public static final int color_222222 = 2131099724;

	public static final int color_242424 = 2131099725;

	public static final int color_263275EE = 2131099726;

	/**
	 * At 2131099729 this is three above color_263275EE, and the run then continues without a break
	 * through color_EBEFF2 at 2131099747, with color_9c9ea5 before color_BBBBBB because digits
	 * sort first.
	 */
	public static final int color_2b303c = 2131099729;

	public static final int color_2bcccccc = 2131099730;

	public static final int color_3275EE = 2131099731;

	public static final int color_3779EF = 2131099732;

	public static final int color_394052 = 2131099733;

	public static final int color_3A7AE3 = 2131099734;

	public static final int color_406FC4 = 2131099735;

	public static final int color_40F9BF59 = 2131099736;

	public static final int color_4B9BF7 = 2131099737;

	public static final int color_523275EE = 2131099738;

	public static final int color_5B5B5B = 2131099739;

	public static final int color_63CD62 = 2131099740;

	public static final int color_66eeeeee = 2131099741;

	public static final int color_7485a6 = 2131099742;

	public static final int color_9c9ea5 = 2131099743;

	public static final int color_BBBBBB = 2131099744;

	public static final int color_D3D4D5 = 2131099745;

	public static final int color_E02020 = 2131099746;

	public static final int color_EBEFF2 = 2131099747;

	public static final int color_F2F4F9 = 2131099749;

	public static final int color_F8F8F8 = 2131099751;

	public static final int color_FDB739 = 2131099752;

	/**
	 * Uppercase-led names such as color_FDB739 sort before lowercase-led ones, so this entry
	 * follows it, at 2131099754.
	 */
	public static final int color_aaaaaa_content_text = 2131099754;

	public static final int color_activity_blue_bg = 2131099755;

	public static final int color_alpha_15_000000 = 2131099756;

	public static final int color_alpha_60_cdcdcd = 2131099757;

	public static final int color_b2efd1 = 2131099758;

	public static final int color_b3666666 = 2131099759;

	public static final int color_b8b8b8 = 2131099760;

	public static final int color_black_000000_88_transparent = 2131099761;

	public static final int color_black_111111 = 2131099762;

	public static final int color_black_333333 = 2131099763;

	public static final int color_black_333333_90_transparent = 2131099764;

	public static final int color_black_b3000000 = 2131099765;

	public static final int color_black_ff333333 = 2131099766;

	public static final int color_black_ff666666 = 2131099767;

	public static final int color_black_ff999999 = 2131099768;

	public static final int color_c1d5f9 = 2131099771;

	public static final int color_cc999999 = 2131099772;

	public static final int color_dddddd = 2131099773;

	public static final int color_e4e4e4 = 2131099774;

	public static final int color_e5e5e5 = 2131099775;

	public static final int color_ebebeb = 2131099777;

	public static final int color_f1f1f1 = 2131099778;

	public static final int color_f5f5f5 = 2131099779;

	public static final int color_ff333333 = 2131099781;

	public static final int color_ff444444 = 2131099782;

	public static final int color_ff5151 = 2131099783;

	public static final int color_ff888888 = 2131099784;

	public static final int color_ff999999 = 2131099785;

	public static final int color_ffb618 = 2131099786;

	public static final int color_ffcccccc = 2131099787;

	public static final int color_ffcecece = 2131099788;

	public static final int color_global_bg = 2131099790;

	public static final int color_gray_alpha40 = 2131099791;

	public static final int color_gray_d9d9d9 = 2131099792;

	public static final int color_gray_dddddd = 2131099793;

	public static final int color_grey_555555 = 2131099795;

	public static final int color_grey_666666 = 2131099796;

	public static final int color_grey_77666666 = 2131099797;

	public static final int color_grey_888888 = 2131099798;

	public static final int color_grey_999999 = 2131099799;

	public static final int color_grey_F0F0F0 = 2131099800;

	public static final int color_grey_ababab = 2131099801;

	public static final int color_grey_cccccc = 2131099802;

	public static final int color_grey_eaeaea = 2131099803;

	public static final int color_grey_fcfcfc = 2131099804;

	public static final int color_message_default_bg = 2131099805;

	public static final int color_network_bar_bg = 2131099806;

	/**
	 * At 2131099812; the gap below it, after color_network_bar_bg at 2131099806, is where
	 * color_primary and color_primary_disable from the later list fall, at 2131099808 and
	 * 2131099809.
	 */
	public static final int color_primary_text_selector = 2131099812;

	public static final int color_red_ccfa3c55 = 2131099813;

	public static final int color_red_e55d50 = 2131099814;

	public static final int color_red_f04c62 = 2131099815;

	public static final int color_red_ff3b30 = 2131099816;

	public static final int color_red_ff6666 = 2131099817;

	public static final int color_red_ff6759 = 2131099818;

	public static final int color_search_selected = 2131099820;

	/**
	 * At 2131099821, followed in value by color_secondary_search and color_secondary_title from
	 * the later list, 2131099822 and 2131099823, and then color_split_line_cccccc at 2131099824.
	 */
	public static final int color_secondary = 2131099821;

	public static final int color_split_line_cccccc = 2131099824;

	public static final int color_split_line_d9d9d9 = 2131099825;

	public static final int color_switch_button_slide_bg = 2131099826;

	public static final int color_switch_button_slide_bg_uncheck = 2131099827;

	/**
	 * 2131099830 sits just above color_thick_divider and color_thin_divider from the later list,
	 * 2131099828 and 2131099829, which also sort by name between
	 * color_switch_button_slide_bg_uncheck and this field.
	 */
	public static final int color_third = 2131099830;

	public static final int color_white_66ffffff = 2131099832;

	public static final int color_white_ffffff = 2131099833;

	public static final int color_yellow_796413 = 2131099836;

	public static final int contact_letter_idx_bg = 2131099837;

	public static final int contact_list_hover = 2131099838;

	public static final int contact_search_hit = 2131099839;

	public static final int contacts_letters_color = 2131099841;

	public static final int desc = 2131099842;

	public static final int dial_button_sub_text_color = 2131099881;

	public static final int dial_button_text_color = 2131099882;

	public static final int dial_calling_button_text_color = 2131099883;

	public static final int dial_calling_text_disable = 2131099884;

	public static final int dial_calling_text_enable = 2131099885;

	public static final int dial_search_contact_extern_text = 2131099886;

	public static final int dial_search_contact_phone = 2131099887;

	public static final int divider_gray = 2131099893;

	public static final int divider_gray_light = 2131099894;

	public static final int divider_line = 2131099895;

	public static final int drible_green = 2131099896;

	public static final int feedback_type_btn_text_color = 2131099902;

	public static final int fn_green = 2131099903;

	public static final int fn_green_disable = 2131099904;

	public static final int fn_line = 2131099905;

	public static final int global_bg = 2131099908;

	public static final int gray7 = 2131099909;

	public static final int gray9 = 2131099910;

	public static final int gray_a1a1a1 = 2131099911;

	public static final int gray_d0d0d0 = 2131099912;

	public static final int gray_d8d8d8 = 2131099913;

	public static final int green_btn_normal = 2131099914;

	public static final int green_msg = 2131099915;

	public static final int green_text2 = 2131099916;

	public static final int green_web_progress = 2131099917;

	public static final int grey_white_has_alpha = 2131099918;

	public static final int half_transparent = 2131099919;

	public static final int help_color = 2131099920;

	public static final int high_disk_usage = 2131099921;

	public static final int im_list_select_hover = 2131099929;

	public static final int im_setting_title_color = 2131099930;

	public static final int input_panel_text_color_757572 = 2131099931;

	public static final int label_checked = 2131099940;

	public static final int light_green = 2131099941;

	public static final int line_gray = 2131099942;

	public static final int link = 2131099943;

	public static final int list_divider = 2131099944;

	public static final int list_item_primary = 2131099945;

	public static final int list_item_split_color = 2131099946;

	public static final int location_range_blue = 2131099947;

	public static final int low_disk_usage = 2131099948;

	public static final int main_bg_color = 2131099949;

	/**
	 * main_blue is 2131099950 and main_green_disable 2131099952; main_green from the later list
	 * takes 2131099951 between them, matching its name order.
	 */
	public static final int main_blue = 2131099950;

	public static final int main_green_disable = 2131099952;

	public static final int main_green_disable2 = 2131099953;

	public static final int main_green_pressed = 2131099954;

	public static final int major_color = 2131099955;

	public static final int message_action_bar_bg = 2131099990;

	public static final int message_activity_bg = 2131099991;

	public static final int message_color_333333 = 2131099992;

	public static final int mid_disk_usage = 2131099993;

	/**
	 * 2131100046 is bracketed by nim_message_item_text_color at 2131100045 and
	 * nim_message_reply_reference_text_color at 2131100047 from the later list; with
	 * nim_message_right_bubble_color and nim_message_team_info_top_bg_color the nim_message_ names
	 * fill five consecutive values.
	 */
	public static final int nim_message_left_bubble_color = 2131100046;

	public static final int nim_message_right_bubble_color = 2131100048;

	public static final int page_checked = 2131100053;

	public static final int page_unchecked = 2131100054;

	public static final int preview_image_bg = 2131100065;

	public static final int priority_high = 2131100074;

	public static final int priority_low = 2131100075;

	public static final int priority_mid = 2131100076;

	public static final int pripority_green = 2131100077;

	public static final int punch_exception = 2131100078;

	public static final int punch_normal = 2131100079;

	public static final int punch_wait = 2131100080;

	public static final int punch_warning = 2131100081;

	/**
	 * Below this value, 2131100105, search_hit_text from the later list takes 2131100088, above
	 * punch_warning at 2131100081, as its name sorts between them.
	 */
	public static final int seletor_enable = 2131100105;

	public static final int sip_extern_contact = 2131100110;

	public static final int sip_meeting_text_color = 2131100112;

	public static final int sns_grey = 2131100116;

	public static final int sns_list_view_divider_color_e4e7eb = 2131100117;

	public static final int sns_ptr_header_start_bk = 2131100118;

	public static final int split_line_grey_color_d9d9d9 = 2131100119;

	public static final int stick_on_top = 2131100120;

	public static final int sub_title = 2131100121;

	public static final int t_av_chat_setting_bar = 2131100128;

	/**
	 * text_link from the later list, 2131100133, lies between t_av_chat_setting_bar at 2131100128
	 * and this field at 2131100135, because underscore sorts below e and text sorts below title.
	 */
	public static final int title = 2131100135;

	public static final int title_primary_green = 2131100136;

	public static final int title_primary_red = 2131100137;

	public static final int title_primary_red_disable = 2131100138;

	public static final int todo_fliters_text_color = 2131100139;

	public static final int todo_tour = 2131100140;

	public static final int transparent = 2131100143;

	public static final int txt_green = 2131100146;

	public static final int txt_green_disable = 2131100147;

	public static final int txt_green_pressed = 2131100148;

	public static final int white = 2131100152;

	/**
	 * Highest value in the class and the last field of the sorted run.
	 */
	public static final int white_70_transparent = 2131100153;

	/**
	 * The twelve fields from here down are out of name and value order, which changes nothing for
	 * code that reads them by name; scanning the list by eye, for instance, main_green below holds
	 * 2131099951, less than the 2131100047 just above it.
	 */
	public static final int color_primary = 2131099808;

	public static final int color_primary_disable = 2131099809;

	public static final int color_secondary_search = 2131099822;

	public static final int color_secondary_title = 2131099823;

	public static final int color_thick_divider = 2131099828;

	public static final int color_thin_divider = 2131099829;

	public static final int nim_message_reply_reference_text_color = 2131100047;

	/**
	 * Listed between two nim_message_ entries, yet its value, 2131099951, is 96 below the one just
	 * above.
	 */
	public static final int main_green = 2131099951;

	public static final int nim_message_team_info_top_bg_color = 2131100049;

	public static final int search_hit_text = 2131100088;

	public static final int text_link = 2131100133;

	/**
	 * Last field but not the largest: 2131100045 is one below nim_message_left_bubble_color.
	 */
	public static final int nim_message_item_text_color = 2131100045;

	/**
	 * Empty private constructor, so no caller can create an instance; the class holds only static
	 * constants.
	 */
	private R$color() {
	}
}
