/*
 * Sends a file-creation request built from a CreateFileReqInfo and decodes the server's JSON reply
 * itself. The constructor copies the info's fields into a map, encode turns that map into JSON,
 * and decode records the reply's code and message before converting the optional result object
 * into the response data.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CreateFileReqInfo;
import im.yixin.b.qiye.network.http.res.team.SyncTeamDiskFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class CreateCloudFileTrans extends FNHttpsTrans {

    public CreateCloudFileTrans(CreateFileReqInfo info) {
        super(2000, 2288);
        HashMap<String, Object> data = new HashMap<>();
        // The group id sent to the server comes from the info's biz type, and every numeric field
        // is sent as a string.
        data.put("groupId", String.valueOf(info.getBizType()));
        data.put("parentId", String.valueOf(info.getParentFileId()));
        data.put("fileName", info.getFileName());
        data.put("nosUrl", info.getFileUrl());
        data.put("size", String.valueOf(info.getFileSize()));
        data.put("operate", String.valueOf(info.getOperate()));
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 962;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        JSONObject jObj = (JSONObject) JSON.parse(result);
        int code = jObj.getIntValue("code");
        String msg = jObj.getString("msg");
        setResCode(code);
        setResMsg(msg);
        JSONObject createFileResInfo = jObj.getJSONObject("result");
        // When the reply has no result object, setResData is never called, so callers must not
        // assume getResData is non-null just because a code was recorded.
        if (createFileResInfo != null) {
            SyncTeamDiskFileResInfo.TeamCreateFileResInfo info = JSON.parseObject(createFileResInfo.toJSONString(), SyncTeamDiskFileResInfo.TeamCreateFileResInfo.class);
            setResData(info.toCreateFileResInfo());
        }
        // The raw reply string is returned, and the parsed file travels through setResData.
        return result;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
