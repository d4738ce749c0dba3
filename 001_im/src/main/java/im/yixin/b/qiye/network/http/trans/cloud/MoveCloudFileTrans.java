/*
 * Moves or copies one file to a new parent folder within a group and reads the reply as a boolean
 * result. The file id is kept in a field so the code handling the result can identify the file
 * without reading the request map.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class MoveCloudFileTrans extends FNHttpsTrans {
    private long fileId;

    public MoveCloudFileTrans(long groupId, long fileId, long parentId, boolean isCopy) {
        super(2000, 2291);
        HashMap<String, String> data = new HashMap<>();
        data.put("groupId", String.valueOf(groupId));
        data.put("fileId", String.valueOf(fileId));
        data.put("parentId", String.valueOf(parentId));
        // The operate flag is 0 for a copy and 1 for a move; for example, isCopy false sends "1".
        data.put("operate", String.valueOf(isCopy ? 0 : 1));
        this.fileId = fileId;
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 966;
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

    public long getFileId() {
        return fileId;
    }
}
