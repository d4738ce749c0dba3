/*
 * Builds a command-925 transaction whose reply is mapped onto NoResInfo. encode serializes
 * getReqData, which this class never sets. contactId is kept apart and reached only through its
 * accessors, not by encode or decode.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 删除个人通讯录
 */
public class DelPersonalContactTrans extends FNHttpsTrans {
    public DelPersonalContactTrans() {
        // Stores no request data, so it must be set elsewhere before encode serializes getReqData.
        super(2000, 2262);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 925;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    //////////////////////data/////////////////////////
    private String contactId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
}
