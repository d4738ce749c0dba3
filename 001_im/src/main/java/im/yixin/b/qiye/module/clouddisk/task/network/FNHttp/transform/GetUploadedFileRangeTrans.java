/*
 * Wraps a GetUploadedFileRangeReqInfo as one cloud-disk HTTPS transaction. The constructor stores
 * the request, encode turns it into JSON through FNHttpsParser, and decode maps the reply onto
 * GetUploadedFileRangeResInfo through ResponseParser.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetUploadedFileRangeReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetUploadedFileRangeResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class GetUploadedFileRangeTrans extends CloudDiskHttpsTrans {

    public GetUploadedFileRangeTrans(GetUploadedFileRangeReqInfo getUploadedFileRangeReqInfo) {
        super(2000,
                2111);
        // Stored after the base constructor runs; encode reads it back through getReqData, so it
        // serializes this exact object.
        setReqData(getUploadedFileRangeReqInfo);
    }

    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                GetUploadedFileRangeResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 583;
    }

    /**
     * Null is returned, not an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
