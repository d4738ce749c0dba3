/*
 * Holds int identifiers for views as public static final int literals, matched against
 * View.getId() or passed to findViewById. Values rise down the list, so no two fields here share a
 * number.
 */
package im.yixin.qiye.login;

/**
 * Every field is a constant variable, so Java copies its number into each class that reads it;
 * changing a value here without rebuilding those readers leaves them with the old number.
 */
public final class R$id {
    public static final int agree_policy = 2131296412;
    public static final int btn_bind_update_mobile = 2131296597;
    public static final int btn_next = 2131296630;
    public static final int btn_remove_mobile = 2131296640;
    public static final int code = 2131296766;
    public static final int complete = 2131296799;
    public static final int container = 2131296838;
    public static final int easy_alert_dialog_layout = 2131297036;
    public static final int easy_dialog_bottom_root = 2131297037;
    public static final int easy_dialog_btn_divide_view = 2131297038;
    public static final int easy_dialog_positive_btn = 2131297046;
    public static final int easy_dialog_title_view = 2131297049;
    public static final int editTextVerificationCode = 2131297055;
    public static final int forget_password = 2131297240;
    public static final int get_code = 2131297266;
    public static final int imageview = 2131297357;
    public static final int item_update_mobile_show = 2131297472;
    public static final int layout_login_main = 2131297554;
    public static final int ll_code = 2131297613;
    /**
     * Being compile-time constants, ids like this one may serve as switch case labels; a view
     * whose getId() returns 2131297672 matches case login.
     */
    public static final int login = 2131297672;
    public static final int login_account = 2131297673;
    public static final int login_btn_next = 2131297675;
    public static final int login_code = 2131297676;
    public static final int login_ed_account = 2131297677;
    public static final int login_layout_2 = 2131297678;
    public static final int login_layout_next = 2131297679;
    public static final int login_password = 2131297681;
    public static final int login_txt_bottom_left = 2131297682;
    public static final int login_txt_error_hint = 2131297683;
    public static final int login_txt_hint1 = 2131297685;
    public static final int login_txt_hint2 = 2131297686;
    public static final int login_txt_network_disconnect = 2131297687;
    public static final int login_txt_protocol = 2131297688;
    public static final int login_txt_title = 2131297689;
    public static final int policy_text = 2131298109;
    public static final int sv_login_main = 2131298577;
    public static final int switch_login = 2131298587;
    public static final int tips = 2131298774;
    public static final int tv_forget_password = 2131298895;
    public static final int tv_pw_format = 2131298971;

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private R$id() {
    }
}
