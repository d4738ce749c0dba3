/*
 * Wraps a CreateFileMetaReqInfo as one cloud-disk HTTPS transaction. The constructor stores the
 * request, encode turns it into JSON through FNHttpsParser, and decode maps the reply text onto
 * FileMetaResInfo through ResponseParser.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.CreateFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class CreateFileMetaTrans extends CloudDiskHttpsTrans {

    public CreateFileMetaTrans(CreateFileMetaReqInfo createFileMetaReqInfo) {
        super(2000, 2098);
        // The request is stored here and read back by encode through getReqData, so encode
        // serializes exactly the object given to the constructor.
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
        return 570;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        // Returns null rather than an empty map.
        return null;
    }

}
