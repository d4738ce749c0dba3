/*
 * Fetches a folder's permissions. The FetchFolderPermissionReqInfo passed in becomes request data,
 * encode serializes it through FNHttpsParser, and decode parses the reply into
 * FetchDiskPermissionResInfo with the no-check helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FetchFolderPermissionReqInfo;
import im.yixin.b.qiye.network.http.res.FetchDiskPermissionResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取目录权限
 * <p/>
 */
public class FetchFolderPermissionTrans extends FNHttpsTrans {

    public FetchFolderPermissionTrans(FetchFolderPermissionReqInfo info) {
        super(2000, 2156);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 738;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Reuses the disk permission result type, but unlike the disk fetch passes no key string.
        return buildJsonToContactObjNoCheck(json, FetchDiskPermissionResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
