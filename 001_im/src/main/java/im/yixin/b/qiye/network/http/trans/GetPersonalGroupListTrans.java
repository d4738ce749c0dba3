/*
 * Command-927 transaction that serializes its request data and decodes the reply into
 * GetGroupListResInfo, the same result class used by the command-954 group list.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetPersonalGroupListTrans extends FNHttpsTrans
{
    public GetPersonalGroupListTrans() {
        super(2000,
                2265);
    }

    @Override
    public int getCmd() {
        return 927;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        // Unlike the command-954 transaction, this one passes "groups" as an extra argument to the
        // base decoder.
        return buildJsonToContactObj(jsonRet, GetGroupListResInfo.class, "groups");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
