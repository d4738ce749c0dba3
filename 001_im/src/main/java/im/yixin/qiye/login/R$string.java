/*
 * Holds int identifiers for string resources as fixed constants; Context.getString or
 * TextView.setText turns one into text for the current locale.
 */
package im.yixin.qiye.login;

public final class R$string {
    public static final int account_input_tips = 2131886114;
    public static final int code_input_tips = 2131887191;
    /**
     * eamil_unbind (2131887470) and email_unbind (2131887497) are separate constants with
     * different values, so each selects its own string.
     */
    public static final int eamil_unbind = 2131887470;
    public static final int email_bind = 2131887477;
    public static final int email_bind_btn_text = 2131887478;
    public static final int email_bind_tip = 2131887479;
    public static final int email_detail = 2131887480;
    public static final int email_down = 2131887481;
    public static final int email_goto_download = 2131887483;
    public static final int email_goto_download_msg = 2131887484;
    public static final int email_goto_update = 2131887485;
    public static final int email_goto_update_msg = 2131887486;
    public static final int email_not_bind = 2131887487;
    public static final int email_scan = 2131887492;
    public static final int email_scan_detail = 2131887493;
    public static final int email_unbind = 2131887497;
    public static final int email_unbind_tip = 2131887498;
    public static final int email_version_code_tip = 2131887500;
    public static final int email_write = 2131887501;
    /**
     * Short and _long variants, such as get_code_tips and get_code_tips_long, are distinct ids,
     * each naming a separate string resource.
     */
    public static final int get_code_tips = 2131887641;
    public static final int get_code_tips_long = 2131887642;
    public static final int login_by_code = 2131887881;
    public static final int login_by_password = 2131887883;
    public static final int password_title = 2131888297;
    public static final int policy = 2131888381;
    public static final int policy_long = 2131888383;
    public static final int send_code_for_protect = 2131888623;
    public static final int send_code_tips = 2131888624;
    public static final int send_code_tips_long = 2131888625;

    /**
     * The private constructor blocks instances; the strings are reached through the static fields.
     */
    private R$string() {
    }
}
