/*
 * Looks up a contact and picks its command by login state. The constructor stores the request info
 * and records whether AppCache holds a non-empty account. getCmd reads that flag, encode
 * serializes the request info, and decode parses the reply into FindPhoneResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import android.text.TextUtils;

import app.exception.AppAuthException;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FindPhoneReqInfo;
import im.yixin.b.qiye.network.http.res.FindPhoneResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 查找联系人
 * <p/>
 */
public class FindPhoneTrans extends FNHttpsTrans {

    /** 是否已登陆 */
    boolean hasLogin;

    public FindPhoneTrans(FindPhoneReqInfo info) {
        super(2000, 91005);
        setReqData(info);

        // Captured once, so logging in or out after construction does not change the command this
        // instance reports.
        hasLogin = !TextUtils.isEmpty(AppCache.getAppAccount());
    }

    @Override
    public int getCmd() {
        // Example: a non-empty account gives 504, and a null or empty account gives 301.
        return hasLogin ? 504
                : 301;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FindPhoneResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
