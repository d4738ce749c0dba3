/*
 * Maps each string name to a fixed int id through public static final fields on a non-instantiable
 * class, with no methods or shared state. Values rise with the names' alphabetical order, from
 * about_version_tip at 2131886112 to work_phone_answer at 2131889237. That is the highest range
 * among these classes, so none of these equals an id from the dimen, drawable, id, integer, layout
 * or mipmap classes.
 */
package im.yixin.qiye.skinres;

public final class R$string {
    public static final int about_version_tip = 2131886112;
    public static final int app_name = 2131886248;
    public static final int audio_tip = 2131886288;
    public static final int camera_tip = 2131887111;
    public static final int cannot_find_password_for_inactive = 2131887123;
    public static final int cannot_find_password_for_logout = 2131887124;
    /**
     * computer_version and computer_version_show are distinct adjacent ids, 2131887200 and
     * 2131887201, as are web_version and web_version_show; each suffixed name is its own resource.
     */
    public static final int computer_version = 2131887200;
    public static final int computer_version_show = 2131887201;
    public static final int contact_profile_phone_work = 2131887261;
    public static final int contact_tip = 2131887271;
    public static final int contacts_office_number = 2131887338;
    public static final int email_down_tip = 2131887482;
    public static final int email_update_tip = 2131887499;
    public static final int file_assist_hint = 2131887573;
    public static final int first_favor_hint = 2131887596;
    public static final int inline_email_unbind_message = 2131887757;
    public static final int inline_email_write_tip = 2131887761;
    public static final int location_refuse_tip = 2131887873;
    public static final int login_error_no_account = 2131887893;
    public static final int login_kickout_close_enterprise = 2131887902;
    public static final int login_txt_ck_title = 2131887932;
    public static final int m_login_confirm = 2131887962;
    public static final int mac_login_confirm = 2131887963;
    public static final int mobile_version = 2131888046;
    public static final int nobind_work_phone = 2131888192;
    /**
     * The open_*_permission fields are not consecutive in value: open_audio_permission is
     * 2131888257, while open_call_permission is 2131888259.
     */
    public static final int open_ablum_permission = 2131888255;
    public static final int open_audio_permission = 2131888257;
    public static final int open_call_permission = 2131888259;
    public static final int open_camera_audio_permission = 2131888260;
    public static final int open_camera_permission = 2131888261;
    public static final int open_in_pc = 2131888264;
    public static final int open_location_permission = 2131888265;
    public static final int pc_login_confirm = 2131888304;
    public static final int sd_tip = 2131888540;
    public static final int set_notify_hint = 2131888639;
    public static final int settings_about = 2131888659;
    public static final int sip_account_empty = 2131888696;
    public static final int team_barcode_tip = 2131888875;
    public static final int tel_call_dialog_content = 2131888991;
    public static final int tel_protocol = 2131889047;
    public static final int upgrage_notify_downed = 2131889145;
    public static final int web_login_confirm = 2131889206;
    public static final int web_version = 2131889211;
    public static final int web_version_show = 2131889212;
    /**
     * work_phone, work_phone1 and work_phone_answer run from 2131889235 to 2131889237. work_phone1
     * sorts before work_phone_answer because a digit comes before an underscore in character
     * order.
     */
    public static final int work_phone = 2131889235;
    public static final int work_phone1 = 2131889236;
    public static final int work_phone_answer = 2131889237;

    /**
     * The private constructor leaves the class with no instances.
     */
    private R$string() {
    }
}
