/*
 * Command-495 transaction that serializes its request data and decodes the reply into the nested
 * GetContactListFromExcelRes holder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.HashMap;

public class GetContactListFromExcelTrans extends FNHttpsTrans
{
    /**
     * No request data is set here, so setReqData must supply it before encode.
     */
    public GetContactListFromExcelTrans() {
        super(2000, 2334);
    }

    @Override
    public int getCmd() {
        return 495;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetContactListFromExcelRes.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    /**
     * Serializable holder with three public string fields and no methods or checks. It is passed
     * to the base decoder as the result class.
     */
    public static class GetContactListFromExcelRes implements Serializable {
        public String zipKey;
        public String url;
        public String timestamp;
    }
}
