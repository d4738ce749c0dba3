/*
 * Chooses the message to show for a failed request from the operation id, the result code and the
 * server's message. A non-empty server message always wins. Otherwise the text comes from a
 * result-code class's hint, and a 406 result may be replaced with a per-operation rate-limit
 * message. Some variants fall back to a default text supplied by the caller when the result would
 * be empty.
 */
package im.yixin.b.qiye.network.http.code;

import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class FNHttpResCodeUtil {

    /**
     * 根据接口ID和返回码获取提示，406时按接口ID给出频次控制提示
     */
    public static String getHint(int op, int resCode, String resMsg) {
        if (!TextUtils.isEmpty(resMsg)) { // 若服务端返回了提示，直接使用
            return resMsg;
        }
        // Operation 2016 takes its base hint from FNUpgradeResCode instead of FNHttpResCode.
        String hint = op == 2016 ? new FNUpgradeResCode(resCode).hint() : new FNHttpResCode(resCode).hint();
        // This switch only replaces the hint on a 406. Unlike hint406, it does not handle 2070, so
        // a 406 on operation 2070 keeps FNHttpResCode's 406 text. Other codes, such as 401 on
        // 2004, keep the base hint.
        switch (op) {
            case 2004:
                hint = resCode == 406 ? AppCache.getString(R.string.too_error_times) : hint;
                break;
            case 2005:
                hint = resCode == 406 ? AppCache.getString(R.string.auto_gen_stringid394) : hint;
                break;
            case 2002:
                hint = resCode == 406 ? AppCache.getString(R.string.auto_gen_stringid394) : hint;
                break;
            case 2012:
                hint = resCode == 406 ? AppCache.getString(R.string.too_error_times) : hint;
                break;
            case 2024:
                hint = resCode == 406 ? AppCache.getString(R.string.too_error_times) : hint;
                break;
        }
        return hint;
    }

    /**
     * 直接显示解释，若服务端无hint返回，使用默认参数defDesc
     */
    public static String getHint(int op, int resCode, String resMsg, String defDesc) {
        // Uses FNHttpResCode's table. When the result is null or "", defDesc is returned.
        String desc = getHttpResCode(op, resCode, resMsg, new FNHttpResCode(resCode));
        return !TextUtils.isEmpty(desc) ? desc : defDesc;
    }

    /** 根据请求code，返回err */
    public static String getError(int op, int resCode, String resMsg, String defDesc) {
        if (!TextUtils.isEmpty(resMsg)) { // 若服务端返回了提示，直接使用
            return resMsg;
        }
        String err = new FNHttpResCode(resCode).hint();
        // On a 406 the base text is replaced even when hint406 returns null. So operation 9999
        // with 406 yields null here, and defDesc is returned.
        if (resCode == 406) {
            err = hint406(op);
        }

        return !TextUtils.isEmpty(err) ? err : defDesc;
    }

    private static String getHttpResCode(int op, int resCode, String resMsg, FNHttpResCode def) {
        if (!TextUtils.isEmpty(resMsg)) { // 若服务端返回了提示，直接使用
            return resMsg;
        }
        // Both callers here pass a non-null table. The null branch builds FNHttpResCode from
        // resCode.
        String hint = def != null ? def.hint() : new FNHttpResCode(resCode).hint();
        if (resCode == 406) {
            hint = hint406(op);
        }
        return hint;
    }


    /** 按FNTSHttpResCode获取服务端错误描述 */
    public static String getTSHint(int op, int resCode, String resMsg, String defDesc) {
        // Same as the four-argument getHint, but resolves through FNTSHttpResCode, whose overrides
        // take precedence.
        String desc = getHttpResCode(op, resCode, resMsg, new FNTSHttpResCode(resCode));
        return !TextUtils.isEmpty(desc) ? desc : defDesc;
    }

    private static String hint406(int op) {
        switch (op) {
            case 2004:
                return AppCache.getString(R.string.too_error_times);
            case 2005:
            case 2002:
                return AppCache.getString(R.string.auto_gen_stringid394);
            case 2012:
                return AppCache.getString(R.string.too_error_times);
            case 2070:
                return AppCache.getString(R.string.auto_gen_stringid395);
            case 2024:
                return AppCache.getString(R.string.too_error_times);
        }
        // Operations not listed give null, which callers replace with defDesc when they have one.
        return null;
    }
}
