/*
 * Sends a ListRootsReqInfo as a cloud-disk HTTPS transaction. encode serializes the request held
 * since construction, and decode parses the reply into SyncFileResInfo.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.ListRootsReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class ListRootsTrans extends CloudDiskHttpsTrans {

    public ListRootsTrans(ListRootsReqInfo listRootsReqInfo) {
        super(2000, 2106);
        setReqData(listRootsReqInfo);
    }

    /**
     * Passes "fileList" as the fourth argument where most sibling transactions pass null;
     * SyncFileTrans uses the same class and key.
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
        return 578;
    }

    /**
     * Returns null rather than a map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
