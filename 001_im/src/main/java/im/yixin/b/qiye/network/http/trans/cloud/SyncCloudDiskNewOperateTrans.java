/*
 * Requests a group's disk operations for a given time and decodes the reply itself. decode stores
 * the code and message, parses the result array into TeamCreateFileResInfo entries, and passes
 * them to SyncTeamDiskFileResInfo.coverToCreateResInfo, whose return value becomes the response
 * data.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.team.SyncTeamDiskFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;
import java.util.List;

public class SyncCloudDiskNewOperateTrans extends FNHttpsTrans {

    public SyncCloudDiskNewOperateTrans(long groupId, long time) {
        super(2000, 2289);
        HashMap<String, String> data = new HashMap<>();
        data.put("groupId", String.valueOf(groupId));
        data.put("time", String.valueOf(time));
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 964;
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
        JSONArray opArray = jObj.getJSONArray("result");
        // Unlike the file-list sync, a missing result array leaves the response data unset rather
        // than storing an empty value, so callers must check getResData for null.
        if (opArray == null) {
            return result;
        }
        List<SyncTeamDiskFileResInfo.TeamCreateFileResInfo> opList = JSON.parseArray(opArray.toJSONString(), SyncTeamDiskFileResInfo.TeamCreateFileResInfo.class);
        setResData(SyncTeamDiskFileResInfo.coverToCreateResInfo(opList));
        // As in the other hand-written decoders, the raw reply string is returned and the parsed
        // data travels through setResData.
        return result;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
