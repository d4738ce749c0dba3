/*
 * Removes an external contact: encode serializes the RemoveExternContactParams to JSON, and decode
 * prints the raw reply and then maps it onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.res.RemoveExternContactParams;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 删除对外联系人
 */
public class RemoveExternContactTrans extends FNHttpsTrans {
    public RemoveExternContactTrans(RemoveExternContactParams info) {
        super(2000, 2193);
        setReqData(info);
    }
    @Override
    public Object decode(String response) throws AppAuthException {
        // Prints the raw reply to standard output before parsing, so the text appears even when
        // buildJsonToContactObj then throws AppAuthException.
        System.out.println("RemoveExternContactTrans resp = " + response);
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 473;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
