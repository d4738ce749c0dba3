/*
 * Maps drawable names to int resource identifiers, so contact screens can refer to images and
 * backgrounds by constant rather than by literal. Each field is a public static final int set from
 * a literal, so the Java compiler copies its value into any class that reads it. Callers compiled
 * against an old value keep that value until they are recompiled. The class is final, has a
 * private constructor and holds no state.
 */
package im.yixin.qiye.contact;

public final class R$drawable {
    /**
     * Renaming a field breaks every reference to it at compile time, but changing only its number
     * does not, so callers have to be rebuilt together with this class.
     */
    public static final int card_profile_bg = 2131231081;
    public static final int contact_ecp_profile_bg = 2131231108;
    public static final int contact_ic_copy = 2131231111;
    public static final int contact_ic_remove = 2131231112;
    public static final int contact_ic_send_email = 2131231113;
    public static final int contact_profile_card_addfriend = 2131231117;
    public static final int contact_profile_card_msg = 2131231118;
    public static final int contact_profile_more_action_ic = 2131231119;
    public static final int contact_profile_text_bg = 2131231120;
    public static final int contact_profilecard_btn_bg = 2131231121;
    public static final int cursor_shape = 2131231132;
    public static final int ecp_btn_bg = 2131231179;
    public static final int ecp_btn_bg_8dp = 2131231180;
    public static final int gray_round_bg = 2131231296;
    public static final int green_cross = 2131231297;
    public static final int green_stroken_rectangle = 2131231299;
    public static final int ic_add_friend_cross = 2131231330;
    public static final int ic_address_book = 2131231332;
    public static final int ic_launcher_background = 2131231411;
    public static final int ic_send_msg_circle = 2131231460;
    public static final int ic_team_create = 2131231486;
    public static final int ic_team_empty = 2131231487;
    public static final int ic_team_start_session = 2131231489;
    public static final int ic_three_point = 2131231490;
    public static final int nim_contact_checkbox_unchecked2 = 2131231817;
    public static final int nim_contact_select_dot_avatar = 2131231818;
    public static final int round_circle_shape = 2131232001;
    public static final int round_rect_shape = 2131232013;
    public static final int sel_save_bg = 2131232040;
    public static final int team_create_arrow = 2131232252;
    public static final int top_round_white_rect = 2131232331;
    /**
     * Values do not follow declaration order: bg_corner_rect_pass, 2131230973, is smaller than
     * card_profile_bg, 2131231081, above, so no order of ids can be inferred from a field's
     * position or name.
     */
    public static final int bg_corner_rect_pass = 2131230973;
    public static final int contact_list_item_selecter = 2131231116;
    public static final int ic_add_friends = 2131231331;
    public static final int ic_create_friends_group = 2131231374;
    public static final int ic_new_friends = 2131231434;
    public static final int ic_scan_qr_code = 2131231451;
    public static final int ic_selected_blue = 2131231457;
    public static final int ic_selected_state_green = 2131231458;
    public static final int ic_triangle_arrow_down_black = 2131231493;
    public static final int ic_triangle_arrow_end_black = 2131231494;
    public static final int ic_unselected_gray = 2131231501;
    public static final int ic_unselected_state_grey = 2131231502;
    public static final int nim_contact_checkbox_checked_disable = 2131231814;
    public static final int nim_contact_checkbox_checked_grey2 = 2131231816;
    public static final int often_contact_hide = 2131231919;

    /**
     * Private and empty so the class cannot be instantiated; it serves only as a namespace for the
     * constants.
     */
    private R$drawable() {
    }
}
