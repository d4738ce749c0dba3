/*
 * Searches the user list: encode serializes the SearchUserListReqInfo to JSON, and decode parses
 * the reply into SearchUserListResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SearchUserListReqInfo;
import im.yixin.b.qiye.network.http.res.SearchUserListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 搜索用户列表的网络请求接口
 */
public class SearchUserListTrans extends FNHttpsTrans{

    /**
     * The request must be supplied at construction, since this class has no no-argument
     * constructor.
     */
    public SearchUserListTrans(SearchUserListReqInfo info) {
        super(2000, 2076);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // Passes the extra key "list" to the base parser along with the result class;
        // SetFrequentUserTrans uses the same three-argument form with "items".
        return buildJsonToContactObj(response, SearchUserListResInfo.class, "list");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 446;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
