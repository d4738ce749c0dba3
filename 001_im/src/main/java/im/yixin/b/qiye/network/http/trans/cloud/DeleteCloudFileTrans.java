/*
 * Sends a delete request for one file id and type, both as JSON strings, and reads the reply as a
 * boolean result. The id and type are also kept in fields so the code handling the finished
 * transaction can tell which file it concerned.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class DeleteCloudFileTrans extends FNHttpsTrans {
    /**
     * These are copies of the request values, exposed through getReqFileId and getReqType so
     * callers need not read the request map back.
     */
    private long reqFileId;
    private int reqType;

    public DeleteCloudFileTrans(long fileId, int type) {
        super(2000, 2290);
        reqFileId = fileId;
        reqType = type;
        HashMap<String, Object> data = new HashMap<>();
        data.put("fileId", String.valueOf(fileId));
        data.put("type", String.valueOf(type));
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 965;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToBooleanResultNoCheck(result);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    public long getReqFileId() {
        return reqFileId;
    }

    public int getReqType() {
        return reqType;
    }
}
