/*
 * Updates an external contact by personal id. The ExternContact model itself is the request data
 * that encode serializes. Decode returns the reply through buildJsonToString instead of mapping it
 * onto a result class.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 根据个人ID更新外部联系人
 */
public class UpdateByPersonalIdTrans extends FNHttpsTrans {

    public UpdateByPersonalIdTrans(ExternContact contact) {
        super(2000, 2195);
        setReqData(contact);
    }
    @Override
    public Object decode(String json) throws AppAuthException {
        // This is the only decode among these classes that uses buildJsonToString.
        return buildJsonToString(json);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 474;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
