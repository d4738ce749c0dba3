/*
 * Sends a DeleteFileReqInfo as command 737 and maps the reply onto NoResInfo through the NoCheck
 * parsing helper. The constructor stores the request that encode serializes to JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DeleteFileReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class DeleteFileTrans extends FNHttpsTrans {
    public DeleteFileTrans(DeleteFileReqInfo deleteFileReqInfo) {
        super(2000, 2148);
        // Must precede encode, which reads the request back through getReqData.
        setReqData(deleteFileReqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObjNoCheck(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 737;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
