/*
 * Posts a ValidUserReqInfo as encrypted JSON under command 100. Unlike the NoResInfo transactions,
 * decode asks the parser for a ValidUserResInfo body, which lands in getResData and must be
 * Serializable for the base-class cast.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ValidUserReqInfo;
import im.yixin.b.qiye.network.http.res.ValidUserResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <h3>检测用户</h3>
 */
public class ValidUserTrans extends FNHttpsTrans{

    public ValidUserTrans(ValidUserReqInfo body) {
        super(2000,2002);
        setReqData(body);
    }

    @Override
    public Object decode(String result) throws AppAuthException {//将json 转化为 java Object集合
        // The raw reply string is returned; the typed body is read from getResData.
        return this.buildJsonToContactObj(result, ValidUserResInfo.class);
    }

    @Override
    public Object encode() {//将java Object 转为 json body集合
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        return 100;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
