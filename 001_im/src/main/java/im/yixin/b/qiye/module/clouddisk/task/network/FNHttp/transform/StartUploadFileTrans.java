/*
 * Carries a StartUploadFileReqInfo through one cloud-disk HTTPS exchange. The constructor stores
 * the request, encode serializes it to JSON with FNHttpsParser, and decode builds a
 * StartUploadFileResInfo from the reply through ResponseParser.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.StartUploadFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.StartUploadFileResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class StartUploadFileTrans extends CloudDiskHttpsTrans {

    public StartUploadFileTrans(StartUploadFileReqInfo startUploadFileReqInfo) {
        super(2000, 2110);
        // Set here so that encode, which reads getReqData, always serializes the object passed to
        // this constructor.
        setReqData(startUploadFileReqInfo);
    }

    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildJsonToObj(this, jsonStr,
                StartUploadFileResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 582;
    }

    /**
     * Null, not an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
