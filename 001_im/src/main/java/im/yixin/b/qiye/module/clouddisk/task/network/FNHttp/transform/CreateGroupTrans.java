/*
 * Wraps a CreateGroupReqInfo as a cloud-disk HTTPS transaction. The constructor stores the request
 * for encode to turn into JSON, and decode parses the reply as FileMetaResInfo, the same response
 * type the file-meta transactions use.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.CreateGroupReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class CreateGroupTrans extends CloudDiskHttpsTrans {

    public CreateGroupTrans(CreateGroupReqInfo createGroupReqInfo) {
        super(2000, 2112);
        setReqData(createGroupReqInfo);
    }

    /**
     * Nothing here catches AppAuthException, so any raised by ResponseParser passes straight to
     * the caller of decode.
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
        return 584;
    }

    /**
     * Null, not an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
