/*
 * Sends a GetInfoUserListReqInfo, stored at construction, as the JSON body of command 443 and
 * decodes the reply into GetUserInfoListResInfo. GetSampleList462Trans uses the same result class
 * under command 462, so both responses are read into one shape.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetInfoUserListReqInfo;
import im.yixin.b.qiye.network.http.res.GetUserInfoListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetUserInfoListTrans extends FNHttpsTrans {

    public GetUserInfoListTrans(GetInfoUserListReqInfo req) {
        super(2000, 2010);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 443;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetUserInfoListResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
