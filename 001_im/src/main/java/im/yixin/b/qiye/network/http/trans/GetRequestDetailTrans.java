/*
 * Issues command 953 and decodes the whole reply into a single UIFriendsRequest. The no-argument
 * constructor stores no request data, so the JSON body produced by encode comes only from request
 * data a caller sets on the inherited base after construction.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.UIFriendsRequest;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 *
 * @Description: 获取好友验证记录消息
 */

public class GetRequestDetailTrans extends FNHttpsTrans {
    public GetRequestDetailTrans() {
        super(2000, 2231);
    }

    @Override
    public int getCmd() {
        return 953;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, UIFriendsRequest.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
