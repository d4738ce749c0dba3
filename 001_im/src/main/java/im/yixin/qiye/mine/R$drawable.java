/*
 * Holds int handles for drawable resources, which code passes to Android calls such as
 * ContextCompat.getDrawable or ImageView.setImageResource instead of loading images by name.
 */
package im.yixin.qiye.mine;

public final class R$drawable {
    public static final int about_filing_right_icon = 2131230811;
    public static final int ic_delete_round_black_bg = 2131231378;
    public static final int ic_tips_bg = 2131231491;
    public static final int input_error_bound = 2131231662;
    public static final int input_normal_bound = 2131231665;
    public static final int permission_audio = 2131231933;
    public static final int permission_call_phone = 2131231934;
    public static final int permission_camera = 2131231935;
    public static final int permission_extern_save = 2131231936;
    public static final int permission_float_window = 2131231937;
    public static final int permission_location = 2131231938;
    public static final int setting_arrow_green = 2131232092;

    /**
     * Private so this final, constants-only class cannot be instantiated.
     */
    private R$drawable() {
    }
}
