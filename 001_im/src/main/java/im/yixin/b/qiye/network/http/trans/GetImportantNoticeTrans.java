/*
 * Sends a GetImportantNoticeInfo as JSON under command 537 and decodes the reply into
 * GetImportantNoticeResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetImportantNoticeInfo;
import im.yixin.b.qiye.network.http.res.GetImportantNoticeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetImportantNoticeTrans extends FNHttpsTrans {

    /**
     * The request is stored so that encode can serialize it.
     */
    public GetImportantNoticeTrans(GetImportantNoticeInfo data) {
        super(2000,
                2048);
        this.setReqData(data);
    }

    /**
     * Uses the NoCheck variant of the base decoder, unlike the other transactions here, which call
     * buildJsonToContactObj.
     */
    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        //重要通知接口的错误码单独处理
        return buildJsonToContactObjNoCheck(jsonRet, GetImportantNoticeResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {

        return 537;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
