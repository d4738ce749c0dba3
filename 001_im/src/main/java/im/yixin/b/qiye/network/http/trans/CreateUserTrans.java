/*
 * Sends a CreateUserReqInfo as command 101 and parses the reply into CreateUserResInfo through the
 * NoCheck parsing helper. The constructor stores the request that encode serializes to JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CreateUserReqInfo;
import im.yixin.b.qiye.network.http.res.CreateUserResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 创建用户
 */
public class CreateUserTrans extends FNHttpsTrans {
    public CreateUserTrans(CreateUserReqInfo reqInfo) {
        super(2000, 2003);
        setReqData(reqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException from parsing is not caught here.
        return buildJsonToContactObjNoCheck(result, CreateUserResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 101;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
