/*
 * Fetches disk permissions with no request body. The constructor stores nothing, encode returns
 * null, and decode calls the inherited no-check helper with FetchDiskPermissionResInfo and the key
 * "list".
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.res.FetchDiskPermissionResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取企业云盘权限
 * <p/>
 */
public class FetchDiskPermissionTrans extends FNHttpsTrans {

    public FetchDiskPermissionTrans() {
        super(2000, 2155);
    }

    @Override
    public int getCmd() {
        return 739;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // The folder permission fetch uses the same result type but passes no key.
        return buildJsonToContactObjNoCheck(json, FetchDiskPermissionResInfo.class, "list");
    }

    @Override
    public Object encode() {
        return null;
    }

}
