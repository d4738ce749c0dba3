/*
 * Integer constants naming layout resources, which an activity or fragment passes to
 * setContentView or an inflater to build its views.
 */
package im.yixin.qiye.nim;

public final class R$layout {
    public static final int activity_bind_mail = 2131492924;
    public static final int activity_foreign_phone_login = 2131492962;
    public static final int activity_password = 2131492991;
    public static final int activity_update_bind_mobile = 2131493061;
    public static final int message_account_im_forbid_layout = 2131493434;

    private R$layout() {
    }
}
