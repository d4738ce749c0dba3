/*
 * Wraps a conference room id in a one-entry map under the key confRoomId, sends it as JSON, and
 * decodes the reply into NoResInfo.
 */
package sip;

import app.exception.AppAuthException;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

@SuppressWarnings("all")
public class NimMeetingSeatTrans extends FNHttpsTrans {

    public NimMeetingSeatTrans(String req) {
        super(2000, 2331);
        // The room id is not checked here; a null or empty value goes into the map as given.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("confRoomId", req);
        setReqData(requestParams);
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToContactObj(s, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 827;
    }

    @Override
    public HashMap<String,String> getPropertys() {
        return null;
    }
}
