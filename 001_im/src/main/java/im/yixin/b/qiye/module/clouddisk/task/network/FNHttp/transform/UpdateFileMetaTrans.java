/*
 * Carries an UpdateFileMetaReqInfo through one cloud-disk HTTPS exchange. The constructor stores
 * the request, encode turns it into JSON through FNHttpsParser, and decode maps the reply onto
 * FileMetaResInfo through ResponseParser.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.UpdateFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class UpdateFileMetaTrans extends CloudDiskHttpsTrans {

    public UpdateFileMetaTrans(UpdateFileMetaReqInfo createFileMetaReqInfo) {
        super(2000, 2099);
        // Stored as request data, which is the object encode later reads back through getReqData
        // and serializes.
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

    @Override
    public int getCmd() {
        return 571;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
