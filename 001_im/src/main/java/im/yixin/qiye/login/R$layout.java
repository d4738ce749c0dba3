/*
 * Holds int identifiers for nine layout resources as literal constants; each is the kind of value
 * Activity.setContentView or LayoutInflater.inflate takes to build a view tree.
 */
package im.yixin.qiye.login;

public final class R$layout {
    public static final int activity_bind_mail = 2131492924;
    public static final int activity_code = 2131492934;
    public static final int activity_foreign_phone_login = 2131492962;
    public static final int activity_login = 2131492977;
    public static final int activity_login_protect = 2131492978;
    public static final int activity_password = 2131492991;
    public static final int activity_password_ecp = 2131492992;
    public static final int activity_update_bind_mobile = 2131493061;
    public static final int login_captcha_layout = 2131493390;

    private R$layout() {
    }
}
