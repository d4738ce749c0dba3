/*
 * Sends a system notification for an invitation review: encode serializes the
 * SendInvitationReviewNotifyReqInfo, and decode logs the reply before parsing it into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SendInvitationReviewNotifyReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 发送邀请审核的系统通知
 */
public class SendSystemNotifyTrans extends FNHttpsTrans {
    public SendSystemNotifyTrans(SendInvitationReviewNotifyReqInfo info) {
        super(2000, 2214);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Logs the full reply through LogHelper.logBaseInfo ahead of parsing, so the text is
        // recorded even when buildJsonToContactObj throws AppAuthException.
        LogHelper.logBaseInfo("SendSystemNotifyTrans => " + response);
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 910;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
