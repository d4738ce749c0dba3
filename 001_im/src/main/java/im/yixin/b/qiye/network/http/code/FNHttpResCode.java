/*
 * Adds the server status codes and maps each handled code to its own localized message through
 * AppCache. hint checks the server codes first, then overrides several client codes from the
 * parent. Any code it does not list falls through to AppHttpResCode.hint, which returns "" for
 * codes the parent does not list either.
 */
package im.yixin.b.qiye.network.http.code;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 服务端错误码
 */
public class FNHttpResCode extends AppHttpResCode {

    public FNHttpResCode(int code) {
        super(code);
    }

    // 服务端状态码
    public static final int FN_ERROR_300 = 300; // 登录，版本不匹配
    public static final int FN_ERROR_301 = 301; // 登录，关闭登录接口
    public static final int FN_ERROR_302 = 302; // 登录，用户状态锁定
    /**
     * 304 has no case in hint. Like 413, 450 and 500, it falls through to the parent and yields
     * "".
     */
    public static final int FN_ERROR_304 = 304; // 登录，操作过于频繁

    public static final int FN_ERROR_400 = 400; // 请求参数有误
    public static final int FN_ERROR_401 = 401; // 账号或密码错误
    public static final int FN_ERROR_402 = 402; // 账号被冻结
    public static final int FN_ERROR_403 = 403; // 该token已被使用
    public static final int FN_ERROR_404 = 404; // 没有权限
    public static final int FN_ERROR_405 = 405; // 请求方法有误
    public static final int FN_ERROR_406 = 406; // 操作过于频繁
    public static final int FN_ERROR_413 = 413; // 上传文件过大
    public static final int FN_ERROR_420 = 420; // 账号已删除
    public static final int FN_ERROR_421 = 421; // 账号已存在
    public static final int FN_ERROR_450 = 450; // system is upgrade
    public static final int FN_ERROR_470 = 470; // 动态验证码登录，设置了禁止动态登录
    public static final int FN_ERROR_471 = 471; // shunyu验证码登录，设置了禁止动态登录

    public static final int FN_ERROR_500 = 500; // 服务器处理出错

    public static final int FN_ERROR_1403 = 1403; // 手机号码不匹配
    public static final int FN_ERROR_1404 = 1404; // 不是团队用户
    public static final int FN_ERROR_510 = 510; // 手机号已经注册
    public static final int FN_ERROR_1414 = 1414; // 未拉取数据,隐藏该功能

    public static final int FN_ERROR_1500 = 1500; // 相同身份证号码
    public static final int FN_ERROR_1501 = 1501; // 相同手机号码
    public static final int FN_ERROR_1502 = 1502; // 相同名字
    public static final int FN_ERROR_1503 = 1503; // 联系人不存在或已经被禁用


    @Override
    public String hint() {
        // Some codes share text: 1414 reuses the string for 300, and -106 and -101 use the same
        // string.
        switch (getCode()) {
            case FN_ERROR_300: // 300, // 版本不匹配
                return AppCache.getString(R.string.auto_gen_stringid885);
            case FN_ERROR_301: // 301, // 关闭登录接口
                return AppCache.getString(R.string.auto_gen_stringid886);
            case FN_ERROR_302: // 302, // 用户状态锁定
                return AppCache.getString(R.string.auto_gen_stringid887);
            case FN_ERROR_400: // 400, // 请求参数有误
                return AppCache.getString(R.string.auto_gen_stringid888);
            case FN_ERROR_401: // 401, // 账号或密码错误
                return AppCache.getString(R.string.auto_gen_stringid889);
            case FN_ERROR_402: // 402, // 账号被冻结，暂时锁定
                return AppCache.getString(R.string.auto_gen_stringid890);
            case FN_ERROR_403: // 403, // 该token已被使用
                return AppCache.getString(R.string.auto_gen_stringid891);
            case FN_ERROR_404: // 404, // 没权限
                return AppCache.getString(R.string.auto_gen_stringid892);
            case FN_ERROR_405: // 405, // 请求方法有误
                return AppCache.getString(R.string.auto_gen_stringid223);
            case FN_ERROR_406: // 406, // 操作过于频繁
                return AppCache.getString(R.string.auto_gen_stringid394);
            case FN_ERROR_1403: // 1403, // 手机号码不匹配
                return AppCache.getString(R.string.auto_gen_stringid896);
            case FN_ERROR_1404: // 1404, // 不是团队用户
                return AppCache.getString(R.string.auto_gen_stringid897);
            case FN_ERROR_420: // 420, // 账号已删除
                return AppCache.getString(R.string.login_txt_deleted_msg);
            case FN_ERROR_421: // 421, // 账号已经存在
                return AppCache.getString(R.string.login_error_user_existed);
            case FN_ERROR_510: // 510, // 手机号已经注册
                return AppCache.getString(R.string.auto_gen_stringid895);
            case FN_ERROR_1414: // 1414, // 未拉取数据,隐藏该功能
                return AppCache.getString(R.string.auto_gen_stringid885);
            case FN_ERROR_1500: // 1500, // 相同身份证号码
                return AppCache.getString(R.string.auto_gen_stringid898);
            case FN_ERROR_1501: // 1501, // 相同手机号码
                return AppCache.getString(R.string.auto_gen_stringid899);
            case FN_ERROR_1502: // 1502, // 相同名字
                return AppCache.getString(R.string.auto_gen_stringid900);
            case FN_ERROR_1503: // 1503, // 联系人不存在或已经被禁用
                return AppCache.getString(R.string.auto_gen_stringid901);
            case FN_ERROR_470: // 470, // 动态验证码登录,SMSDisableLogin
                return AppCache.getString(R.string.auto_gen_stringid902);
            case FN_ERROR_471: // 471, // 验证码GET登录,SMSDisableLogin
                return AppCache.getString(R.string.auto_gen_stringid903);
            // These four client codes get different strings from the parent's. -100, -102, -104
            // and -1 are not listed here, so they still get the parent's request_error text.
            case ERROR_AUTH: // -108 // 用户授权错误
                return AppCache.getString(R.string.auto_gen_stringid894);
            case SYSTEM_TIMEOUT: // -107 // 系统错误
                return AppCache.getString(R.string.auto_gen_stringid893);
            case NETWORK_DISCONNECT: // -106 // 网络断开
                return AppCache.getString(R.string.auto_gen_stringid812);
            case HTTP_NET_FAIL: // -101 // http协议 网络错误
                return AppCache.getString(R.string.auto_gen_stringid812);
        }
        // Any code not matched above, for example 500, is resolved by AppHttpResCode.hint.
        return super.hint();
    }
}
