/*
 * Maps each dimension name to a fixed int id through public static final fields on a class that
 * cannot be instantiated. Callers only read the fields, and no method or state links them. Values
 * rise in the alphabetical order of the field names and all lie between 2131165265 and 2131165784.
 * That range is below every value in the sibling drawable, id, integer, layout, mipmap and string
 * classes, so no dimen id equals one of theirs.
 */
package im.yixin.qiye.skinres;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it;
 * a changed value here reaches only callers that are compiled again.
 */
public final class R$dimen {
    /**
     * Ids skip numbers: action_bar_gap is 2131165265 and action_bar_height is 2131165266, but
     * actionbar_sub_title_size is 2131165268. No id may be derived from a neighbour by adding one.
     */
    public static final int action_bar_gap = 2131165265;
    public static final int action_bar_height = 2131165266;
    public static final int actionbar_sub_title_size = 2131165268;
    public static final int actionbar_title_size = 2131165269;
    public static final int alpha_transparent_0 = 2131165271;
    public static final int big_text_size = 2131165282;
    public static final int common_list_horizontal_padding = 2131165299;
    public static final int common_thick_divider_height = 2131165301;
    public static final int common_thin_divider_height = 2131165302;
    public static final int contact_selector_select_icon_size = 2131165310;
    public static final int custom_dialog_padding_vertical = 2131165311;
    public static final int dialog_padding_vertical = 2131165371;
    public static final int dialog_text_margin_horizontal = 2131165375;
    /**
     * The dp_size ids follow the text order of the names, not the number in them: dp_size_1 is
     * 2131165382 and dp_size_10 is 2131165383, while dp_size_3 only comes at 2131165395, after
     * dp_size_28.
     */
    public static final int dp_size_1 = 2131165382;
    public static final int dp_size_10 = 2131165383;
    public static final int dp_size_12 = 2131165384;
    public static final int dp_size_120 = 2131165385;
    public static final int dp_size_14 = 2131165386;
    public static final int dp_size_140 = 2131165387;
    public static final int dp_size_16 = 2131165388;
    public static final int dp_size_17 = 2131165389;
    public static final int dp_size_18 = 2131165390;
    public static final int dp_size_20 = 2131165391;
    public static final int dp_size_24 = 2131165392;
    public static final int dp_size_26 = 2131165393;
    public static final int dp_size_28 = 2131165394;
    public static final int dp_size_3 = 2131165395;
    public static final int dp_size_30 = 2131165396;
    public static final int dp_size_40 = 2131165397;
    public static final int dp_size_44 = 2131165398;
    public static final int dp_size_48 = 2131165399;
    public static final int dp_size_60 = 2131165400;
    public static final int dp_size_7 = 2131165401;
    public static final int dp_size_8 = 2131165402;
    public static final int dp_size_80 = 2131165403;
    public static final int dp_size_90 = 2131165404;
    public static final int easy_alert_dialog_title_height = 2131165405;
    public static final int easy_dialog_message_line_space = 2131165407;
    public static final int fab_margin = 2131165410;
    public static final int item_height_add_task = 2131165437;
    public static final int light_line_size = 2131165449;
    public static final int main_tab_margin_bottom = 2131165452;
    public static final int main_tab_margin_left = 2131165453;
    public static final int main_tab_margin_top = 2131165454;
    public static final int main_tab_text_size = 2131165455;
    public static final int main_tab_toolbar_height = 2131165456;
    public static final int main_tab_work_horizontal_margin = 2131165457;
    public static final int message_input_panel_height = 2131165496;
    public static final int normal_text_size = 2131165696;
    public static final int search_item_avatar_size = 2131165726;
    public static final int search_item_height = 2131165727;
    public static final int search_item_text_primary_size = 2131165728;
    public static final int search_item_text_secondary_size = 2131165729;
    public static final int session_list_item_date_size = 2131165730;
    public static final int session_list_item_head_gap = 2131165731;
    public static final int session_list_item_head_width = 2131165732;
    public static final int session_list_item_height = 2131165733;
    public static final int session_list_item_message_size = 2131165734;
    public static final int session_list_item_name_size = 2131165735;
    public static final int session_list_item_padding_left = 2131165736;
    public static final int session_list_item_padding_right = 2131165737;
    /**
     * split_one_dip at 2131165743 and split_one_pixels at 2131165744 are separate ids, so reading
     * one field never yields the other's value.
     */
    public static final int split_one_dip = 2131165743;
    public static final int split_one_pixels = 2131165744;
    /**
     * The same text ordering puts text_size_9 last, at 2131165784, after text_size_40 at
     * 2131165783. A loop over values from text_size_10 to text_size_40 therefore leaves
     * text_size_9 out.
     */
    public static final int text_size_10 = 2131165769;
    public static final int text_size_11 = 2131165770;
    public static final int text_size_12 = 2131165771;
    public static final int text_size_13 = 2131165772;
    public static final int text_size_14 = 2131165773;
    public static final int text_size_15 = 2131165774;
    public static final int text_size_16 = 2131165775;
    public static final int text_size_17 = 2131165776;
    public static final int text_size_18 = 2131165777;
    public static final int text_size_20 = 2131165778;
    public static final int text_size_22 = 2131165779;
    public static final int text_size_24 = 2131165780;
    public static final int text_size_26 = 2131165781;
    public static final int text_size_32 = 2131165782;
    public static final int text_size_40 = 2131165783;
    public static final int text_size_9 = 2131165784;

    /**
     * The private constructor keeps the class from being instantiated, so it only carries the
     * constants.
     */
    private R$dimen() {
    }
}
