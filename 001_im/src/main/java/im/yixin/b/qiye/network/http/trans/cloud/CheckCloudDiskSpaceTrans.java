/*
 * Builds a request asking the server whether a group's cloud disk has room for a given size.
 * encode sends it as JSON, and decode reads the reply as a boolean result through the base class's
 * unchecked boolean parser.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class CheckCloudDiskSpaceTrans extends FNHttpsTrans {

    public CheckCloudDiskSpaceTrans(long groupId, long size) {
        super(2000, 2295);
        HashMap<String, Object> data = new HashMap<>();
        // groupId and size go in as raw longs rather than strings, so the JSON carries them as
        // numbers.
        data.put("groupId", groupId);
        data.put("size", size);
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 961;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToBooleanResultNoCheck(result);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
