/*
 * Maps view identifiers to integer constants; activity and fragment code passes one to
 * findViewById to get the matching widget from an inflated layout.
 */
package im.yixin.qiye.nim;

public final class R$id {
    /**
     * Every value here differs from the others, so a lookup by any of these ids resolves to one
     * view within a layout.
     */
    public static final int btn_bind_update_mobile = 2131296597;
    public static final int btn_next = 2131296630;
    public static final int btn_remove_mobile = 2131296640;
    public static final int container = 2131296838;
    public static final int forbid_layout = 2131297237;
    public static final int item_update_mobile_show = 2131297472;
    public static final int layout_login_main = 2131297554;
    public static final int login_btn_next = 2131297675;
    public static final int login_ed_account = 2131297677;
    public static final int login_layout_2 = 2131297678;
    public static final int login_layout_next = 2131297679;
    public static final int login_txt_bottom_left = 2131297682;
    public static final int login_txt_error_hint = 2131297683;
    public static final int login_txt_hint1 = 2131297685;
    public static final int login_txt_network_disconnect = 2131297687;
    public static final int login_txt_protocol = 2131297688;
    public static final int login_txt_title = 2131297689;
    public static final int sv_login_main = 2131298577;
    public static final int tv_forget_password = 2131298895;

    /**
     * No instance is needed because every member is a static constant, so the private constructor
     * blocks creation.
     */
    private R$id() {
    }
}
