/*
 * Sends a disk-file sync request. The constructor stores a SyncDiskFileReqInfo, encode turns it
 * into JSON, and decode builds a SyncDiskFileResInfo from the reply.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SyncDiskFileReqInfo;
import im.yixin.b.qiye.network.http.res.SyncDiskFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 同步网盘文件
 */
public class SyncDiskFileTrans extends FNHttpsTrans {
    public SyncDiskFileTrans(SyncDiskFileReqInfo reqInfo) {
        super(2000, 2153);
        setReqData(reqInfo);
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Most classes here decode with a plain buildJsonToContactObj call. This one calls
        // buildJsonToContactObjNoCheck instead and passes the extra key "files" along with the
        // result class.
        return buildJsonToContactObjNoCheck(json, SyncDiskFileResInfo.class, "files");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 731;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
