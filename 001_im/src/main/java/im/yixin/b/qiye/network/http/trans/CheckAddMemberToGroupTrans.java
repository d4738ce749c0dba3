/*
 * Wraps a CheckAddMemberToGroupReqInfo as a command-702 request. The constructor stores the
 * request object, and encode turns that stored object into JSON through FNHttpsParser. decode
 * parses the reply text into CheckAddMemberToGroupResInfo with the NoCheck parsing helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CheckAddMemberToGroupReqInfo;
import im.yixin.b.qiye.network.http.res.CheckAddMemberToGroupResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 校验加入到群
 */
public class CheckAddMemberToGroupTrans extends FNHttpsTrans {
    public CheckAddMemberToGroupTrans(CheckAddMemberToGroupReqInfo checkAddMemberToGroupReqInfo) {
        // Hands two fixed codes to FNHttpsTrans unchanged; of the sibling check transactions, only
        // the second code differs (2019, 2018, 2017).
        super(2000, 2019);
        // Has to happen here, because encode serializes whatever getReqData returns and sets
        // nothing itself.
        setReqData(checkAddMemberToGroupReqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObjNoCheck(result, CheckAddMemberToGroupResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 702;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
