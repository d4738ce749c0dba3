/*
 * Asks the server for a group's cloud disk usage and decodes the reply into a
 * FetchDiskUsageResInfo through the base class's unchecked object parser.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FetchDiskUsageResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class FetchCloudDiskUsageTrans extends FNHttpsTrans {

    public FetchCloudDiskUsageTrans(long groupId) {
        super(2000, 2287);
        HashMap<String, Object> data = new HashMap<>();
        // groupId is put in as a long, not a string, so it is serialized as a JSON number.
        data.put("groupId", groupId);
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 970;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObjNoCheck(result, FetchDiskUsageResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
