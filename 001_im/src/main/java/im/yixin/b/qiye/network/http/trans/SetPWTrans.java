/*
 * Sets or changes a password. Whether an app account is cached at construction decides both the
 * command id and the reply type.
 */
package im.yixin.b.qiye.network.http.trans;

import android.text.TextUtils;

import app.exception.AppAuthException;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SetPasswordReqInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 设置或修改密码
 */
public class SetPWTrans extends FNHttpsTrans {

    /**
     * True when AppCache.getAppAccount() is neither null nor empty at construction; later changes
     * to the cache do not update it.
     */
    boolean hasLogin;

    public SetPWTrans(SetPasswordReqInfo info) {
        super(2000, 2227);
        setReqData(info);
        hasLogin = !TextUtils.isEmpty(AppCache.getAppAccount());
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // When logged in, the reply is parsed into LoginResInfo, otherwise into NoResInfo; the
        // Class<?> cast gives both branches of the conditional one type.
        return buildJsonToContactObj(response, (Class<?>) (hasLogin ? LoginResInfo.class : NoResInfo.class));
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        // With a cached account this returns 0x01F7, which is 503; without one it returns 0x012E,
        // which is 302.
        return hasLogin ? 0x01F7 : 0x012E;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
