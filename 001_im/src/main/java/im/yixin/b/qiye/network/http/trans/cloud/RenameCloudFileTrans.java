/*
 * Sends a rename request and reads the reply as a boolean result. Unlike its sibling requests, it
 * uses the RenameFileReqInfo object itself as the request data, so that object, rather than a
 * hand-built map, is what gets passed to the JSON builder.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.RenameFileReqInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class RenameCloudFileTrans extends FNHttpsTrans {

    public RenameCloudFileTrans(RenameFileReqInfo info) {
        super(2000, 2292);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 967;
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
