/*
 * Sends a personal contact add or update request and decodes the reply into a PersonalContact.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.personal.entity.PersonalContact;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 修改个人联系人
 */
@SuppressWarnings({"JavaDoc"})
public class AddOrUpdateContactTrans extends FNHttpsTrans {

    public AddOrUpdateContactTrans() {
        // No request object is passed in here, so encode serializes whatever the caller later
        // stores with setReqData.
        super(2000, 2260);
    }

    @Override
    public int getCmd() {
        return 924;
    }

    @Override
    public Object decode(String jsonString) throws AppAuthException {
        // Unlike the NoResInfo transactions, this one returns a typed PersonalContact from the
        // reply.
        return buildJsonToContactObj(jsonString, PersonalContact.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
