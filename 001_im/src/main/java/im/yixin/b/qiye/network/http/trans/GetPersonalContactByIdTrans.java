/*
 * Command-926 transaction that serializes its request data and decodes the reply straight into a
 * PersonalContact entity rather than a response holder class.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.personal.entity.PersonalContact;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetPersonalContactByIdTrans extends FNHttpsTrans {

    /**
     * Request data must be set through setReqData before encode.
     */
    public GetPersonalContactByIdTrans() {
        super(2000,
                2264);
    }

    @Override
    public int getCmd() {
        return 926;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, PersonalContact.class);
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
