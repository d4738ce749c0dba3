/*
 * Signed GET transaction under command 10001 with no request body, so a web-app URL gets only the
 * unique value before signing. The address must be set with setAddrUrl first, or getURL returns
 * null. The reply is decrypted with that unique value and then decoded as NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNSignGetHttpsTrans;

import java.util.HashMap;

public class ValidQRSTrans extends FNSignGetHttpsTrans {
    private int loginType;
    public ValidQRSTrans() {
        super(1000,1002);
    }

    @Override
    public Object decode(String result) throws AppAuthException {//将json 转化为 java Object集合
        return this.buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        // A null body means getURL appends nothing after the unique value.
        return null;
    }

    @Override
    public int getCmd() {
        return 10001;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

}
