/*
 * Command-936 transaction that decodes the reply into an OldUserSettingStep. The decoded object is
 * then marked with the flag given at construction.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.OldUserSettingStep;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetOldUserInitSettingTrans extends FNHttpsTrans
{
    /**
     * Captured once in the constructor and copied onto the decoded result.
     */
    private boolean fromForgetPassword;

    public GetOldUserInitSettingTrans(boolean fromForgetPassWord) {
        super(2000, 2255);
        fromForgetPassword = fromForgetPassWord;
    }

    @Override
    public int getCmd() {
        return 936;
    }

    /**
     * Sets the flag on getResData rather than on result, so it depends on the base decoder having
     * stored the decoded object as response data. If that data is null the call throws a
     * NullPointerException, and if it is another type it throws a ClassCastException.
     */
    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        Object result = buildJsonToContactObj(jsonRet, OldUserSettingStep.class);
        ((OldUserSettingStep) getResData()).setFromForgetPassword(fromForgetPassword);
        return result;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
