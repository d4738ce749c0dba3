/*
 * Fetches the message-center request list. The constructor sets no request data, encode serializes
 * whatever getReqData holds with FNHttpsParser, and decode parses the reply into
 * FriendsRequestListResInfo through the inherited helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FriendsRequestListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 消息中心查看消息请求
 * <p/>
 */
public class FriendsRequestListTrans extends FNHttpsTrans {

    public FriendsRequestListTrans() {
        // Only the two fixed codes are set; there is nothing to put in the request.
        super(2000, 2230);
    }

    @Override
    public int getCmd() {
        return 952;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FriendsRequestListResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
