/*
 * Renames a file: encode serializes the RenameFileReqInfo to JSON, and decode parses the reply
 * into CreateFileResInfo through the NoCheck parser variant.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.RenameFileReqInfo;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 重命名文件
 */
public class RenameFileTrans extends FNHttpsTrans {
    public RenameFileTrans(RenameFileReqInfo info) {
        super(2000, 2150);
        setReqData(info);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        // decode is declared to return Object, so whoever consumes the result must cast it to
        // CreateFileResInfo to use its fields.
        return buildJsonToContactObjNoCheck(response, CreateFileResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 735;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
