package im.yixin.b.qiye.model.common;

/**
 * 登出类型
 */
public interface LogoutType {

    /**
     * 特殊标记
     */
    int DEF = -1;

    /**
     * 改密码
     */
    int TYPE_UPDATE_PW = 0;

    /**
     * 密码错误
     */
    int TYPE_ERROR_KEY2 = 1;

    /**
     * 被删帐号
     */
    int TYPE_DELETED = 2;

    /**
     * 密码错误
     */
    int TYPE_ERROR_PW = 3;

    /**
     * 其它端踢出
     */
    int TYPE_KICKOUT_BY_OTHER_CLIENT = 4;

    /**
     * 管理员改密码，且登录过机房假体验号
     */
    int TYPE_UPDATE_PW_FOR_TEST_MGR = 5;

    /**
     * 解散企业
     */
    int TYPE_DISMISS_ENTERPRISE = 6;

    /**
     * 关闭企业
     */
    int TYPE_CLOSE_ENTERPRISE = 7;
    /**
     * 禁用
     */
    int TYPE_DISABLE = 8;

    /**
     * 解除绑定
     */
    int TYPE_REMOVE_MOBILE = 9;

    /**
     * 正常退出
     */
    int TYPE_NORMOL = 10;

    /**
     * 其他端解绑设备
     */
    int TYPE_REMOVE_MOBILE_ON_OTHER_CLIENT = 11;

    /**
     * 账号口令过期（非常规类型，特殊处理）
     */
    int TYPE_SHUNYU_TOKEN_EXPIRED = 12;

    /**
     * 禁用（新类型）
     */
    int TYPE_DISABLE_NEW = 13;
}
