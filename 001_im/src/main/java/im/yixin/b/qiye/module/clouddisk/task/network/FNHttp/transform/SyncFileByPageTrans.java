/*
 * Wraps a SyncFileByPageReqInfo in a cloud-disk HTTPS transaction. The request stored by the
 * constructor is serialized by encode, and decode parses the reply into SyncFileByPageResInfo.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.SyncFileByPageReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileByPageResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class SyncFileByPageTrans extends CloudDiskHttpsTrans {

    public SyncFileByPageTrans(SyncFileByPageReqInfo syncFileByPageReqInfo) {
        super(2000, 2114);
        setReqData(syncFileByPageReqInfo);
    }

    /**
     * Passes null as the fourth argument, unlike SyncFileTrans, which passes "fileList" and parses
     * into SyncFileResInfo. The paged reply therefore maps onto its own response class.
     */
    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                SyncFileByPageResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 585;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
