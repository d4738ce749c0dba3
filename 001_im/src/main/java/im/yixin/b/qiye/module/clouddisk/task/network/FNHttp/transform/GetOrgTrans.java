/*
 * Wraps a GetOrgReqInfo in a cloud-disk HTTPS transaction. The request set in the constructor is
 * serialized to JSON by encode, and decode parses the reply into its own GetOrgResInfo type rather
 * than a file-meta result.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetOrgReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetOrgResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class GetOrgTrans extends CloudDiskHttpsTrans {

    public GetOrgTrans(GetOrgReqInfo getOrgReqInfo) {
        super(2000, 2115);
        setReqData(getOrgReqInfo);
    }

    /**
     * Any AppAuthException raised while parsing is not caught here and reaches the caller.
     */
    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                GetOrgResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 586;
    }

    /**
     * Null, not an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
