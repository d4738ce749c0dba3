/*
 * Issues command 464 and decodes the response into AppGroupList entries taken from the "list" key.
 * The constructor sets no request data, and encode serialises the base class's request data at the
 * moment it is called, so any parameters must be set there first.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.work.model.AppGroupList;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 *
 * @Description: 获取用户的应用分组
 */
public class GetUserAppGroupTrans extends FNHttpsTrans {

    public GetUserAppGroupTrans() {
        super(2000, 2177);
    }

    @Override
    public int getCmd() {
        return 464;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, AppGroupList.class , "list");
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
