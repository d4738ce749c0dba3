/*
 * Sends a SyncFileReqInfo as a cloud-disk HTTPS transaction. encode serializes the stored request
 * with FNHttpsParser, and decode parses the reply into SyncFileResInfo.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.SyncFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class SyncFileTrans extends CloudDiskHttpsTrans {

    public SyncFileTrans(SyncFileReqInfo syncFileReqInfo) {
        super(2000, 2104);
        setReqData(syncFileReqInfo);
    }

    /**
     * Passes "fileList" as the fourth argument to ResponseParser, the same class and key that
     * ListRootsTrans uses.
     */
    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                SyncFileResInfo.class, "fileList");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 576;
    }

    /**
     * Null, not an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
