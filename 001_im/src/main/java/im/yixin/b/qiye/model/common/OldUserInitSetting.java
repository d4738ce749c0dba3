package im.yixin.b.qiye.model.common;

/**
 * 老用户初始化操作
 */
public enum OldUserInitSetting {
    /**
     * Adding constants at the end keeps existing ordinal() values. Reordering changes them.
     */
    none, /* 无需设置 */
    password, /* 需要修改密码 */
    phone, /* 需要绑定手机 */
    answer /* 需要绑定密保 */
}
