/*
 * Carries a DeleteFileMetaReqInfo through one cloud-disk HTTPS exchange. The constructor stores
 * the request, encode serializes it to JSON with FNHttpsParser, and decode turns the reply into a
 * FileMetaResInfo through ResponseParser.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.DeleteFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class DeleteFileMetaTrans extends CloudDiskHttpsTrans {

    public DeleteFileMetaTrans(DeleteFileMetaReqInfo createFileMetaReqInfo) {
        super(2000, 2100);
        // Kept as request data so that encode, which reads getReqData, later serializes this same
        // object.
        setReqData(createFileMetaReqInfo);
    }

    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                FileMetaResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    /**
     * A fixed command number, separate from the two constants passed to the base constructor.
     */
    @Override
    public int getCmd() {
        return 572;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
