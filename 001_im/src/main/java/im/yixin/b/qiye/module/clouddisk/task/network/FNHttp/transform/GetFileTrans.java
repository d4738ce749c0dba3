/*
 * Sends a GetFileReqInfo as a cloud-disk HTTPS transaction. The constructor stores the request,
 * encode serializes it with FNHttpsParser, and decode reads the reply into a FileMetaResInfo by
 * way of ResponseParser.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class GetFileTrans extends CloudDiskHttpsTrans {

    public GetFileTrans(GetFileReqInfo createFileMetaReqInfo) {
        super(2000, 2101);
        setReqData(createFileMetaReqInfo);
    }

    /**
     * Passes null as the fourth argument, as the file-meta transactions do, so the whole reply
     * maps onto FileMetaResInfo.
     */
    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                FileMetaResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 573;
    }

    /**
     * Returns null rather than a map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
